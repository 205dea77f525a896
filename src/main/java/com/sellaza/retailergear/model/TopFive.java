/*
 * A mutable bean for one retailer's name, district, sales amount and incentive amount. Its empty
 * constructor and one setter per field let a caller fill it piece by piece.
 */
package com.sellaza.retailergear.model;

/**
 * One retailer of the top five list.
 */
public class TopFive {
    private String name;
    private String district;
    /**
     * Both amounts are text, not numbers, so sorting or adding them needs parsing first.
     */
    private String salesAmount;
    private String incentiveAmount;

    /**
     * Leaves every field null until its setter runs.
     */
    public TopFive() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(String salesAmount) {
        this.salesAmount = salesAmount;
    }

    public String getIncentiveAmount() {
        return incentiveAmount;
    }

    public void setIncentiveAmount(String incentiveAmount) {
        this.incentiveAmount = incentiveAmount;
    }
}

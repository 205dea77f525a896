/*
 * Holds one row of the Statistics report as five strings set once by the constructor and read
 * through getters; nothing is parsed, so the values appear exactly as the JSON gave them.
 */
package com.sellaza.retailergear.model;

/**
 * One sold handset of the Statistics tab, as text.
 */
public class IMEI {
    private String date;
    private String imei;
    private String incentive1;
    private String incentive2;
    private String amount;

    /**
     * CombineStatisticsFragment passes the JSON fields date, imei, incentive1, incentive2 and
     * salesAmount in this order.
     */
    public IMEI(String date, String imei, String incentive1, String incentive2, String amount) {
        this.date = date;
        this.imei = imei;
        this.incentive1 = incentive1;
        this.incentive2 = incentive2;
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public String getImei() {
        return imei;
    }

    public String getIncentive1() {
        return incentive1;
    }

    public String getIncentive2() {
        return incentive2;
    }

    public String getAmount() {
        return amount;
    }
}

package com.sellaza.retailergear.model;

/**
 * One model's totals in the summary of ImeiWiseReport, filled by Gson.
 */
public class Summary {
    private String modelName;
    private Double salesAmount;
    private Double totalIncentive;
    private Integer totalSales;

    public String getModelName() {
        return modelName;
    }

    public Double getSalesAmount() {
        return salesAmount;
    }

    public Double getTotalIncentive() {
        return totalIncentive;
    }

    public Integer getTotalSales() {
        return totalSales;
    }
}

/*
 * Holds one IMEI-level sales row that ApiInterface.getAuth returns in a list: date, IMEI, model,
 * amount and two incentive texts, plus a per-model summary list. It has only getters, so values
 * come solely from the JSON reader.
 */
package com.sellaza.retailergear.model;

import java.util.List;

/**
 * One row of ImeiWiseReport, filled by Gson from the JSON keys of the same names.
 */
public class ReportPanel {
    private String date;
    private String imei;
    private String modelName;
    /**
     * Boxed Double: a row whose JSON lacks this key leaves it null, so check before unboxing.
     */
    private Double salesAmount;
    private String incentive1;
    private String incentive2;
    private List<Summary> summary;

    public String getDate() {
        return date;
    }

    public String getImei() {
        return imei;
    }

    public String getModelName() {
        return modelName;
    }

    public Double getSalesAmount() {
        return salesAmount;
    }

    public String getIncentive1() {
        return incentive1;
    }

    public String getIncentive2() {
        return incentive2;
    }

    public List<Summary> getSummary() {
        return summary;
    }
}

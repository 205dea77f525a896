package com.sellaza.retailergear.model;

/**
 * One model's offer row of the Offers tab. All values are text, so setText shows them as they are.
 */
public class Offer {
    private String modelName;
    private String backmargin;
    private String retailerbenefitusingApp;
    private String retailerbenefitUsingDealer;

    public Offer(String modelName, String backmargin, String retailerbenefitusingApp, String retailerbenefitUsingDealer) {
        this.modelName = modelName;
        this.backmargin = backmargin;
        this.retailerbenefitusingApp = retailerbenefitusingApp;
        this.retailerbenefitUsingDealer = retailerbenefitUsingDealer;
    }

    public String getModelName() {
        return modelName;
    }

    public String getBackmargin() {
        return backmargin;
    }

    public String getRetailerbenefitusingApp() {
        return retailerbenefitusingApp;
    }

    public String getRetailerbenefitUsingDealer() {
        return retailerbenefitUsingDealer;
    }
}

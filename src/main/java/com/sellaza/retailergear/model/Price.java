package com.sellaza.retailergear.model;

/**
 * One model's price row of the Offers tab, as text.
 */
public class Price {
    private String modelName;
    private String msdp;
    private String msrp;

    public Price(String modelName, String msdp, String msrp) {
        this.modelName = modelName;
        this.msdp = msdp;
        this.msrp = msrp;
    }

    public String getModelName() {
        return modelName;
    }

    public String getMsdp() {
        return msdp;
    }

    public String getMsrp() {
        return msrp;
    }
}

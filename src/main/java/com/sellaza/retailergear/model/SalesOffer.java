/*
 * Holds one offer's title, description and start and end dates, all as plain strings. The
 * constructor sets all four at once and only getters follow.
 */
package com.sellaza.retailergear.model;

/**
 * One offer as ShowOffer sends it and as the sales_info table keeps it.
 */
public class SalesOffer {
    private String title;
    private String description;
    private String startDate;
    private String endDate;

    /**
     * All four arguments are Strings, so swapping the dates or title and description still
     * compiles; keep this order.
     */
    public SalesOffer(String title, String description, String startDate, String endDate) {
        this.title = title;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}

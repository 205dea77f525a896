/*
 * Holds a period's two totals as text, set once in the constructor; with no setters an instance
 * cannot change after it is built.
 */
package com.sellaza.retailergear.model;

/**
 * The sell and the winning amount of one period.
 */
public class OwnActivitiesType {
    private String totalSell;
    private String totalWinningAmount;

    public OwnActivitiesType(String totalSell, String totalWinningAmount) {
        this.totalSell = totalSell;
        this.totalWinningAmount = totalWinningAmount;
    }

    public String getTotalSell() {
        return totalSell;
    }

    public String getTotalWinningAmount() {
        return totalWinningAmount;
    }
}

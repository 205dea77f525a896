/*
 * Pairs a period label with its OwnActivitiesType totals; id is set by the constructor but has no
 * getter, so only the label and the totals can be read back.
 */
package com.sellaza.retailergear.model;

/**
 * One period (today, yesterday, ...) of the retailer's own activities.
 */
public class OwnActivities {
    private int id;
    private String type;
    private OwnActivitiesType ownActivitiesType;

    public OwnActivities(int id, String type, OwnActivitiesType ownActivitiesType) {
        this.id = id;
        this.type = type;
        this.ownActivitiesType = ownActivitiesType;
    }

    public String getType() {
        return type;
    }

    public OwnActivitiesType getOwnActivitiesType() {
        return ownActivitiesType;
    }
}

/*
 * Keeps the login profile, latest offer and language in one SharedPreferences file,
 * "retailer_settings", behind a process-wide singleton. Every getter reads straight from the
 * preferences and every setter commits at once, so a value written on one screen is seen by the
 * next read anywhere. Strings go through the private get and set pair. LoginAlready is the only
 * boolean and has its own pair.
 */
package com.sellaza.retailergear.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the logged-in retailer's profile, the latest offer and the language ("bn"
 * for Bengali, anything else English). A value never set reads as "" (LoginAlready as false).
 */
public class AppsSettings {

    private static final String PREFS_NAME = "retailer_settings";
    /**
     * Lives for the whole process; tests must null it through reflection to start fresh.
     */
    private static AppsSettings mAppsSettings = null;
    private SharedPreferences mPreferences;

    private AppsSettings(Context context) {
        // The application context is kept, so the singleton holds no activity that created it.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppsSettings getAppsSettings(Context context) {
        // Lazy: the first call builds it, and the contexts passed in later calls are ignored.
        if (mAppsSettings == null) {
            mAppsSettings = new AppsSettings(context);
        }
        return mAppsSettings;
    }

    private String get(String key) {
        // The "" default lets callers use equals without null checks, e.g.
        // getLanguage().equals("bn") is false on a fresh install, giving English.
        return mPreferences.getString(key, "");
    }

    private void set(String key, String value) {
        // commit writes before returning, so a read straight after sees the new value; it does
        // block the calling thread on the disk write.
        mPreferences.edit().putString(key, value).commit();
    }

    public String getLoginUserType() {
        return get("LoginUserType");
    }

    public void setLoginUserType(String value) {
        set("LoginUserType", value);
    }

    public String getDistrictName() {
        return get("DistrictName");
    }

    public void setDistrictName(String value) {
        set("DistrictName", value);
    }

    public String getDistributorName() {
        return get("DistributorName");
    }

    public void setDistributorName(String value) {
        set("DistributorName", value);
    }

    public String getDistributorCode() {
        return get("DistributorCode");
    }

    public void setDistributorCode(String value) {
        set("DistributorCode", value);
    }

    public String getRetailerName() {
        return get("RetailerName");
    }

    public void setRetailerName(String value) {
        set("RetailerName", value);
    }

    public String getRetailerAddress() {
        return get("RetailerAddress");
    }

    public void setRetailerAddress(String value) {
        set("RetailerAddress", value);
    }

    public String getPhoneNumber() {
        return get("PhoneNumber");
    }

    public void setPhoneNumber(String value) {
        set("PhoneNumber", value);
    }

    public String getPassword() {
        return get("Password");
    }

    public void setPassword(String value) {
        set("Password", value);
    }

    public boolean getLoginAlready() {
        // The false default makes a fresh install count as logged out, which goToLoginPage relies
        // on.
        return mPreferences.getBoolean("LoginAlready", false);
    }

    public void setLoginAlready(boolean value) {
        // Stored as a boolean; reading this key through get would throw ClassCastException, so it
        // needs its own getter.
        mPreferences.edit().putBoolean("LoginAlready", value).commit();
    }

    public String getLatestOffer() {
        return get("LatestOffer");
    }

    public void setLatestOffer(String value) {
        set("LatestOffer", value);
    }

    public String getLanguage() {
        return get("Language");
    }

    /**
     * Elsewhere only the exact value "bn" switches screens to Bengali.
     */
    public void setLanguage(String value) {
        set("Language", value);
    }
}

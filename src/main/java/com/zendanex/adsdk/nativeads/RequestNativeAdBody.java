/*
 * Holds one ad-request response: a status code and message, a list of RequestNativeAdData entries,
 * a total count, several integer switches, the time used, and agency and strategy names. Each
 * value sits behind a plain getter and setter, with no checks or derived values.
 */
package com.zendanex.adsdk.nativeads;

import java.util.List;

public class RequestNativeAdBody {
    private int code;
    private String info;
    /**
     * Null until setData is called. getData returns the stored list itself, so changes made
     * through it show up here.
     */
    private List<RequestNativeAdData> data;
    /**
     * Stored separately from data, so it need not equal the list's size.
     */
    private int totalCount;
    /**
     * The int switches read as 0 when never set.
     */
    private int preload_switch;
    private int ad_url_switch;
    private int tracker_log_switch;
    private int show_ad_url_switch;
    /**
     * A double, unlike the integer fields. It is 0.0 when never set.
     */
    private double timeused;

    /**
     * Like strategy_name, null until set, and returned exactly as stored.
     */
    private String agency_name; //代理的名称
    private String strategy_name; //使用的策略名称

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<RequestNativeAdData> getData() {
        return data;
    }

    public void setData(List<RequestNativeAdData> data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPreload_switch() {
        return preload_switch;
    }

    public void setPreload_switch(int preload_switch) {
        this.preload_switch = preload_switch;
    }

    public int getAd_url_switch() {
        return ad_url_switch;
    }

    public void setAd_url_switch(int ad_url_switch) {
        this.ad_url_switch = ad_url_switch;
    }

    public int getShow_ad_url_switch() {
        return show_ad_url_switch;
    }

    public void setShow_ad_url_switch(int show_ad_url_switch) {
        this.show_ad_url_switch = show_ad_url_switch;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public String getStrategy_name() {
        return strategy_name;
    }

    public void setStrategy_name(String strategy_name) {
        this.strategy_name = strategy_name;
    }

    public double getTimeused() {
        return timeused;
    }

    public void setTimeused(double timeused) {
        this.timeused = timeused;
    }

    public int getTracker_log_switch() {
        return tracker_log_switch;
    }

    public void setTracker_log_switch(int tracker_log_switch) {
        this.tracker_log_switch = tracker_log_switch;
    }
}

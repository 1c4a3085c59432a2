/*
 * Holds the fields of one ad entry as plain values. Each getter returns the stored value and each
 * setter replaces it, with no validation, parsing or defaults. Nearly every field is a String, so
 * any numeric or true/false reading is left to the caller. Only preload_interval is an int and
 * preloadable a boolean.
 */
package com.zendanex.adsdk.nativeads;

public class RequestNativeAdData {
    private String id;
    private String title;
    private String country;
    private String icon;
    /**
     * Kept as text. A caller that needs a number must parse it and handle null or malformed
     * values.
     */
    private String appinstall_num;
    private String ad_url;
    private String appreview_num;
    private String image_show;
    private String impression_url; //曝光url
    private String agency_name;
    private String category;
    private String size;
    private String market_url;
    private String rate;
    private String payout;
    private String real_payout;
    private String description;
    private String pkgname;
    private String redirect_count;
    private String redirect_urls;
    private String redirect_time;
    private String last_url;
    /**
     * A plain String with no format check, like every other identifier field here.
     */
    private String campaign_id;
    private String order_by;
    private String order_weight;
    private String image_340_130;
    private String image_340_270;
    private String image_165_130;
    private String platform;
    /**
     * Nothing here enforces uniqueness. The value is stored and returned as given.
     */
    private String unique_key;
    private String equipment;
    private String min_os_version;
    private String remaining_daily_budget;
    private String remaining_daily_clicks;
    private String ctr;
    private String  cr;
    /**
     * Defaults to 0 when never set. As an int it cannot be null, unlike the String fields.
     */
    private int preload_interval;
    /**
     * Defaults to false when never set, and only isPreloadable() reads it.
     */
    private boolean preloadable;
    private String ad_src;
    private String ad_type;
    /**
     * A separate String with no tie to preloadable. Setting one does not change the other.
     */
    private String can_preload;
    private String is_game;
    /**
     * Returns null until setId is called, as does every String getter in this class.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnique_key() {
        return unique_key;
    }

    public void setUnique_key(String unique_key) {
        this.unique_key = unique_key;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppinstall_num() {
        return appinstall_num;
    }

    public void setAppinstall_num(String appinstall_num) {
        this.appinstall_num = appinstall_num;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAppreview_num() {
        return appreview_num;
    }

    public void setAppreview_num(String appreview_num) {
        this.appreview_num = appreview_num;
    }

    public String getImage_show() {
        return image_show;
    }

    public void setImage_show(String image_show) {
        this.image_show = image_show;
    }

    /**
     * Returned as stored. No URL syntax check is made on set or get.
     */
    public String getImpression_url() {
        return impression_url;
    }

    public void setImpression_url(String impression_url) {
        this.impression_url = impression_url;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }


    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getPayout() {
        return payout;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }

    public String getReal_payout() {
        return real_payout;
    }

    public void setReal_payout(String real_payout) {
        this.real_payout = real_payout;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRedirect_count() {
        return redirect_count;
    }

    public void setRedirect_count(String redirect_count) {
        this.redirect_count = redirect_count;
    }

    public String getRedirect_urls() {
        return redirect_urls;
    }

    public void setRedirect_urls(String redirect_urls) {
        this.redirect_urls = redirect_urls;
    }

    public String getRedirect_time() {
        return redirect_time;
    }

    public void setRedirect_time(String redirect_time) {
        this.redirect_time = redirect_time;
    }

    public String getLast_url() {
        return last_url;
    }

    public void setLast_url(String last_url) {
        this.last_url = last_url;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returned as stored, including zero or negative values. No range is enforced.
     */
    public int getPreload_interval() {
        return preload_interval;
    }

    public void setPreload_interval(int preload_interval) {
        this.preload_interval = preload_interval;
    }

    /**
     * This boolean getter uses the is prefix, while the other accessors keep the snake_case field
     * names.
     */
    public boolean isPreloadable() {
        return preloadable;
    }

    public void setPreloadable(boolean preloadable) {
        this.preloadable = preloadable;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getAd_src() {
        return ad_src;
    }

    public void setAd_src(String ad_src) {
        this.ad_src = ad_src;
    }
    /**
     * Declared after earlier accessors, which has no effect on behaviour. These three fields
     * default to null like the other Strings.
     */
    private String is_delete;
    private String update_date;
    private String create_date;
    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    /**
     * Returns the String form only. It is never combined with isPreloadable().
     */
    public String getCan_preload() {
        return can_preload;
    }

    public void setCan_preload(String can_preload) {
        this.can_preload = can_preload;
    }

    public String getOrder_by() {
        return order_by;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public String getOrder_weight() {
        return order_weight;
    }

    public void setOrder_weight(String order_weight) {
        this.order_weight = order_weight;
    }

    public String getImage_340_130() {
        return image_340_130;
    }

    public void setImage_340_130(String image_340_130) {
        this.image_340_130 = image_340_130;
    }

    public String getImage_340_270() {
        return image_340_270;
    }

    public void setImage_340_270(String image_340_270) {
        this.image_340_270 = image_340_270;
    }

    public String getImage_165_130() {
        return image_165_130;
    }

    public void setImage_165_130(String image_165_130) {
        this.image_165_130 = image_165_130;
    }

    public String getMin_os_version() {
        return min_os_version;
    }

    public void setMin_os_version(String min_os_version) {
        this.min_os_version = min_os_version;
    }

    public String getMarket_url() {
        return market_url;
    }

    /**
     * An empty string and null are both stored as given, and telling them apart is left to
     * callers.
     */
    public void setMarket_url(String market_url) {
        this.market_url = market_url;
    }

    public String getRemaining_daily_budget() {
        return remaining_daily_budget;
    }

    public void setRemaining_daily_budget(String remaining_daily_budget) {
        this.remaining_daily_budget = remaining_daily_budget;
    }

    public String getRemaining_daily_clicks() {
        return remaining_daily_clicks;
    }

    public void setRemaining_daily_clicks(String remaining_daily_clicks) {
        this.remaining_daily_clicks = remaining_daily_clicks;
    }

    public String getCtr() {
        return ctr;
    }

    public void setCtr(String ctr) {
        this.ctr = ctr;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public String getIs_game() {
        return is_game;
    }

    /**
     * Kept as text rather than a boolean, so any string is accepted and no true/false reading is
     * applied here.
     */
    public void setIs_game(String is_game) {
        this.is_game = is_game;
    }
}

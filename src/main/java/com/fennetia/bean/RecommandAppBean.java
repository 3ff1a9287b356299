/*
 * Describes one recommended app: numeric id and order plus string title, introduction, links,
 * images, vouch and type. It is a plain holder: each getter returns its field unchanged and each
 * setter overwrites it, with no checks.
 */
package com.fennetia.bean;

public class RecommandAppBean {
    
    /**
     * An int, so an instance whose id was never set reports 0 rather than null.
     */
    private int appid;
    private String title;
    private String introduce;
    private String url;
    /**
     * Kept apart from url and set and returned independently of it; nothing here derives one from
     * the other.
     */
    private String url_identifier;
    private String cover;
    /**
     * The two icon fields are independent strings; neither getter falls back to the other when one
     * is missing.
     */
    private String home_icon;
    private String home_icon_tapped;
    private String vouch;
    /**
     * Also an int defaulting to 0; nothing in this class sorts or compares by it.
     */
    private int order;
    private String type;
    
    public int getAppid() {
        return appid;
    }
    public void setAppid(int appid) {
        this.appid = appid;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getIntroduce() {
        return introduce;
    }
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl_identifier() {
        return url_identifier;
    }
    public void setUrl_identifier(String url_identifier) {
        this.url_identifier = url_identifier;
    }
    public String getCover() {
        return cover;
    }
    public void setCover(String cover) {
        this.cover = cover;
    }
    public String getHome_icon() {
        return home_icon;
    }
    public void setHome_icon(String home_icon) {
        this.home_icon = home_icon;
    }
    public String getHome_icon_tapped() {
        return home_icon_tapped;
    }
    public void setHome_icon_tapped(String home_icon_tapped) {
        this.home_icon_tapped = home_icon_tapped;
    }
    public String getVouch() {
        return vouch;
    }
    public void setVouch(String vouch) {
        this.vouch = vouch;
    }
    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    /**
     * Lists all eleven fields in declaration order; unset strings print as null and unset ints as
     * 0.
     */
    @Override
    public String toString() {
        return "RecommandAppBean [appid=" + appid + ", title=" + title
                + ", introduce=" + introduce + ", url=" + url
                + ", url_identifier=" + url_identifier + ", cover=" + cover
                + ", home_icon=" + home_icon + ", home_icon_tapped="
                + home_icon_tapped + ", vouch=" + vouch + ", order=" + order
                + ", type=" + type + "]";
    }
    
}

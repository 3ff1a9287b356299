/*
 * Holds update details: version, need-update and force flags, a url and a message, all as strings.
 */
package com.fennetia.bean;

public class UpdateInfo {
    
    private String version;
    /**
     * Accessed as need_update; the flags are strings, so callers must compare their text rather
     * than test a boolean.
     */
    private String needupdate;
    /**
     * No default; it stays null until set.
     */
    private String force;
    private String url;
    private String msg;
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getNeed_update() {
        return needupdate;
    }
    public void setNeed_update(String need_update) {
        this.needupdate = need_update;
    }
    public String getForce() {
        return force;
    }
    public void setForce(String force) {
        this.force = force;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
}

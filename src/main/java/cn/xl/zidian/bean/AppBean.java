/*
 * Plain holder of the four String fields of an update offer, each read and written through a
 * getter and setter.
 */
package cn.xl.zidian.bean;

/**
 * An app version offered by the server's getAppUpdate (updatestate "1": a forced update).
 */
public class AppBean {

    private String version;
    private String introduction;
    private String url;
    /**
     * Kept as a String, so code that checks it compares text, not numbers.
     */
    private String updatestate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdatestate() {
        return updatestate;
    }

    public void setUpdatestate(String updatestate) {
        this.updatestate = updatestate;
    }
}

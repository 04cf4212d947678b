/*
 * Plain holder of a home ad's id, integer type code, image list, link and title, each with a
 * getter and setter.
 */
package cn.xl.zidian.bean;

import java.util.List;

/**
 * The home ad from the server's getStartBottom (advType 1: open the page, 2: download).
 */
public class MainAdvBean {

    private String advId;
    private int advType;
    /**
     * Null until it is set, so callers must check it before reading images from it.
     */
    private List<String> imgPath;
    private String url;
    private String title;

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public List<String> getImgPath() {
        return imgPath;
    }

    public void setImgPath(List<String> imgPath) {
        this.imgPath = imgPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

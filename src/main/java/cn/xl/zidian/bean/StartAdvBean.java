/*
 * Plain holder of a start ad's id, integer type code, image list, update time, link and title,
 * each with a getter and setter.
 */
package cn.xl.zidian.bean;

import java.util.List;

/**
 * The start ad from the server's getBoot (actType 1: open the page, 2: download).
 */
public class StartAdvBean {

    private String advId;
    private int actType;
    /**
     * A list here, while StartAdvTable keeps a single image String, so saving an ad to the table
     * means picking or joining entries.
     */
    private List<String> image;
    /**
     * An int, the same type as the lastUpdateTime column of StartAdvTable.
     */
    private int lastUpdateTime;
    private String url;
    private String title;

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public int getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(int lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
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

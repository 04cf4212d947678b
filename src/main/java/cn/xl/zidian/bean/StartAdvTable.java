package cn.xl.zidian.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The cached start ad, stored in table START_ADV_TABLE.
 */
@Entity
public class StartAdvTable {

    @Id(autoincrement = true)
    private Long id;
    private int actType;
    private String image;
    private int lastUpdateTime;
    private String url;
    @Generated(hash = 1917546622)
    public StartAdvTable(Long id, int actType, String image, int lastUpdateTime, String url) {
        this.id = id;
        this.actType = actType;
        this.image = image;
        this.lastUpdateTime = lastUpdateTime;
        this.url = url;
    }
    @Generated(hash = 1275316735)
    public StartAdvTable() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getActType() {
        return this.actType;
    }
    public void setActType(int actType) {
        this.actType = actType;
    }
    public String getImage() {
        return this.image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public int getLastUpdateTime() {
        return this.lastUpdateTime;
    }
    public void setLastUpdateTime(int lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

}

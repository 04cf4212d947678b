package cn.xl.zidian.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A favourite character, stored in table CONTENT_MODEL.
 */
@Entity
public class ContentModel {

    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String zi;
    private String py;
    private String pinyin;
    private String wubi;
    private String bushou;
    private String bihua;
    private String zijie;
    private String xiangjie;
    @Generated(hash = 1603582151)
    public ContentModel(Long id, String zi, String py, String pinyin, String wubi,
            String bushou, String bihua, String zijie, String xiangjie) {
        this.id = id;
        this.zi = zi;
        this.py = py;
        this.pinyin = pinyin;
        this.wubi = wubi;
        this.bushou = bushou;
        this.bihua = bihua;
        this.zijie = zijie;
        this.xiangjie = xiangjie;
    }
    @Generated(hash = 1468474190)
    public ContentModel() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getZi() {
        return this.zi;
    }
    public void setZi(String zi) {
        this.zi = zi;
    }
    public String getPy() {
        return this.py;
    }
    public void setPy(String py) {
        this.py = py;
    }
    public String getPinyin() {
        return this.pinyin;
    }
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    public String getWubi() {
        return this.wubi;
    }
    public void setWubi(String wubi) {
        this.wubi = wubi;
    }
    public String getBushou() {
        return this.bushou;
    }
    public void setBushou(String bushou) {
        this.bushou = bushou;
    }
    public String getBihua() {
        return this.bihua;
    }
    public void setBihua(String bihua) {
        this.bihua = bihua;
    }
    public String getZijie() {
        return this.zijie;
    }
    public void setZijie(String zijie) {
        this.zijie = zijie;
    }
    public String getXiangjie() {
        return this.xiangjie;
    }
    public void setXiangjie(String xiangjie) {
        this.xiangjie = xiangjie;
    }

}

/*
 * Carries the eight text fields of one dictionary entry between screens. writeToParcel writes them
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The no-argument constructor plus the setters build an entry from other sources.
 */
package cn.xl.zidian.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the dictionary table, passed between screens as a Parcelable.
 */
public class ContentBean implements Parcelable {

    private String zi;
    private String py;
    private String pinyin;
    private String wubi;
    private String bushou;
    private String bihua;
    private String zijie;
    private String xiangjie;

    public ContentBean() {
    }

    /**
     * The reads must follow exactly the order of writeToParcel; swapping two lines would silently
     * move values between fields. Parcel.readString gives back null for a null that was written,
     * so empty fields survive the trip.
     */
    protected ContentBean(Parcel in) {
        zi = in.readString();
        py = in.readString();
        pinyin = in.readString();
        wubi = in.readString();
        bushou = in.readString();
        bihua = in.readString();
        zijie = in.readString();
        xiangjie = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR; the framework calls createFromParcel for each entry it
     * rebuilds and newArray for arrays of entries.
     */
    public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
        @Override
        public ContentBean createFromParcel(Parcel in) {
            return new ContentBean(in);
        }

        @Override
        public ContentBean[] newArray(int size) {
            return new ContentBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format shared with the Parcel constructor: zi, py, pinyin, wubi,
        // bushou, bihua, zijie, xiangjie.
        dest.writeString(zi);
        dest.writeString(py);
        dest.writeString(pinyin);
        dest.writeString(wubi);
        dest.writeString(bushou);
        dest.writeString(bihua);
        dest.writeString(zijie);
        dest.writeString(xiangjie);
    }

    public String getZi() {
        return zi;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getWubi() {
        return wubi;
    }

    public void setWubi(String wubi) {
        this.wubi = wubi;
    }

    public String getBushou() {
        return bushou;
    }

    public void setBushou(String bushou) {
        this.bushou = bushou;
    }

    public String getBihua() {
        return bihua;
    }

    public void setBihua(String bihua) {
        this.bihua = bihua;
    }

    public String getZijie() {
        return zijie;
    }

    public void setZijie(String zijie) {
        this.zijie = zijie;
    }

    public String getXiangjie() {
        return xiangjie;
    }

    public void setXiangjie(String xiangjie) {
        this.xiangjie = xiangjie;
    }
}

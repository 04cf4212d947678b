/*
 * Holds a character and its pinyin for the indexed collection list.
 */
package cn.xl.zidian.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean;

/**
 * A favourite in the collection list, indexed by its pinyin.
 */
public class CollectionBean extends BaseIndexBean {

    private String zi;
    private String pinyin;

    public String getZi() {
        return zi;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * The index library builds the entry's index from the value returned here, so entries group by
     * pinyin, not by zi.
     */
    @Override
    public String getIndexSource() {
        return pinyin;
    }
}

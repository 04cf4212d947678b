// Stand-in for the mcxtzhang IndexBar library: the base of every indexed item.
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexBean {

    private String baseIndexTag;

    public abstract String getIndexSource();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}

package cn.xl.zidian.interf;

import android.view.View;

/**
 * 首页的条目监听
 */
public interface OnItemOnclickListenter {
    /**
     * @param convertView 当前条目试图
     * @param id          条目的位置
     */
    void onclick(View convertView, int id);
}

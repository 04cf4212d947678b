package cn.xl.zidian.interf;

import android.view.View;

/**
 * Callback for a click on an item view; id is the item's position.
 */
public interface OnItemViewOnclickListenter {
    /**
     * 记录条目的点击事件
     *
     * @param itemView 被点击的条目视图
     * @param id       条目的位置
     */
    void onclick(View itemView, int id);
}

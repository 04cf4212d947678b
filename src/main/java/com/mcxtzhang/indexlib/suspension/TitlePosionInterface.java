/*
 * Callback through which the suspended header reports its current position.
 */
package com.mcxtzhang.indexlib.suspension;

/**
 * 监听悬停头部当前的位置接口
 */

public interface TitlePosionInterface {
    void setTitlePosition(int position);
}

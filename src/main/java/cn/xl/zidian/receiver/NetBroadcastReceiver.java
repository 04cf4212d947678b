/*
 * A broadcast receiver whose onReceive ignores every intent, so receiving has no effect.
 */
package cn.xl.zidian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络操作
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}

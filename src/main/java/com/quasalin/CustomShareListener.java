/*
 * Turns share results into short toasts for the user, except when the platform is MORE, and keeps
 * a ratio in a static field that every instance shares.
 */
package com.quasalin;

import android.content.Context;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

/**
 * 自定义的回调
 *
 */

public class CustomShareListener implements UMShareListener,GetRatioListenter {
    /**
     * Starts at 0; any instance's setstRatio overwrites it for all.
     */
    public static float ratio = 0;
    private Context mContext;

    /**
     * 构造函数
     *
     * @param context
     */
    public CustomShareListener(Context context) {
        mContext = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if(platform!= SHARE_MEDIA.MORE  ){
        ToastUtils.Toast(mContext,"分享成功啦！");
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // A null throwable is logged as an empty message.
        Log.i("CustomShareListener: ",t != null ? t.getMessage() : "");
        if (platform!= SHARE_MEDIA.MORE ){
            // A message containing "2008" gets its own toast and returns early, so the failure
            // toast is skipped.
            if(t!=null&&t.getMessage()!=null&&t.getMessage().contains("2008")){
                ToastUtils.Toast(mContext,"没有安装应用！");
                return;
            }
            ToastUtils.Toast(mContext,"分享失败了！");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if(platform!= SHARE_MEDIA.MORE ){
            ToastUtils.Toast(mContext,"分享取消了！");
        } 
    }

    @Override
    public void setstRatio(float ratio) {
        CustomShareListener.ratio=ratio;
    }
}

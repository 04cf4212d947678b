// Stand-in for the Umeng share library: sends the share to the platform's app with ACTION_SEND.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private Activity activity;
    private UMWeb web;
    private UMImage image;
    private String text;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        callback.onStart(platform);
        String pkg = null;
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            pkg = "com.tencent.mm";
        } else if (platform == SHARE_MEDIA.QQ) {
            pkg = "com.tencent.mobileqq";
        } else if (platform == SHARE_MEDIA.SINA) {
            pkg = "com.sina.weibo";
        }
        if (pkg != null) {
            try {
                activity.getPackageManager().getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                callback.onError(platform, new Exception("2008: " + pkg + " is not installed"));
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(pkg);
        if (image != null) {
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.getFile()));
            intent.putExtra(Intent.EXTRA_TEXT, text);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, web != null
                    ? web.getTitle() + "\n" + web.getDescription() + "\n" + web.getUrl() : text);
        }
        activity.startActivity(intent);
        // onResult fires as soon as the platform app is launched, and onCancel is never called.
        // The Umeng SDK reports the real outcome once the platform returns, through
        // UMShareAPI.onActivityResult.
        callback.onResult(platform);
    }
}

// The application: the install's id, the download-on-mobile flag, the day/night mode and the feedback service.
package cn.xl.zidian.base;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import cn.xl.zidian.Utils.SpUtil;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import java.util.UUID;

public class BaseApplication extends Application {

    /**
     * Filled in onCreate and read through AppUtils.getDivier.
     */
    public static String uuId;
    /**
     * Starts as false on every launch; nothing in this class stores or restores it.
     */
    public static boolean MOBILE_DOWN = false;

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil spUtil = SpUtil.getInstance(this);
        // When SpUtil returns the marker string checked here, no id has been saved yet, so a new
        // random UUID is stored; the id then stays the same across launches.
        if ("默认值".equals(spUtil.getUUID())) {
            spUtil.saveUUID(UUID.randomUUID().toString());
        }
        // Read back from storage, so both the new-id path and the existing-id path set uuId the
        // same way.
        uuId = spUtil.getUUID();
        // Applied here, before any activity is created, so the first screen already uses the saved
        // mode.
        setNightMode(spUtil.getDayOrNightModel());
        FeedbackAPI.init(this);
    }

    public static void setTheme(AppCompatActivity activity, boolean night) {
        // Sets the default mode for the whole app, not only for the given activity.
        setNightMode(night);
    }

    private static void setNightMode(boolean night) {
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    }
}

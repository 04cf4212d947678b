// App helpers: version ordering, runtime permissions, the device id for reports, dp to px.
package cn.xl.zidian.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.xl.zidian.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * The permissions setPermission checks and, if needed, asks for.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Each of the first four dot-parts takes three decimal digits, so "2.3" < "2.10" < "3.0".
     */
    public static long generateVersionCode(String versionName) {
        // A missing part or one that is not a number counts as 0. Only parts below 1000 keep the
        // ordering, because a larger part carries into the place before it.
        String[] parts = versionName.split("\\.");
        long code = 0;
        for (int i = 0; i < 4; i++) {
            int part = 0;
            if (i < parts.length) {
                try {
                    part = Integer.parseInt(parts[i].trim());
                } catch (NumberFormatException e) {
                    part = 0;
                }
            }
            // Example: "2.10" gives 2, then 2010, 2010000 and finally 2010000000, while "3.0"
            // gives 3000000000, so 2.10 sorts below 3.0.
            code = code * 1000 + part;
        }
        return code;
    }

    public static void setPermission(Activity activity) {
        // Only the permissions not yet granted are requested; if all are granted, no dialog
        // appears.
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.size() > 0) {
            // The result comes back to the activity's onRequestPermissionsResult with request code
            // 1.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 1);
        }
    }

    public static String getDivier() {
        // Holds null until BaseApplication.onCreate has stored the id.
        return BaseApplication.uuId;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

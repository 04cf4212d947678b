/*
 * Static helpers that ask the system ConnectivityManager about the active network: one reports
 * whether it is connected, the other maps its type name to WIFI_NET, MOBILE_NET, 0 or -1. Both
 * look the service up from the given Context on each call and keep no state.
 */
package cn.xl.zidian.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */

public class NetwrokUtils {
    public static final String URL = "http://api.example/index.php";
    public static final String LOADURL = "http://load.example/index.php?m=DictionaryFind&a=findIndex";
    /**
     * WIFI网络
     */
    public static final int WIFI_NET = 1;

    /**
     * 移动网络
     */
    public static final int MOBILE_NET = 2;

    /**
     * 判断是否联网
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case falls through
        // to false.
        if (null != netInfo) {
            return netInfo.isConnected();
        }

        return false;
    }

    /**
     * 判断系统现在的网络状态
     *
     * @return 无网络为 -1，WIFI 为 WIFI_NET，移动网络为 MOBILE_NET，其他为 0
     */
    public static int getConnectedType(Context context) {
        // The value -1 stays when there is no active network or its type name is null.
        int type = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (null != netInfo) {
            String typeName = netInfo.getTypeName();
            if (null != typeName) {
                // Type names are matched exactly and case-sensitively: "WIFI" gives 1, "MOBILE"
                // gives 2, and any other non-null name gives 0.
                if (typeName.equals("WIFI")) {
                    type = WIFI_NET;
                } else if (typeName.equals("MOBILE")) {
                    type = MOBILE_NET;
                } else {
                    type = 0;
                }

            }
        }

        return type;
    }
}

// Stand-in for the Umeng share library: the entry point, which has nothing to do after a share.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Empty here, unlike the library.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Shows a short toast; the field is cleared after each show, so every call builds a new one.
 */
package com.quasalin;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void Toast(Context context, String msg) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            toast.show();
            toast=null;
    }
}

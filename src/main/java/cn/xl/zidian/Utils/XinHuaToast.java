/*
 * Shows short messages in a custom layout through one shared Toast instance. On every call,
 * shows() repositions that instance to the centre of the screen, sets its duration and text, and
 * displays it.
 */
package cn.xl.zidian.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.xl.zidian.R;

public class XinHuaToast extends Toast {
    /**
     * Text view inside the inflated layout. It is set by init and written by setContent.
     */
    private TextView content = null;
    /**
     * Reused by shows, so repeated messages go through the same toast object instead of a new one
     * each time.
     */
    private static XinHuaToast xinHuaToast = null;
    public XinHuaToast(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context) {
        // Inflated without a parent because the toast owns this view directly.
        View v = LayoutInflater.from(context).inflate(R.layout.view_toast_show, null);
        content = (TextView) v.findViewById(R.id.tv_toast_text);
        setView(v);
    }

    public void setContent(String text) {
        this.content.setText(text);
    }
    /**
     * The time value goes straight to setDuration, so callers pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG. The returned object is the shared instance.
     */
    public static XinHuaToast shows(Context context,String text,int time){
        if (xinHuaToast == null){
            // The application context is kept for the life of the instance, so no screen is held;
            // later contexts are not used.
            xinHuaToast = new XinHuaToast(context.getApplicationContext());
        }
        xinHuaToast.setGravity(Gravity.CENTER, 0, 0);
        xinHuaToast.setDuration(time);
        xinHuaToast.setContent(text);
        xinHuaToast.show();
        return xinHuaToast;
    }
}

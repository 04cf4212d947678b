package cn.xl.zidian.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.xl.zidian.R;

public class LoadDialog extends Dialog{
    private TextView tv_loadingDec;
    private ProgressBar pb_loading;
    public LoadDialog(Context context, int theme_Dialog_Loading) {
        super(context, theme_Dialog_Loading);
        showLoadingDialog();
    }

    private void showLoadingDialog() {
        View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_logining, null);
        // The no-title feature must be requested before the content view is set, because Android
        // rejects it afterwards.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.setContentView(dialog_view);
        tv_loadingDec = (TextView) findViewById(R.id.tv_loadingDec);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        // A touch outside won't dismiss it, but the back key still can.
        setCanceledOnTouchOutside(false);
    }

    public void setText(String info) {
        tv_loadingDec.setText(info);
    }

    public ProgressBar getPb_loading() {
        return pb_loading;
    }
}

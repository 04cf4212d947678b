/*
 * Dialog offering four share targets, each of which builds a Umeng ShareAction with the text given
 * to setShareContent and then closes the dialog. The WEIXIN and QQ rows share a web-page card with
 * a fixed title, the launcher icon as thumbnail and that text as description. The WEIXIN_CIRCLE
 * and SINA rows capture the activity screen, save it as a JPEG under the app's external files
 * directory and share the image with the text. Results go to one CustomShareListener, which also
 * receives the screenshot ratio. setShareContent must be called before a row is tapped, otherwise
 * the shared text is null.
 */
package cn.xl.zidian.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.xl.zidian.R;
import cn.xl.zidian.Utils.ScreenShotUtils;

import com.quasalin.CustomShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;

public class ShareDialogView extends Dialog implements View.OnClickListener {

    private Context context;

    private String mContent;

    private Activity activity;
    private CustomShareListener mShareListener;

    public ShareDialogView(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        // The context must be an Activity, because the cast fails otherwise; ShareAction, the
        // listener and the screenshot all need it.
        activity = (Activity) context;
        mShareListener = new CustomShareListener(activity);
        initView();

    }


    private void initView() {
        // Inflated without a parent and made the dialog content; tapping outside the dialog
        // cancels it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.share_dialog_view, null);
        setCanceledOnTouchOutside(true);
        setContentView(inflate);
        initView(inflate);
    }


    /**
     * Returns the default display size in pixels, width at index 0 and height at index 1.
     */
    private int[] getDeviceWH(Context context) {
        int[] wh = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        wh[0] = dm.widthPixels;
        wh[1] = dm.heightPixels;
        return wh;

    }

    /**
     * All four rows route to onClick, which tells them apart by view id.
     */
    private void initView(View inflate) {
        LinearLayout share_weixin = (LinearLayout) inflate.findViewById(R.id.ll_share_weixin);
        LinearLayout share_pyq = (LinearLayout) inflate.findViewById(R.id.ll_share_pyq);
        LinearLayout share_qq = (LinearLayout) inflate.findViewById(R.id.ll_share_qq);
        LinearLayout share_sina = (LinearLayout) inflate.findViewById(R.id.ll_share_sina);
        share_sina.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        share_pyq.setOnClickListener(this);
        share_qq.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_weixin:
                // Web-page card for SHARE_MEDIA.WEIXIN: fixed title, launcher icon thumbnail and
                // mContent as description.
                UMWeb web = new UMWeb("http://www.dictionary-maker.example/works_29.html");
                web.setTitle("字典通");
                web.setThumb(new UMImage(context, R.mipmap.ic_launcher));  //缩略图
                web.setDescription(mContent);//描述
                new ShareAction(activity).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(mShareListener)
                        .share();
                break;
            case R.id.ll_share_pyq:
                shareWithImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_share_qq:

                // Same card as the WEIXIN case, sent to SHARE_MEDIA.QQ.
                UMWeb umWeb = new UMWeb("http://www.dictionary-maker.example/works_29.html");
                umWeb.setTitle("字典通");
                umWeb.setThumb(new UMImage(context, R.mipmap.ic_launcher));  //缩略图
                umWeb.setDescription(mContent);//描述
                new ShareAction(activity).withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(mShareListener)
                        .share();
                break;
            case R.id.ll_share_sina:
                shareWithImage(SHARE_MEDIA.SINA);
                break;
        }
        // Runs after every branch, so the dialog closes once the share has been started.
        dismiss();
    }


    public void setShareContent(String content) {
        mContent = content;

    }

    private void shareWithImage(SHARE_MEDIA share_media_type) {
        // Directory and image path under the app's external files directory; each screenshot share
        // overwrites the same file.
        String savePath = context.getExternalFilesDir(null) + "/XinHuaZiDian/";
        File file = new File(savePath);
        String imgPath = savePath + "share_ screen.jpg";

        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // The ratio is read only after the screenshot is taken and saved, then handed to the
            // share listener.
            ScreenShotUtils.savePic(ScreenShotUtils.takeScreenShot(activity), imgPath);
            mShareListener.setstRatio(ScreenShotUtils.getRadio());
            Log.i("shareWithImage:　", file.exists() + " - ");
            // Checks the directory, not the saved image.
            if (file.exists()) {
                UMImage image = new UMImage(context, new File(imgPath));//本地截图
                UMImage thumb = new UMImage(context, R.mipmap.ic_launcher);
                image.setThumb(thumb);

                // Sends the text together with the screenshot, using the launcher icon as its
                // thumbnail.
                new ShareAction(activity).withText(mContent)
                        .withMedia(image)
                        .setPlatform(share_media_type)
                        .setCallback(mShareListener)
                        .share();


            }
        } catch (IOException e) {
            // On an IOException nothing is shared, and the dialog still closes in onClick.
            e.printStackTrace();
        }

    }

}

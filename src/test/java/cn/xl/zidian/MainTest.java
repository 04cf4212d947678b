/*
 * Exercises the main screen against the server: tab switching, and the one-time move of favourites
 * from the old database into the GreenDao store. It covers the update dialog with its download,
 * progress notification and install intent, mobile-data confirmation and offline errors, the later
 * and never choices, and BaseRequest's success and failure paths. Each test launches MainActivity
 * itself, often more than once, and waits for dialogs, broadcasts or listener results by polling
 * with short sleeps. Dialogs are found by their position among all dialogs shown so far, so every
 * index depends on the dialogs shown before it in the same test.
 */
package cn.xl.zidian;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.xl.zidian.Utils.AppUtils;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.XinHua.fragment.XinHuaFragment;
import cn.xl.zidian.base.BaseActivity;
import cn.xl.zidian.base.BaseApplication;
import cn.xl.zidian.bean.ContentModel;
import cn.xl.zidian.bean.Fav;
import cn.xl.zidian.callback.BaseRequest;
import cn.xl.zidian.callback.HttpResponseListener;
import cn.xl.zidian.collection.fragment.CollectionFragment;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.db.FavDB;
import cn.xl.zidian.db.FavDbHelper;
import cn.xl.zidian.discover.fragment.DiscoverFragment;
import cn.xl.zidian.service.DownService;
import cn.xl.zidian.setting.fragment.SetFragment;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * The download URL the update check must offer for version 2.10.
     */
    private static final String APK = "http://download.zidian-app.example/zidian-2.10.apk";
    private Application app;

    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The dictionary is installed with no network, then Wi-Fi is set; tests that need another
        // network set it themselves.
        AppRunner.setNetwork(-1);
        AppRunner.installDictionary();
        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void tabsSwitchTheirFragments() throws Exception {
        MainActivity main = launchMain();
        FragmentTabHost tabhost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        ViewGroup content = (ViewGroup) main.findViewById(R.id.fl_content);
        String[] tabs = {"字典通", "发现", "本地收藏", "设置"};
        Class<?>[] fragments = {XinHuaFragment.class, DiscoverFragment.class, CollectionFragment.class, SetFragment.class};
        // Tab 0 is visited last, so switching back to the first tab is also checked; after each
        // switch the content frame must hold only the shown fragment's view.
        for (int i : new int[]{1, 2, 3, 0}) {
            tabhost.setCurrentTab(i);
            // Runs the posted fragment transaction before the fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tabs[i]);
            assertTrue(fragments[i].isInstance(shown));
            assertEquals(1, content.getChildCount());
            assertEquals(shown.getView(), content.getChildAt(0));
        }
    }

    @Test
    public void oldFavouritesMoveIntoGreenDaoOnce() throws Exception {
        FavDbHelper helper = FavDbHelper.getDbHelper(app);
        FavDB.add(helper, fav("好", "hǎo"));
        FavDB.add(helper, fav("字", "zì"));
        launchMain();
        List<Fav> left = null;
        // The move runs in the background, so the old table is polled every 20 ms, for up to about
        // 5 s, until it is empty.
        for (int i = 0; i < 250 && (left == null || left.size() > 0); i++) {
            Thread.sleep(20);
            left = FavDB.queryAll(helper);
        }
        // A second launch must not copy anything again: the new store still holds exactly the two
        // rows, in insertion order, and the old table stays empty.
        launchMain();
        Thread.sleep(500);
        List<ContentModel> moved = DaoNewManager.getInstance(app).searchAllData();
        assertEquals(2, moved.size());
        assertEquals("好", moved.get(0).getZi());
        assertEquals("hǎo", moved.get(0).getPinyin());
        assertEquals("zì", moved.get(1).getPinyin());
        assertEquals(0, FavDB.queryAll(helper).size());
    }

    @Test
    public void updateDownloadsOnWifiWithProgressAndInstalls() throws Exception {
        MainActivity main = launchMain();
        // The first dialog shown is the update prompt, and its title carries the offered version.
        Dialog dialog = waitForDialog(0);
        assertEquals("字典通V2.10", ((TextView) dialog.findViewById(R.id.tv_title_text)).getText().toString());
        dialog.findViewById(R.id.tv_down).performClick();
        assertFalse(dialog.isShowing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownService.class.getName(), start.getComponent().getClassName());
        assertEquals(APK, start.getStringExtra("url"));

        // The service is driven from the recorded intent, and completion shows as the install
        // broadcast, polled every 100 ms for up to about 10 s.
        Robolectric.buildService(DownService.class, start).create().startCommand(0, 1);
        Intent done = null;
        for (int i = 0; i < 100 && done == null; i++) {
            AppRunner.settle(100);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("cn.xl.zidian.action.install".equals(sent.getAction())) {
                    done = sent;
                }
            }
        }
        // The broadcast's path names the saved file, whose size must equal that of the file the
        // server sends.
        File apk = new File(done.getStringExtra("path"));
        assertEquals(new File("stubs/server/app.apk").length(), apk.length());
        assertInstallerOpened(apk);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(DownService.NOTIFY_ID);
        // Inflates the notification's remote layout to read what it shows: the finished text and a
        // bar that is full, with its max equal to the file size in bytes.
        View shown = notification.contentView.apply(app, null);
        assertEquals("下载完成,点击安装", ((TextView) shown.findViewById(R.id.Tv_Show_Text)).getText().toString());
        ProgressBar bar = (ProgressBar) shown.findViewById(R.id.Pb_Progress_View);
        assertEquals(apk.length(), bar.getMax());
        assertEquals(bar.getMax(), bar.getProgress());
        // Tapping the finished notification opens the installer again.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertInstallerOpened(apk);
    }

    @Test
    public void downloadOnMobileAsksFirstAndOfflineSaysSo() throws Exception {
        AppRunner.setNetwork(ConnectivityManager.TYPE_MOBILE);
        launchMain();
        // On mobile data the update's download button opens a confirm dialog instead of starting
        // the service.
        waitForDialog(0).findViewById(R.id.tv_down).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.Tv_Sure_Down).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(APK, shadowOf(app).getNextStartedService().getStringExtra("url"));
        assertTrue(BaseApplication.MOBILE_DOWN);

        launchMain();
        // Index 2, because the first launch showed the update dialog and the confirm dialog. With
        // MOBILE_DOWN already set, this download starts at once and no confirm appears, so three
        // dialogs are shown in all.
        waitForDialog(2).findViewById(R.id.tv_down).performClick();
        assertEquals(APK, shadowOf(app).getNextStartedService().getStringExtra("url"));
        assertEquals(3, ShadowDialog.getShownDialogs().size());

        launchMain();
        // The network is dropped only after the fourth dialog appears: the update was fetched, but
        // the click finds no network and shows the error toast instead of starting the service.
        Dialog offline = waitForDialog(3);
        AppRunner.setNetwork(-1);
        offline.findViewById(R.id.tv_down).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("下载出错，请检查网络状态", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_toast_text)).getText().toString());
    }

    @Test
    public void laterHidesTheUpdateForTodayAndNeverForThatVersion() throws Exception {
        SpUtil spUtil = SpUtil.getInstance(app);
        launchMain();
        waitForDialog(0).findViewById(R.id.tv_cancel).performClick();
        // Later stores today's date as yyyy-MM-dd. A launch on the same day must show no new
        // dialog, which is checked once the queued request below has answered.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), spUtil.getNextUp());
        call(launchMain(), "getAppUpdate");
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A past date lifts the daily hold, so the prompt returns as dialog index 1.
        spUtil.saveNextUp("2000-01-01");
        launchMain();
        waitForDialog(1).findViewById(R.id.tv_never_cancel).performClick();
        // Never stores the offered version, and the next launch must not prompt for it.
        assertEquals("2.10", spUtil.getNevertUp());
        call(launchMain(), "getAppUpdate");
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // Version codes compare numerically part by part, so 2.3 is below 2.10, unlike string
        // order, and a trailing .0 changes nothing.
        assertTrue(AppUtils.generateVersionCode("2.3") < AppUtils.generateVersionCode("2.10"));
        assertTrue(AppUtils.generateVersionCode("2.10") < AppUtils.generateVersionCode("3.0"));
        assertEquals(AppUtils.generateVersionCode("2.3"), AppUtils.generateVersionCode("2.3.0"));
    }

    @Test
    public void baseRequestPassesDataOnZeroCodeAndFailsOtherwise() throws Exception {
        MainActivity main = launchMain();
        // An unknown m must reach onFailed with "1" as the exception message and no body.
        Object[] failed = call(main, "unknown");
        assertEquals("failed", failed[0]);
        assertEquals("1", ((Response<?>) failed[1]).getException().getMessage());
        assertNull(((Response<?>) failed[1]).get());
        Object[] succeeded = call(main, "getAppUpdate");
        assertEquals("succeed", succeeded[0]);
        assertTrue(((Response<String>) succeeded[1]).get().startsWith("{\"upDataApp\":[{\"version\":\"2.10\""));
    }

    private MainActivity launchMain() throws Exception {
        return (MainActivity) AppRunner.launch(new Intent(app, MainActivity.class));
    }

    /** Waits for the dialog after the given number of shown dialogs (the update dialog, once the server answers). */
    private static Dialog waitForDialog(int before) {
        // Polls for up to about 10 s until more than before dialogs have been shown; if none
        // arrives, get fails with an index error.
        for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().size() <= before; i++) {
            AppRunner.settle(100);
        }
        Dialog dialog = ShadowDialog.getShownDialogs().get(before);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void assertInstallerOpened(File apk) {
        // Idles the main looper first so an activity start posted to it has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the app's FileProvider under the downApp path, by file name
        // only.
        assertEquals("content://cn.xl.zidian.fileprovider/downApp/" + apk.getName(), install.getData().toString());
    }

    /** Sends m to the server through the screen's request queue, after its own requests, and waits for the answer. */
    private static Object[] call(BaseActivity screen, String m) throws InterruptedException {
        // Filled by the listener on the main thread, which is why the wait loop idles the main
        // looper; on timeout both slots stay null.
        final Object[] result = new Object[2];
        BaseRequest request = new BaseRequest("http://api.zidian-app.example/index.php", RequestMethod.POST);
        request.add("m", m);
        screen.request(9, request, new HttpResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                result[0] = "succeed";
                result[1] = response;
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                result[0] = "failed";
                result[1] = response;
            }
        });
        // Waits at most 500 rounds of 20 ms, about 10 s.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    private static Fav fav(String text, String pinyin) {
        Fav fav = new Fav();
        fav.setText(text);
        fav.setPinyin(pinyin);
        return fav;
    }
}

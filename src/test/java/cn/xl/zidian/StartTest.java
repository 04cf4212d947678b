/*
 * Robolectric tests of the launcher's start screen. Launching it copies the raw dictionary into
 * databases/xinhuazidian.sqlite, which the helper rawLength is used to check. The screen shows an
 * ad image, fetched on wifi or taken from a cached file when offline, and a skip button. That
 * button counts down three seconds into MainActivity or skips at once. Tapping the ad opens a web
 * page and reports clicks, and leaving that page goes to MainActivity. waitForAd polls until the
 * image and the button appear.
 */
package cn.xl.zidian;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.discover.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;
    private File db;

    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The dictionary's copy target. It is compared by length with the raw resource R.raw.xhzd.
        db = new File(app.getApplicationInfo().dataDir + "/databases/xinhuazidian.sqlite");
    }

    @Test
    public void launchCopiesDictionaryShowsServerAdAndCountsDownIntoMain() throws Exception {
        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
        Activity start = launchStart();
        // The whole dictionary must be copied during launch, byte for byte in length.
        assertEquals(rawLength(), db.length());
        Button skip = (Button) start.findViewById(R.id.Bt_Countdown_Time);
        waitForAd(start);
        // The label goes from 跳过3S to 跳过2S to 跳过1S, one per looper second, and nothing is started
        // until all three seconds have passed.
        for (int left = 3; left > 0; left--) {
            assertEquals("跳过" + left + "S", skip.getText().toString());
            assertNull(shadowOf(start).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void offlineShowsCachedAdAndSkipOpensMainAtOnce() throws Exception {
        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
        waitForAd(launchStart());
        File cached = new File(app.getExternalFilesDir(null), "image/start_adv.jpg");
        // Waits up to 500 × 20 ms, about 10 s, for the cached ad to reach the size of the served
        // image, so the offline launch has a complete file to show.
        for (int i = 0; i < 500 && cached.length() < new File("stubs/server/boot.png").length(); i++) {
            Thread.sleep(20);
        }
        AppRunner.setNetwork(-1);
        Activity start = launchStart();
        waitForAd(start);
        Button skip = (Button) start.findViewById(R.id.Bt_Countdown_Time);
        // Offline, the cached ad shows and the countdown still starts at 3.
        assertEquals("跳过3S", skip.getText().toString());
        skip.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void dictionaryIsCopiedAgainOnlyAfterVersionChange() throws Exception {
        AppRunner.installDictionary();
        assertEquals(rawLength(), db.length());
        SpUtil spUtil = SpUtil.getInstance(app);
        // The saved version matches the build, so installing again skips the copy and the 10-byte
        // truncated file stays as it is.
        spUtil.saveVersionName(BuildConfig.VERSION_NAME);
        new RandomAccessFile(db, "rw").setLength(10);
        AppRunner.installDictionary();
        assertEquals(10, db.length());
        // An older saved version, "2.2", forces a fresh copy, and the saved version is then
        // updated to the current build.
        spUtil.saveVersionName("2.2");
        AppRunner.installDictionary();
        assertEquals(rawLength(), db.length());
        assertEquals(BuildConfig.VERSION_NAME, spUtil.getVersionName());
    }

    @Test
    public void adTapOpensPageReportsClickAndLeavingGoesToMain() throws Exception {
        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
        Activity start = launchStart();
        waitForAd(start);
        // Click counts for ad id "301" are read before and after the tap. After 1.5 s of settling,
        // the difference must be 2.
        int before = AppRunner.adClicks("301");
        start.findViewById(R.id.iv_start_adv).performClick();
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.zidian-app.example/pages/boot.html", page.getStringExtra("url"));
        assertTrue(start.isFinishing());
        AppRunner.settle(1500);
        assertEquals(2, AppRunner.adClicks("301") - before);
        Activity web = AppRunner.launch(page);
        web.findViewById(R.id.rl_back_title).performClick();
        // Backing out of the ad page goes to MainActivity rather than back to the finished start
        // screen.
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    private Activity launchStart() throws Exception {
        return AppRunner.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Runs the main looper, its clock moving 1 ms a turn (frames, not the countdown), until the ad and the skip button show. */
    private static void waitForAd(Activity start) throws InterruptedException {
        View skip = start.findViewById(R.id.Bt_Countdown_Time);
        ImageView ad = (ImageView) start.findViewById(R.id.iv_start_adv);
        // The sleeps give background loading real time to finish. The loop ends as soon as both
        // the button and the image show, and the asserts below fail if 500 turns pass first.
        for (int i = 0; i < 500 && (skip.getVisibility() != View.VISIBLE || ad.getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertNotNull("no ad image", ad.getDrawable());
    }

    private long rawLength() throws Exception {
        InputStream in = app.getResources().openRawResource(R.raw.xhzd);
        // Sums the byte counts read in 64 KiB chunks until read gives -1, then closes the stream.
        byte[] buffer = new byte[65536];
        long length = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            length += count;
        }
        in.close();
        return length;
    }
}

package cn.xl.zidian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatDelegate;

import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.Utils.XinHuaToast;
import cn.xl.zidian.base.BaseApplication;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.db.FavDbHelper;
import cn.xl.zidian.db.XinHuaDbHelper;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs activities as Android starts them and lets the main looper and the network work. */
public class AppRunner {

    /** Creates, starts, resumes and shows the activity that the intent names. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so an intent without one throws
        // NullPointerException. setup() creates, starts, resumes and makes the activity visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, in real time and in its clock, until the activity starts another one. */
    public static Intent waitForStarted(Activity activity, long timeoutMillis) {
        // The deadline is wall-clock because settle lets real worker threads run; each round also
        // advances the looper's own clock.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            settle(100);
            // getNextStartedActivity consumes the intent, so a later call will not return it
            // again.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no activity started by " + activity);
    }

    /** Lets background work (requests, downloads) finish and runs what it posts, for about this long. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even settle(0) runs one round.
        do {
            try {
                // A real sleep gives worker threads time; the idle then runs what they posted and
                // moves the looper clock 100 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (System.currentTimeMillis() < end);
    }

    /** Copies the dictionary out of R.raw.xhzd the way the app does: StartActivity's first run. */
    public static void installDictionary() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).create();
        // Only create() and one idle: the copy runs without StartActivity being resumed.
        shadowOf(Looper.getMainLooper()).idle();
        start.destroy();
    }

    /** The network the app sees: ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, or -1 for none. */
    public static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        // A negative type leaves info null, meaning no active network.
        if (type >= 0) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            // As Android names them; NetwrokUtils tells Wi-Fi from mobile data by this name.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    /** Reads a screen's private field, for state that the screen keeps to itself (a SoundPool, a dialog). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField only looks at the owner's own class, not its superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // Unchecked: a wrong T fails where the caller uses the value, not here.
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Android starts each test's app in a new process; Robolectric keeps one sandbox, so the app's
     * singletons and static state would outlive a test. Call after each test.
     */
    public static void reset() throws ReflectiveOperationException {
        // owners and names are parallel: names[i] is the static field of owners[i] that is set to
        // null, so the next getInstance builds a fresh one.
        Class<?>[] owners = {SpUtil.class, DaoNewManager.class, XinHuaDbHelper.class, FavDbHelper.class,
                EventBus.class, XinHuaToast.class};
        String[] names = {"spUtil", "mDaoManager", "mXinHuaDbHelper", "dbHelper", "defaultInstance", "xinHuaToast"};
        for (int i = 0; i < owners.length; i++) {
            Field field = owners[i].getDeclaredField(names[i]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Flags a test may change are put back to their defaults as well.
        BaseApplication.MOBILE_DOWN = false;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** Asks the server stand-in (through the proxy, as the app does) how often an ad was clicked; asking counts as one. */
    public static int adClicks(String advId) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.zidian-app.example/index.php").openConnection();
        connection.setDoOutput(true);
        // The request is a form-encoded POST. The reply's data field is itself a JSON string, so
        // it is parsed a second time for count.
        connection.getOutputStream().write(("m=getAdvCount&advId=" + advId).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JSON.parseObject(JSON.parseObject(body).getString("data")).getIntValue("count");
        }
    }
}

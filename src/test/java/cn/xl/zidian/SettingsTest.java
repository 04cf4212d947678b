/*
 * Robolectric tests of the settings tab, the about screen and the feedback screen. Settings is tab
 * 3 of MainActivity's FragmentTabHost and is found by the tag "设置" through openSettings. The
 * volume and speed sliders save their values only when a touch is released, which release()
 * reproduces. The day/night toggle saves the mode, finishes MainActivity and starts a new one with
 * the extra "day_night" set to "model", and that new instance must open on the settings tab in the
 * chosen mode. idle() advances the main looper so posted work and fragment transactions run.
 */
package cn.xl.zidian;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatDelegate;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;

import cn.xl.zidian.Utils.PinYin;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.setting.activity.AbortUsActivity;
import cn.xl.zidian.setting.activity.FeedBackActivity;
import cn.xl.zidian.setting.fragment.SetFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The context used for every SpUtil lookup, so each test reads the same saved preferences the
     * app writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    @Test
    public void slidersSoundTestAndAbout() throws Exception {
        AppRunner.installDictionary();
        // setup() takes the activity through create, start and resume, which lets the controller
        // pause and resume it later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SetFragment set = openSettings(controller.get());
        SeekBar volume = (SeekBar) set.getView().findViewById(R.id.sb_voiceSize);
        SeekBar speed = (SeekBar) set.getView().findViewById(R.id.sb_readSpeed);
        // Releasing the volume bar at 7 saves 0.7, and releasing the speed bar at 3 saves rate
        // 2.0.
        release(volume, 7);
        release(speed, 3);
        SpUtil sp = SpUtil.getInstance(app);
        assertEquals(0.7f, sp.getVoiceSize(), 0);
        assertEquals(2.0f, sp.getReadSpeed(), 0);
        // These progress changes come with no release, so nothing is saved. After pause and
        // resume, the bars must show the saved 7 and 3 again.
        volume.setProgress(1);
        speed.setProgress(0);
        controller.pause().resume();
        idle(0);
        assertEquals(7, volume.getProgress());
        assertEquals(3, speed.getProgress());

        set.getView().findViewById(R.id.but_voiceTest).performClick();
        // Reads the fragment's private soundPool field, then marks the clip for the reading tīng
        // as loaded. Its first playback must use the saved volume 0.7 and rate 2.0.
        ShadowSoundPool pool = shadowOf((SoundPool) AppRunner.field(set, "soundPool"));
        pool.notifyResourceLoaded(PinYin.PY_ID("tīng"), true);
        ShadowSoundPool.Playback played = pool.getResourcePlaybacks(PinYin.PY_ID("tīng")).get(0);
        assertEquals(0.7f, played.leftVolume, 0);
        assertEquals(2.0f, played.rate, 0);

        set.getView().findViewById(R.id.rl_abortUs).performClick();
        assertEquals(AbortUsActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dayNightSwitchSavesAndRestartsOnSettingsTab() throws Exception {
        AppRunner.installDictionary();
        SpUtil.getInstance(app).saveDayOrNightModel(true);
        app.onCreate(); // the app starting with night mode saved
        MainActivity main = (MainActivity) AppRunner.launch(new Intent(app, MainActivity.class));
        SetFragment set = openSettings(main);
        // When night mode is already saved at app start, opening settings must not restart: main
        // keeps running, and no started intent carries "day_night".
        idle(500);
        assertFalse(main.isFinishing());
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getStringExtra("day_night"));
        }
        assertTrue(SpUtil.getInstance(app).getDayOrNightModel());
        // The toggle's on state is read from its private field toggleOn.
        assertEquals(true, AppRunner.field(set.getView().findViewById(R.id.tb_dayOrNight), "toggleOn"));
        assertEquals("夜间模式", ((TextView) set.getView().findViewById(R.id.tv_dayOrNight)).getText().toString());

        // Switches to day, then opens settings on the restarted activity and switches back to
        // night.
        main = toggleAndRestart(main, set, false, AppCompatDelegate.MODE_NIGHT_NO, "日间模式");
        set = openSettings(main);
        toggleAndRestart(main, set, true, AppCompatDelegate.MODE_NIGHT_YES, "夜间模式");
    }

    @Test
    public void aboutShowsVersionAndOpensFeedbackAndWebsite() throws Exception {
        Activity about = AppRunner.launch(new Intent(app, AbortUsActivity.class));
        assertEquals("V2.3", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.rl_userFreeBack).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.rl_fanAo).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The website row opens the browser with ACTION_VIEW on a fixed address.
        assertEquals(Uri.parse("http://www.dictionary-maker.example"), web.getData());
        about.findViewById(R.id.rl_back_title).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackShowsTheServiceFragment() throws Exception {
        FeedBackActivity feedback = (FeedBackActivity) AppRunner.launch(new Intent(app, FeedBackActivity.class));
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_describe)).getText().toString());
        FrameLayout box = (FrameLayout) feedback.findViewById(R.id.fl_feedback);
        assertNotNull(feedback.getSupportFragmentManager().findFragmentById(R.id.fl_feedback));
        // The feedback fragment must be attached inside the fl_feedback container, as the parent
        // of its view shows.
        assertSame(box, feedback.getSupportFragmentManager().findFragmentById(R.id.fl_feedback).getView().getParent());
        feedback.findViewById(R.id.rl_back_title).performClick();
        assertTrue(feedback.isFinishing());
    }

    private MainActivity toggleAndRestart(MainActivity main, SetFragment set, boolean night, int mode, String label)
            throws Exception {
        // Clicks the toggle and lets 200 ms of posted work run before checking the saved flag, the
        // label, the finishing activity and the default night mode.
        set.getView().findViewById(R.id.tb_dayOrNight).performClick();
        idle(200);
        assertEquals(night, SpUtil.getInstance(app).getDayOrNightModel());
        assertEquals(label, ((TextView) set.getView().findViewById(R.id.tv_dayOrNight)).getText().toString());
        assertTrue(main.isFinishing());
        assertEquals(mode, AppCompatDelegate.getDefaultNightMode());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("model", restart.getStringExtra("day_night"));
        // The restarted MainActivity must open on tab 3 with the settings view already built. Its
        // configuration's night bits must match the mode just chosen.
        MainActivity next = (MainActivity) AppRunner.launch(restart);
        idle(0);
        assertEquals(3, ((FragmentTabHost) next.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertNotNull(next.getSupportFragmentManager().findFragmentByTag("设置").getView());
        assertEquals(night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO,
                next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        return next;
    }

    private static SetFragment openSettings(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        idle(0);
        // The idle lets the tab switch's fragment transaction run, so the lookup by tag finds the
        // fragment.
        return (SetFragment) main.getSupportFragmentManager().findFragmentByTag("设置");
    }

    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress does not end a touch, so the registered listener's onStopTrackingTouch is
        // called directly, because that is when the value gets saved.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void idle(long millis) {
        // A zero duration runs only the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

/*
 * Checks the home tab's character card against the installed dictionary database, covering its
 * readings, strokes, radical, input code and explanations. It also tests playback of the readings
 * through a SoundPool, the favourite star, and the advert with its download flow. Setup installs
 * the dictionary, launches the main screen and finds the home fragment. The static helpers read
 * the card by view id and are package-visible so other tests can reuse them on any screen showing
 * the same card; the caller passes the object that owns the sound pool.
 */
package cn.xl.zidian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.xl.zidian.Utils.PinYin;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.XinHua.fragment.XinHuaFragment;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.db.XinHuaDbHelper;
import cn.xl.zidian.service.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The eight reading slots in order: PINYIN[i] shows reading i and READ[i] is its play button,
     * so a row can show at most eight readings.
     */
    static final int[] PINYIN = {R.id.Tv_PinYin1, R.id.Tv_PinYin2, R.id.Tv_PinYin3, R.id.Tv_PinYin4,
            R.id.Tv_PinYin5, R.id.Tv_PinYin6, R.id.Tv_PinYin7, R.id.Tv_PinYin8};
    static final int[] READ = {R.id.Rl_Read1, R.id.Rl_Read2, R.id.Rl_Read3, R.id.Rl_Read4,
            R.id.Rl_Read5, R.id.Rl_Read6, R.id.Rl_Read7, R.id.Rl_Read8};

    private Activity main;
    private XinHuaFragment home;

    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    @Before
    public void setUp() throws Exception {
        AppRunner.installDictionary();
        main = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The card is filled after launch, so background work gets time to run before the tests
        // read it.
        AppRunner.settle(1500);
        // The home fragment is found by type among all attached fragments; if several match, the
        // last one wins.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof XinHuaFragment) {
                home = (XinHuaFragment) fragment;
            }
        }
    }

    @Test
    public void cardShowsARandomRowAndATapOnTheCharacterShowsAnother() {
        TextView zi = (TextView) main.findViewById(R.id.Tv_Zi);
        String first = zi.getText().toString();
        assertCardShowsRow(main, first, true);
        // A tap draws another random row, which may repeat the one shown, so up to five taps are
        // allowed before a change is required.
        for (int i = 0; i < 5 && zi.getText().toString().equals(first); i++) {
            zi.performClick();
        }
        assertNotEquals(first, zi.getText().toString());
        assertCardShowsRow(main, zi.getText().toString(), true);
    }

    @Test
    public void readButtonsPlayEachReadingWithTheSavedVolumeAndSpeed() {
        SpUtil.getInstance(main).saveVoiceSize(0.4f);
        SpUtil.getInstance(main).saveReadSpeed(1.5f);
        // Taps until a second read button shows, meaning a character with at least two readings,
        // within forty tries; assertReadingsPlay requires more than one.
        for (int i = 0; i < 40 && !main.findViewById(R.id.Rl_Read2).isShown(); i++) {
            main.findViewById(R.id.Tv_Zi).performClick();
        }
        assertReadingsPlay(main, home, 0.4f, 1.5f);
    }

    @Test
    public void starAddsAndRemovesTheShownCharacter() {
        String zi = ((TextView) main.findViewById(R.id.Tv_Zi)).getText().toString();
        assertStarToggles(main, zi, false);
    }

    @Test
    public void adKeepsItsRatioDownloadsOnWifiOrAfterAConfirmAndReportsTheClick() throws Exception {
        View ad = main.findViewById(R.id.rl_adv_index);
        assertEquals(View.VISIBLE, ad.getVisibility());
        View box = main.findViewById(R.id.Rl_Scale);
        assertTrue(box.getWidth() > 0);
        // The advert box keeps a 640:200 aspect, so its height is the width divided by 3.2 and
        // rounded: a width of 320 must give a height of 100.
        assertEquals(Math.round(box.getWidth() / (640f / 200f)), box.getHeight());

        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
        // Clicks on advert 302 are counted before the tap; the tap must add two once background
        // work settles.
        int before = AppRunner.adClicks("302");
        ad.performClick();
        assertDownloadStarted();
        AppRunner.settle(1500);
        assertEquals(2, AppRunner.adClicks("302") - before);

        AppRunner.setNetwork(ConnectivityManager.TYPE_MOBILE);
        ad.performClick();
        // On mobile data the tap asks first: no service starts until the latest dialog's confirm
        // button is pressed, which also closes it.
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.Tv_Sure_Down).performClick();
        assertDownloadStarted();
        assertFalse(confirm.isShowing());

        // The close button takes the advert out of layout entirely, not just out of sight.
        main.findViewById(R.id.rl_index_close).performClick();
        assertEquals(View.GONE, ad.getVisibility());
    }

    private void assertDownloadStarted() {
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(DownService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://download.zidian-app.example/apps/chengyu.apk", service.getStringExtra("url"));
    }

    /** The card's texts against the dictionary row of zi; home cards come from ids 2001..4499. */
    static void assertCardShowsRow(Activity screen, String zi, boolean random) {
        // Opens the installed database file directly and read-only, so the expected values do not
        // pass through the app's own helper.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(screen.getDatabasePath(XinHuaDbHelper.DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor row = db.rawQuery("select pinyin,bihua,bushou,wubi,jijie,xiangjie,id from xhzd_surnfu where zi=?", new String[]{zi});
        assertTrue(row.moveToFirst());
        // Readings are comma-separated: a value with two readings fills slots 1 and 2, and READ[2]
        // must then be hidden. More than eight readings would run past PINYIN.
        String[] readings = row.getString(0).split(",");
        for (int i = 0; i < readings.length; i++) {
            assertEquals(readings[i], text(screen, PINYIN[i]));
            assertTrue(screen.findViewById(READ[i]).isShown());
        }
        if (readings.length < 8) {
            assertFalse(screen.findViewById(READ[readings.length]).isShown());
        }
        assertEquals(row.getString(1), text(screen, R.id.Tv_BiHua));
        assertEquals(row.getString(2), text(screen, R.id.Tv_BuShou));
        assertEquals(row.getString(3), text(screen, R.id.Tv_WuBi));
        // The explanation columns hold HTML, so the rendered text is compared.
        assertEquals(Html.fromHtml(row.getString(4)).toString(), text(screen, R.id.Tv_ZiYi));
        assertEquals(Html.fromHtml(row.getString(5)).toString(), text(screen, R.id.Tv_JieSi));
        // For a random card the row id must lie strictly between 2000 and 4500; callers showing a
        // chosen character pass false for random.
        assertTrue(!random || row.getInt(6) > 2000 && row.getInt(6) < 4500);
        row.close();
        db.close();
    }

    /** Taps every shown read button and checks each reading's sound and its volume and rate. */
    static void assertReadingsPlay(Activity screen, Object owner, float volume, float rate) {
        int count = 0;
        // Counts the leading visible read buttons, stopping at the first hidden one or at eight.
        while (count < 8 && screen.findViewById(READ[count]).isShown()) {
            count++;
        }
        assertTrue(count > 1);
        for (int i = 0; i < count; i++) {
            screen.findViewById(READ[i]).performClick();
            // The pool is read from the owner after each click, so the pool the click used is the
            // one inspected.
            SoundPool pool = AppRunner.field(owner, "soundPool");
            int sound = PinYin.PY_ID(text(screen, PINYIN[i]));
            // Reports the reading's sound, looked up with PinYin.PY_ID, as loaded. The sound must
            // then have been played, every playback with the given volume on both channels and the
            // given rate, compared exactly.
            shadowOf(pool).notifyResourceLoaded(sound, true);
            assertTrue(shadowOf(pool).wasResourcePlayed(sound));
            for (ShadowSoundPool.Playback playback : shadowOf(pool).getResourcePlaybacks(sound)) {
                assertEquals(volume, playback.leftVolume, 0);
                assertEquals(volume, playback.rightVolume, 0);
                assertEquals(rate, playback.rate, 0);
            }
        }
    }

    /** Taps the star twice: it adds zi (or removes it when it was a favourite) and then undoes it. */
    static void assertStarToggles(Activity screen, String zi, boolean favourite) {
        // Two taps bring the star back to its starting state, so favourites are left as they were
        // found.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.Rl_Collection).performClick();
            favourite = !favourite;
            // After each tap the favourites store must hold one row for zi when it is a favourite
            // and none otherwise, and the star's drawable must match.
            List<?> rows = DaoNewManager.getInstance(screen).searchByText(zi);
            assertEquals(favourite ? 1 : 0, rows.size());
            assertEquals(favourite ? R.mipmap.index_collection_sel : R.mipmap.index_collection_nor,
                    shadowOf(screen.findViewById(R.id.Tv_Collection).getBackground()).getCreatedFromResId());
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

/*
 * Tests the favourites tab of MainActivity under Robolectric. Each test stores pairs of a
 * character and its pinyin through DaoNewManager, launches MainActivity, switches to tab 2 and
 * takes the CollectionFragment tagged "本地收藏". It then clicks rows, buttons and the index bar, and
 * checks the shown list, the database, sound playback, the clear dialog and the letter headers.
 * tearDown clears the app's singletons so that rows and settings don't carry into the next test.
 */
package cn.xl.zidian;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.Duration;
import java.util.List;

import cn.xl.zidian.Utils.PinYin;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.XinHua.activity.DetailTextActivity;
import cn.xl.zidian.bean.CollectionBean;
import cn.xl.zidian.bean.ContentModel;
import cn.xl.zidian.collection.fragment.CollectionFragment;
import cn.xl.zidian.db.DaoNewManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private CollectionFragment fragment;

    @Before
    public void setUp() throws Exception {
        AppRunner.installDictionary();
    }

    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    @Test
    public void collectionTabListsReadsOpensAndDeletes() throws Exception {
        // Saved before launch; the test expects it back as the playback's left volume.
        SpUtil.getInstance(app).saveVoiceSize(0.5f);
        open("好", "hǎo,hào", "一", "yī", "爱", "ài");
        // They are inserted as 好, 一, 爱 but shown in the order of their pinyin's first letter: ài
        // (A), hǎo (H), yī (Y).
        assertEquals("爱好一", shownZi());
        assertEquals(View.GONE, view(R.id.Iv_Empty_View).getVisibility());

        // Row 1 is 好, which has two readings, so its index area plays both in turn.
        row(1).findViewById(R.id.Rl_Index_Layout).performClick();
        idle(0);
        SoundPool first = AppRunner.field(fragment, "soundPool");
        // The shadow pool plays only once it is told the sound has loaded; the id is the one
        // PinYin.PY_ID gives for the reading.
        shadowOf(first).notifyResourceLoaded(PinYin.PY_ID("hǎo"), true);
        assertEquals(0.5f, shadowOf(first).getResourcePlaybacks(PinYin.PY_ID("hǎo")).get(0).leftVolume, 0);
        // At 799 ms the first pool is still in use. At 800 ms the fragment has swapped in a new
        // pool for the second reading, hào.
        idle(799);
        assertSame(first, AppRunner.field(fragment, "soundPool"));
        idle(1);
        SoundPool second = AppRunner.field(fragment, "soundPool");
        assertNotSame(first, second);
        shadowOf(second).notifyResourceLoaded(PinYin.PY_ID("hào"), true);
        assertTrue(shadowOf(second).wasResourcePlayed(PinYin.PY_ID("hào")));

        // Tapping the body of row 2 (一) opens the detail screen with the character in
        // "collection_item".
        row(2).findViewById(R.id.Rl_Item_View).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailTextActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("一", detail.getStringExtra("collection_item"));

        DaoNewManager dao = DaoNewManager.getInstance(app);
        // Deleting row 0 (爱) removes it from both the list and the database.
        row(0).findViewById(R.id.Tv_Delete_View).performClick();
        idle(0);
        assertEquals("好一", shownZi());
        assertTrue(dao.searchByText("爱").isEmpty());
        assertEquals(2, dao.searchAllData().size());
        row(1).findViewById(R.id.Tv_Delete_View).performClick();
        idle(0);
        assertEquals(View.GONE, view(R.id.Iv_Empty_View).getVisibility());
        row(0).findViewById(R.id.Tv_Delete_View).performClick();
        idle(0);
        assertEquals("", shownZi());
        // Once the last row goes, the empty image shows, the index bar hides and the clear button
        // is disabled.
        assertTrue(dao.searchAllData().isEmpty());
        assertEquals(View.VISIBLE, view(R.id.Iv_Empty_View).getVisibility());
        assertEquals(View.GONE, view(R.id.Index_Bar).getVisibility());
        assertFalse(view(R.id.Rl_Title_Clear).isEnabled());
    }

    @Test
    public void clearAllOnlyAfterConfirm() throws Exception {
        open("好", "hǎo,hào", "一", "yī");
        // The clear button only opens the fragment's dialog. Cancelling closes it and keeps both
        // rows.
        view(R.id.Rl_Title_Clear).performClick();
        Dialog dialog = AppRunner.field(fragment, "dialog");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Tv_Cancle_Clean).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals("好一", shownZi());
        assertEquals(2, DaoNewManager.getInstance(app).searchAllData().size());

        view(R.id.Rl_Title_Clear).performClick();
        dialog = AppRunner.field(fragment, "dialog");
        // Confirming empties both the list and the table, and leaves the same empty state as
        // deleting the rows one by one.
        dialog.findViewById(R.id.Tv_Sure_Clean).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals("", shownZi());
        assertTrue(DaoNewManager.getInstance(app).searchAllData().isEmpty());
        assertEquals(View.VISIBLE, view(R.id.Iv_Empty_View).getVisibility());
        assertEquals(View.GONE, view(R.id.Index_Bar).getVisibility());
        assertFalse(view(R.id.Rl_Title_Clear).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void indexBarSortsByFirstLetterDrawsAllLettersAndJumps() throws Exception {
        // The tags show the list sorted by the first letter of each pinyin: ɑ counts as A, and the
        // empty pinyin of 〇 is tagged "#" and placed last.
        open("〇", "", "字", "zì", "一", "yī", "山", "shān", "你", "nǐ", "马", "mǎ", "看", "kàn",
                "好", "hǎo,hào", "饿", "è", "大", "dà", "茶", "chá", "八", "bā", "爱", "ài", "阿", "ɑ");
        List<CollectionBean> list = AppRunner.field(fragment, "collectionBeanList");
        StringBuilder tags = new StringBuilder();
        for (CollectionBean bean : list) {
            tags.append(bean.getBaseIndexTag());
        }
        assertEquals("AABCDEHKMNSYZ#", tags.toString());
        // 好 is seventh because A, A, B, C, D and E come before its H.
        assertEquals("好", list.get(6).getZi());
        // The two A rows are checked against the list's own order, then comes 八, the only B.
        assertEquals(list.get(0).getZi() + list.get(1).getZi() + "八", shownZi().substring(0, 3));

        RecyclerView rv = (RecyclerView) view(R.id.Rv_Collection_View);
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // A letter header is drawn as top decoration only above the first row of each letter: row
        // 0 (first A) has one, row 1 (second A) has none, and row 2 (B) has one.
        assertTrue(lm.getTopDecorationHeight(row(0)) > 0);
        assertEquals(0, lm.getTopDecorationHeight(row(1)));
        assertTrue(lm.getTopDecorationHeight(row(2)) > 0);

        View bar = view(R.id.Index_Bar);
        // Legacy graphics mode makes the canvas shadow record drawn text, so the letters the bar
        // paints can be read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            letters.append(drawn.getDrawnTextEvent(i).text);
        }
        // Every letter is drawn, including those with no favourite, followed by "#".
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ#", letters.toString());

        TextView hint = (TextView) view(R.id.Tv_Hint_View);
        // The bar is split into 27 equal slots. 7.5/27 of its height is the middle of slot 7,
        // which is H.
        float y = bar.getHeight() * 7.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        idle(0);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("H", hint.getText().toString());
        // The list jumps so that 好, the first H row at position 6, comes to the top.
        assertEquals(6, ((LinearLayoutManager) lm).findFirstVisibleItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.GONE, hint.getVisibility());
    }

    /**
     * Takes the character and pinyin in pairs and inserts them before launch, so the fragment
     * finds them when it first loads.
     */
    private void open(String... favourites) throws Exception {
        for (int i = 0; i < favourites.length; i += 2) {
            ContentModel model = new ContentModel();
            model.setZi(favourites[i]);
            model.setPinyin(favourites[i + 1]);
            DaoNewManager.getInstance(app).insertNewData(model);
        }
        main = (MainActivity) AppRunner.launch(new Intent(app, MainActivity.class));
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Runs the tab switch's pending work so the fragment exists before it is looked up.
        idle(0);
        fragment = (CollectionFragment) main.getSupportFragmentManager().findFragmentByTag("本地收藏");
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private View row(int position) {
        RecyclerView rv = (RecyclerView) view(R.id.Rv_Collection_View);
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so only rows
        // on screen can be used.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String shownZi() {
        RecyclerView rv = (RecyclerView) view(R.id.Rv_Collection_View);
        StringBuilder text = new StringBuilder();
        // Reads the attached children in layout order, so the result is what the screen shows.
        for (int i = 0; i < rv.getChildCount(); i++) {
            text.append(((TextView) rv.getChildAt(i).findViewById(R.id.Tv_Item_Zi)).getText());
        }
        return text.toString();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by this much and runs each task due by then; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

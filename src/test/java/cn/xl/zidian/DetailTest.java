/*
 * Tests DetailTextActivity under Robolectric, opened three ways: from a search result, by a
 * favourite's text in COLLECTION_ITEM, or with a dictionary row in CONTENTBEAN. Card, star and
 * reading checks go through HomeTest's helpers and the share check through SearchTest's. This
 * class builds the start intents and the state before launch. setUp copies the dictionary in, and
 * tearDown resets the app's singletons.
 */
package cn.xl.zidian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.XinHua.activity.DetailTextActivity;
import cn.xl.zidian.XinHua.activity.SearchActivity;
import cn.xl.zidian.bean.ContentModel;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.db.XinHuaDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    @Before
    public void setUp() {
        AppRunner.installDictionary();
    }

    @Test
    public void opensFromASearchListItemOrFromAFavouriteWhoseStarItShows() throws Exception {
        Activity search = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ((EditText) search.findViewById(R.id.Et_Input_View)).setText("hào");
        // Lets the search, which runs later on the main looper, fill the result list before row 2
        // is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        RecyclerView.ViewHolder row = ((RecyclerView) search.findViewById(R.id.Rv_Search_View)).findViewHolderForAdapterPosition(2);
        row.itemView.performClick();
        // Launches the intent that the row's click started, as Android would.
        Activity detail = AppRunner.launch(shadowOf(search).getNextStartedActivity());
        HomeTest.assertCardShowsRow(detail, ((TextView) row.itemView.findViewById(R.id.tv_search_zi)).getText().toString(), false);
        assertTrue(detail.findViewById(R.id.Ll_Search_Xiangjie).isShown());
        // Opened from search, the detail section shows and the star uses the not-favourite image.
        assertEquals(R.mipmap.index_collection_nor,
                shadowOf(detail.findViewById(R.id.Tv_Collection).getBackground()).getCreatedFromResId());

        ContentModel favourite = new ContentModel();
        favourite.setZi("行");
        // Stored first so that opening 行 by its text finds it a favourite and shows the selected
        // star.
        DaoNewManager.getInstance(detail).insertNewData(favourite);
        detail = open(DetailTextActivity.COLLECTION_ITEM, "行");
        HomeTest.assertCardShowsRow(detail, "行", false);
        // Opened from a favourite, the detail section is hidden.
        assertFalse(detail.findViewById(R.id.Ll_Search_Xiangjie).isShown());
        assertEquals(R.mipmap.index_collection_sel,
                shadowOf(detail.findViewById(R.id.Tv_Collection).getBackground()).getCreatedFromResId());
        HomeTest.assertStarToggles(detail, "行", true);

        // A favourite that the dictionary lacks has no reading or star to act on: neither shows.
        detail = open(DetailTextActivity.COLLECTION_ITEM, "龍");
        assertFalse(detail.findViewById(R.id.Rl_Collection).isShown());
        assertFalse(detail.findViewById(R.id.Rl_Read1).isShown());
    }

    @Test
    public void readButtonsPlayEachReadingWithTheSavedVolumeAndSpeed() throws Exception {
        // Volume and speed are saved before the activity opens, and they are the values the helper
        // expects the readings to play with.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveVoiceSize(0.2f);
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveReadSpeed(2f);
        Activity detail = open(DetailTextActivity.COLLECTION_ITEM, "行");
        HomeTest.assertReadingsPlay(detail, detail, 0.2f, 2f);
    }

    @Test
    public void onlineTabsLoadTheCharactersPagesAndOfflineShowTheNoNetworkImage() throws Exception {
        // A Wi-Fi network is set first so the online tabs load pages.
        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
        // CONTENTBEAN carries the whole dictionary row for 好 as a Parcelable.
        Activity detail = open(DetailTextActivity.CONTENTBEAN,
                XinHuaDbHelper.getXinHuaDbHelper(RuntimeEnvironment.getApplication()).findContent("zi", "好"));
        WebView web = (WebView) detail.findViewById(R.id.Wv_XiangJie_View);
        // pages and tabs are parallel: each tab must load a URL that begins with its site's search
        // for 好, show the web view and hide the local text.
        String[] pages = {"http://dict.baidu.com/s?wd=好&", "http://wapbaike.baidu.com/search?word=好&", "http://www.zdic.net/search/?q=好&"};
        int[] tabs = {R.id.Tv_CiDian_View, R.id.Tv_BaiKe_View, R.id.Tv_HanDian_View};
        for (int i = 0; i < tabs.length; i++) {
            detail.findViewById(tabs[i]).performClick();
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(pages[i]));
            assertTrue(web.isShown());
            assertFalse(detail.findViewById(R.id.Rl_Content_Text).isShown());
        }
        // With no network, a tab shows the no-network image instead of the web view, and the local
        // tab still brings back the stored text.
        AppRunner.setNetwork(-1);
        detail.findViewById(R.id.Tv_CiDian_View).performClick();
        assertFalse(web.isShown());
        assertTrue(detail.findViewById(R.id.Iv_No_View).isShown());
        detail.findViewById(R.id.Tv_Local_View).performClick();
        assertTrue(detail.findViewById(R.id.Rl_Content_Text).isShown());
    }

    @Test
    public void titleShareButtonSendsTheLinkToQq() throws Exception {
        Activity detail = open(DetailTextActivity.COLLECTION_ITEM, "好");
        SearchTest.install("com.tencent.mobileqq");
        detail.findViewById(R.id.Rl_Share_Title).performClick();
        // The share sheet is the latest dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_share_qq).performClick();
        SearchTest.assertSent(shadowOf(detail).getNextStartedActivity(), "com.tencent.mobileqq", false);
    }

    private static Activity open(String extra, Object value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTextActivity.class);
        // Strings go in as String extras and anything else as a Parcelable, so a value of any
        // other type fails the cast.
        if (value instanceof String) {
            intent.putExtra(extra, (String) value);
        } else {
            intent.putExtra(extra, (android.os.Parcelable) value);
        }
        return AppRunner.launch(intent);
    }
}

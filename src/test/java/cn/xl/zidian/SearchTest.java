/*
 * Robolectric tests of the search screen. Each test installs the dictionary and launches
 * SearchActivity into the field search, and AppRunner.reset runs afterwards. The helper type()
 * sets the input text and advances the main looper clock so the screen reacts to the text. The
 * helper find() asks XinHuaDbHelper.findTextList directly, so a test can compare what the screen
 * shows with what the database returns for the same query. The share test goes through share(),
 * which opens the share dialog, taps a platform and hands back whatever activity was started.
 */
package cn.xl.zidian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.XinHua.activity.DetailTextActivity;
import cn.xl.zidian.XinHua.activity.SearchActivity;
import cn.xl.zidian.XinHua.adapter.SearchViewAdapter;
import cn.xl.zidian.bean.ContentBean;
import cn.xl.zidian.db.XinHuaDbHelper;
import cn.xl.zidian.widget.ShareDialogView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The activity under test. setUp fills it, and the first test replaces it with the instance
     * MainActivity starts, so every helper acts on the screen actually shown.
     */
    private Activity search;

    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    @Before
    public void setUp() throws Exception {
        AppRunner.installDictionary();
        // Launched only after installDictionary, so the screen's queries run against the
        // dictionary that was just installed.
        search = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    @Test
    public void typingShowsOneMatchInlineSeveralAsAListAndNoneAsTheNoResultImage() throws Exception {
        // Reaches search the way a user does, through the main screen's title button, and then
        // launches the intent that click started.
        Activity main = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.Rl_Title_Bt).performClick();
        search = AppRunner.launch(shadowOf(main).getNextStartedActivity());
        // Queries expected to give exactly one match: a character, a wubi code and a toned
        // reading. A single match is shown inline as a card, and "wǒ" is expected to show 我 while
        // the other two show 好.
        for (String query : new String[]{"好", "vbg", "wǒ"}) {
            type(query);
            assertTrue(search.findViewById(R.id.Rl_Content_Text).isShown());
            HomeTest.assertCardShowsRow(search, query.equals("wǒ") ? "我" : "好", false);
        }
        // Queries with several matches show the list and hide the card. The row count must equal
        // find()'s count, for example 3 for "hào", 123 for "女" and 25 for "hao".
        for (String query : new String[]{"hào", "女", "hao"}) {
            type(query);
            assertTrue(search.findViewById(R.id.Ll_Text_View).isShown());
            assertFalse(search.findViewById(R.id.Rl_Content_Text).isShown());
            RecyclerView list = (RecyclerView) search.findViewById(R.id.Rv_Search_View);
            assertTrue(list.getAdapter() instanceof SearchViewAdapter);
            assertEquals(find(query).size(), list.getAdapter().getItemCount());
        }
        // Position 1 exists because the last query, "hao", gives 25 rows.
        RecyclerView.ViewHolder row = ((RecyclerView) search.findViewById(R.id.Rv_Search_View)).findViewHolderForAdapterPosition(1);
        String rowZi = ((TextView) row.itemView.findViewById(R.id.tv_search_zi)).getText().toString();
        row.itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailTextActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the tapped row's ContentBean under the extra "contentbean",
        // checked here through its character.
        assertEquals(rowZi, ((ContentBean) detail.getParcelableExtra("contentbean")).getZi());
        // Returns to the single-match card first, so each no-result query below starts from a
        // shown result and not from the list.
        type("wǒ");
        // Covers a reading with trailing letters, letters that match nothing, and "hǎo", which has
        // no characters even though "hào" and "hao" do.
        for (String query : new String[]{"wǒabcdefgh", "zzzz", "hǎo"}) {
            type(query);
            assertNoResult(R.mipmap.search_no_response);
        }

        input().setText("wǒ");
        search.findViewById(R.id.Tv_Seaech).performClick();
        // The search button is disabled right after the tap and must be enabled again after 500 ms
        // of looper time.
        assertFalse(search.findViewById(R.id.Tv_Seaech).isEnabled());
        AppRunner.settle(500);
        assertTrue(search.findViewById(R.id.Tv_Seaech).isEnabled());
        HomeTest.assertCardShowsRow(search, "我", false);

        search.findViewById(R.id.Iv_Close).performClick();
        assertEquals("", input().getText().toString());
        // After clearing, the close button, the search bar and all three result views must be
        // hidden.
        for (int id : new int[]{R.id.Iv_Close, R.id.Ll_Search, R.id.Ll_Text_View, R.id.Rl_Content_Text, R.id.Iv_No_View}) {
            assertFalse(search.findViewById(id).isShown());
        }
    }

    @Test
    public void findTextListMatchesCharacterReadingsRadicalAndWubi() {
        assertEquals(Arrays.asList("好"), zis(find("好")));
        assertEquals(Arrays.asList("好"), zis(find("vbg")));
        // A toned reading matches only that exact tone.
        assertEquals(Arrays.asList("昊", "颢", "灏"), zis(find("hào")));
        assertTrue(find("hǎo").isEmpty());
        // A toneless reading matches every tone. Each bean's py field is a comma-separated list of
        // readings, and one of them must be exactly "hao".
        List<ContentBean> hao = find("hao");
        assertEquals(25, hao.size());
        for (ContentBean bean : hao) {
            assertTrue(Arrays.asList(bean.getPy().split(",")).contains("hao"));
        }
        assertTrue(zis(hao).containsAll(Arrays.asList("好", "号", "镐")));
        // Matching is on whole readings, not substrings: "ao" gives 27 characters, and 好 is not
        // among them.
        List<ContentBean> ao = find("ao");
        assertEquals(27, ao.size());
        assertFalse(zis(ao).contains("好"));
        // A radical gives every character under it, ordered by stroke count. getBihua is parsed as
        // an int, and each count must be no smaller than the one before it.
        List<ContentBean> radical = find("女");
        assertEquals(123, radical.size());
        assertTrue(zis(radical).containsAll(Arrays.asList("女", "好", "妈")));
        for (int i = 1; i < radical.size(); i++) {
            assertTrue(Integer.parseInt(radical.get(i - 1).getBihua()) <= Integer.parseInt(radical.get(i).getBihua()));
        }
        // Matching is case-sensitive, and an empty query gives an empty list rather than
        // everything.
        assertTrue(find("HAO").isEmpty());
        assertTrue(find("").isEmpty());
        assertTrue(find("zzzz").isEmpty());
        // A four-letter wubi code can also match: "qqqq" gives only 金.
        assertEquals(Arrays.asList("金"), zis(find("qqqq")));
    }

    @Test
    public void onlineTabsLoadTheWordsPagesAndOfflineShowTheNoNetworkImage() {
        // The online tabs need a network, so wifi is set before typing.
        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
        type("好");
        WebView web = (WebView) search.findViewById(R.id.Wv_Search_Web);
        // Each page URL ends with the typed 好 percent-encoded as UTF-8. Only the prefix is
        // compared, so anything appended after it may vary.
        String[] pages = {"http://dict.baidu.com/s?wd=%E5%A5%BD&", "http://wapbaike.baidu.com/search?word=%E5%A5%BD&",
                "http://www.zdic.net/search/?q=%E5%A5%BD&"};
        int[] tabs = {R.id.Tv_CiDian_View, R.id.Tv_BaiKe_View, R.id.Tv_HanDian_View};
        for (int i = 0; i < tabs.length; i++) {
            search.findViewById(tabs[i]).performClick();
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(pages[i]));
            assertTrue(web.isShown());
            assertFalse(search.findViewById(R.id.Iv_No_View).isShown());
        }
        // From here the network is treated as off, as the test name says. A tab click then hides
        // the web view and shows the no-network image instead.
        AppRunner.setNetwork(-1);
        search.findViewById(R.id.Tv_BaiKe_View).performClick();
        assertFalse(web.isShown());
        assertNoResult(R.mipmap.search_no_net);
        // The local tab needs no network and brings the card back.
        search.findViewById(R.id.Tv_Local_View).performClick();
        assertTrue(search.findViewById(R.id.Rl_Content_Text).isShown());
        HomeTest.assertCardShowsRow(search, "好", false);
    }

    @Test
    public void readButtonsPlayEachReadingWithTheSavedVolumeAndSpeed() {
        // Volume and speed are saved before typing, so the card shown for 和 reads them when its
        // buttons play.
        SpUtil.getInstance(search).saveVoiceSize(0.7f);
        SpUtil.getInstance(search).saveReadSpeed(0.5f);
        type("和");
        HomeTest.assertReadingsPlay(search, search, 0.7f, 0.5f);
    }

    @Test
    public void starAddsAndRemovesTheShownCharacter() {
        type("好");
        HomeTest.assertStarToggles(search, "好", false);
    }

    @Test
    public void shareSendsALinkToWeChatOrQqAndAScreenshotToMomentsOrWeibo() {
        type("好");
        // With no app installed, a WeChat share starts nothing and toasts "没有安装应用！". QQ must also
        // start nothing.
        assertNull(share(R.id.ll_share_weixin));
        assertEquals("没有安装应用！", ShadowToast.getTextOfLatestToast());
        assertNull(share(R.id.ll_share_qq));
        // Once the WeChat package is installed, the friend share sends a text link and the moments
        // share sends a screenshot, both to the same package. Weibo still starts nothing until its
        // own package is installed.
        install("com.tencent.mm");
        assertSent(share(R.id.ll_share_weixin), "com.tencent.mm", false);
        assertSent(share(R.id.ll_share_pyq), "com.tencent.mm", true);
        assertNull(share(R.id.ll_share_sina));
        install("com.sina.weibo");
        assertSent(share(R.id.ll_share_sina), "com.sina.weibo", true);
    }

    /** Opens the share sheet from the card's share button and taps a platform; returns the started activity. */
    private Intent share(int platform) {
        // The toast is cleared first, so assertSent's toast check can only see a toast from this
        // share.
        ShadowToast.reset();
        search.findViewById(R.id.Rl_Share_Min).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialogView && sheet.isShowing());
        sheet.findViewById(platform).performClick();
        // The sheet closes after any platform tap, including taps that start nothing.
        assertFalse(sheet.isShowing());
        return shadowOf(search).getNextStartedActivity();
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, so the app finds the package
     * installed.
     */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** An ACTION_SEND to the platform's app: a screenshot file or a text with the app's link. */
    static void assertSent(Intent sent, String pkg, boolean screenshot) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(pkg, sent.getPackage());
        if (screenshot) {
            // The screenshot file is located through the path of the EXTRA_STREAM Uri, and it must
            // be non-empty on disk.
            File file = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            assertTrue(file.length() > 0);
        } else {
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("works_29.html"));
        }
        assertEquals("分享成功啦！", ShadowToast.getTextOfLatestToast());
    }

    private void assertNoResult(int image) {
        assertTrue(search.findViewById(R.id.Iv_No_View).isShown());
        assertFalse(search.findViewById(R.id.Ll_Text_View).isShown());
        assertFalse(search.findViewById(R.id.Rl_Content_Text).isShown());
        // Tells the two images apart by the resource id the no-result background was created from.
        assertEquals(image, shadowOf(search.findViewById(R.id.Iv_No_View).getBackground()).getCreatedFromResId());
    }

    private EditText input() {
        return (EditText) search.findViewById(R.id.Et_Input_View);
    }

    private void type(String text) {
        input().setText(text);
        // Moves the main looper clock 1100 ms forward, so work the screen posts within that time
        // runs before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static List<ContentBean> find(String text) {
        // Goes straight to the database helper, bypassing the screen, to get the expected results.
        return XinHuaDbHelper.getXinHuaDbHelper(RuntimeEnvironment.getApplication()).findTextList(text);
    }

    private static List<String> zis(List<ContentBean> beans) {
        List<String> zis = new ArrayList<>();
        for (ContentBean bean : beans) {
            zis.add(bean.getZi());
        }
        return zis;
    }
}

/*
 * Drives the main screen's second tab, a WebView page whose links call a Java bridge registered
 * under the name android, and checks where each call leads: native screens, web pages, the
 * download service, toasts and reported ad clicks. Setup opens that tab and keeps the view and the
 * bridge. Each test reads the page's own HTML from the server, extracts its bridge calls with a
 * regular expression and replays them through reflection, so the expectations follow whatever the
 * page offers. Screens reached this way are then launched from the recorded intents and checked in
 * turn.
 */
package cn.xl.zidian;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import cn.xl.zidian.XinHua.activity.DetailTextActivity;
import cn.xl.zidian.XinHua.activity.SearchActivity;
import cn.xl.zidian.base.BaseApplication;
import cn.xl.zidian.bean.ContentBean;
import cn.xl.zidian.db.XinHuaDbHelper;
import cn.xl.zidian.discover.activity.NetDictionaryActivity;
import cn.xl.zidian.discover.activity.PinYinJianSuoActivity;
import cn.xl.zidian.discover.activity.WebViewActivity;
import cn.xl.zidian.discover.adapter.GridViewAdapter;
import cn.xl.zidian.discover.adapter.PinYinAdapter;
import cn.xl.zidian.service.DownService;
import cn.xl.zidian.setting.activity.AbortUsActivity;
import cn.xl.zidian.setting.activity.FeedBackActivity;
import cn.xl.zidian.Utils.HanYuPinYinUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * The address the tab must load; pageCalls fetches the same path over http.
     */
    private static final String PAGE = "https://discover.example/index.php?m=DictionaryFind&a=findIndex";
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity main;
    private Fragment discover;
    private WebView web;
    /**
     * The object the tab registered as the JavaScript interface named android; call finds its
     * methods by name.
     */
    private Object bridge;

    @Before
    public void openDiscoverTab() throws Exception {
        // Wi-Fi is set before launch so downloads in the first test start the service directly
        // instead of asking for mobile-data consent.
        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
        AppRunner.installDictionary();
        main = AppRunner.launch(new Intent(app, MainActivity.class));
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        AppRunner.settle(500);
        discover = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("发现");
        web = (WebView) discover.getView().findViewById(R.id.wv_discover);
        bridge = shadowOf(web).getJavascriptInterface("android");
        // Drops activity starts queued during launch, so getNextStartedActivity in the tests
        // returns only what the bridge calls start.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    @Test
    public void discoverPageEntriesOpenScreensPagesAndDownloads() throws Exception {
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Indexed by the number at the end of a function3 URL minus 1001: /1001 is index 0 and
        // /1005 is index 4.
        Class<?>[] screens = {NetDictionaryActivity.class, PinYinJianSuoActivity.class, FeedBackActivity.class,
                SearchActivity.class, AbortUsActivity.class};
        List<String[]> calls = pageCalls();
        // The page must offer exactly seven bridge calls, so a changed page fails here before any
        // per-call check.
        assertEquals(7, calls.size());
        // The ad id comes from the first function2 call; clicks are counted before the loop so
        // only those caused by the replay are compared at the end.
        String advId = params(entry("function2", "")).getString("advId");
        int before = AppRunner.adClicks(advId);
        for (String[] call : calls) {
            JSONObject p = params(call);
            call(call);
            // function4 starts the download service with the page's url and title instead of an
            // activity, so it is checked on the application and skips the activity checks.
            if (call[0].equals("function4")) {
                Intent service = shadowOf(app).getNextStartedService();
                assertEquals(DownService.class.getName(), service.getComponent().getClassName());
                assertEquals(p.getString("url"), service.getStringExtra("url"));
                assertEquals(p.getString("title"), service.getStringExtra("title"));
                continue;
            }
            Intent next = shadowOf(main).getNextStartedActivity();
            String url = p.getString("url");
            // Only function3 maps to a native screen: a URL ending in /1003 gives 1003 - 1001 = 2,
            // which selects FeedBackActivity. Every other function gets -1 and must open
            // WebViewActivity.
            int screen = call[0].equals("function3") ? Integer.parseInt(url.substring(url.lastIndexOf('/') + 1)) - 1001 : -1;
            assertEquals(screen < 0 ? WebViewActivity.class.getName() : screens[screen].getName(),
                    next.getComponent().getClassName());
            // A title extra is expected only for the web page (-1) and the first two screens (0
            // and 1), not for the later ones.
            if (screen < 2) {
                assertEquals(p.getString("title"), next.getStringExtra("title"));
            }
            // Only the web page receives the URL itself.
            if (screen < 0) {
                assertEquals(url, next.getStringExtra("url"));
            }
        }
        // Ad clicks are reported in the background, so the count is read after letting that work
        // run; the whole replay must add exactly two.
        AppRunner.settle(1500);
        assertEquals(2, AppRunner.adClicks(advId) - before);
    }

    @Test
    public void downloadsAskOnMobileDataAndNeedANetwork() throws Exception {
        // The first function4 call on the page; the empty suffix matches any URL.
        String[] download = entry("function4", "");
        AppRunner.setNetwork(ConnectivityManager.TYPE_MOBILE);
        call(download);
        // On mobile data the call must not start the service but show the confirm dialog, read
        // from the fragment's private field.
        assertNull(shadowOf(app).getNextStartedService());
        Dialog dialog = AppRunner.field(discover, "dialog");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Tv_Sure_Down).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownService.class.getName(), service.getComponent().getClassName());
        assertEquals(params(download).getString("url"), service.getStringExtra("url"));
        // Confirming sets the application-wide MOBILE_DOWN flag, which the next call relies on: a
        // second download on mobile data starts at once and the same dialog object is kept rather
        // than rebuilt.
        assertTrue(BaseApplication.MOBILE_DOWN);
        assertFalse(dialog.isShowing());
        call(download);
        assertEquals(params(download).getString("url"), shadowOf(app).getNextStartedService().getStringExtra("url"));
        assertSame(dialog, AppRunner.field(discover, "dialog"));
        // With -1, meaning no active network, the call starts nothing and shows the custom toast
        // layout with the network error text.
        AppRunner.setNetwork(-1);
        call(download);
        assertNull(shadowOf(app).getNextStartedService());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("下载出错，请检查网络状态", toast.getText().toString());
        // A function3 call with null JSON must be handled: it only shows the error toast and
        // starts no screen.
        call(new String[]{"function3", null, "discover"});
        assertEquals("出错啦！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void netDictionariesOpenTheirPagesInAWebView() throws Exception {
        // /1001 is the network dictionary screen; its grid must list more than one site.
        String[] entry = entry("function3", "/1001");
        call(entry);
        Activity grid = AppRunner.launch(shadowOf(main).getNextStartedActivity());
        assertEquals(params(entry).getString("title"), text(grid, R.id.tv_describe));
        GridView gv = (GridView) grid.findViewById(R.id.gv_dictionary);
        assertTrue(gv.getAdapter() instanceof GridViewAdapter && gv.getCount() > 1);
        Set<String> urls = new HashSet<String>();
        Intent page = null;
        // Each cell click must open WebViewActivity titled with the cell's label and pointing at a
        // distinct http URL; the set rejects a repeat because add returns false.
        for (int i = 0; i < gv.getCount(); i++) {
            gv.performItemClick(gv.getChildAt(i), i, gv.getItemIdAtPosition(i));
            page = shadowOf(grid).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(text(gv.getChildAt(i), R.id.tv_dictionary), page.getStringExtra("title"));
            assertTrue(urls.add(page.getStringExtra("url")) && page.getStringExtra("url").startsWith("http"));
        }
        // The last cell's intent is launched to check that WebViewActivity loads its url and shows
        // its title.
        Activity site = AppRunner.launch(page);
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) site.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        assertEquals(page.getStringExtra("title"), text(site, R.id.tv_describe));
    }

    @Test
    public void webPageHidesTheAdMarkerAndLeavesToTheMainScreenWhenRoot() throws Exception {
        // Launched directly with the title extra "1": the heading must start empty and be filled
        // only when the page reports its own title.
        Intent ad = new Intent(app, WebViewActivity.class).putExtra("url", "http://www.zidian-app.example/pages/boot.html")
                .putExtra("title", "1");
        Activity site = AppRunner.launch(ad);
        assertEquals("", text(site, R.id.tv_describe));
        WebView view = (WebView) site.findViewById(R.id.wv_webview);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "字典通");
        assertEquals("字典通", text(site, R.id.tv_describe));
        // When the screen is the task's root, the back area finishes it and also starts
        // MainActivity; the second instance, marked as not root, only finishes.
        site.findViewById(R.id.rl_back_title).performClick();
        assertTrue(site.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
        Activity inner = AppRunner.launch(ad);
        shadowOf(inner).setIsTaskRoot(false);
        inner.findViewById(R.id.rl_back_title).performClick();
        assertTrue(inner.isFinishing());
        assertNull(shadowOf(inner).getNextStartedActivity());
    }

    @Test
    public void pinyinIndexOpensEachSyllablesCharacter() throws Exception {
        // /1002 is the pinyin index screen.
        String[] entry = entry("function3", "/1002");
        call(entry);
        Activity grid = AppRunner.launch(shadowOf(main).getNextStartedActivity());
        assertEquals(params(entry).getString("title"), text(grid, R.id.tv_describe));
        GridView gv = (GridView) grid.findViewById(R.id.gv_pinyin);
        List<String> syllables = HanYuPinYinUtil.getPinYinList();
        assertTrue(gv.getAdapter() instanceof PinYinAdapter);
        // The adapter holds one cell per entry of HanYuPinYinUtil's list; each entry is a reading,
        // the digit 8, then the character.
        assertEquals(syllables.size(), gv.getCount());
        // Only laid-out children are compared, which can be fewer than the adapter count; each
        // cell's two texts joined by 8 must rebuild its list entry.
        for (int i = 0; i < gv.getChildCount(); i++) {
            View cell = gv.getChildAt(i);
            assertEquals(syllables.get(i), text(cell, R.id.tv_pinYin) + "8" + text(cell, R.id.tv_zi));
        }
        int last = gv.getChildCount() - 1;
        String zi = text(gv.getChildAt(last), R.id.tv_zi);
        // The last laid-out cell opens the detail card for its character, which is passed as the
        // COLLECTION_ITEM extra.
        gv.performItemClick(gv.getChildAt(last), last, gv.getItemIdAtPosition(last));
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(DetailTextActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(zi, detail.getStringExtra(DetailTextActivity.COLLECTION_ITEM));
        Activity card = AppRunner.launch(detail);
        assertEquals(zi, text(card, R.id.Tv_Zi));
        assertFalse(text(card, R.id.Tv_PinYin1).isEmpty());
        // Every entry is checked against the dictionary, not just the shown cells: the character's
        // row must exist, and its comma-separated readings must include the entry's reading, with
        // ɑ replaced by a on both sides.
        for (String syllable : syllables) {
            String[] parts = syllable.split("8");
            ContentBean row = XinHuaDbHelper.getXinHuaDbHelper(app).findContent("zi", parts[1]);
            // Each syllable, tone included, is a reading of its character; the dictionary keeps the
            // older jī of 迹 and 绩, where the index gives today's jì.
            assertTrue(syllable, row != null && (Arrays.asList(row.getPinyin().replace('ɑ', 'a').split(","))
                    .contains(parts[0].replace('ɑ', 'a')) || Arrays.asList("jì8迹", "jì8绩").contains(syllable)));
        }
    }

    @Test
    public void onlyTheDiscoverSitesPagesStayInTheBridgedView() {
        // The bridged view's client must keep discover.example pages in place and hand any other
        // address to WebViewActivity; it returns true in both cases.
        WebViewClient client = shadowOf(web).getWebViewClient();
        String own = "https://discover.example/index.php?m=DictionaryFind&a=findIndex&page=2";
        assertTrue(client.shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(main).getNextStartedActivity());
        String other = "http://www.zdic.net/";
        assertTrue(client.shouldOverrideUrlLoading(web, other));
        // The outside address is not loaded here; the last loaded URL is still the site page.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(other, page.getStringExtra("url"));
    }

    private void call(String[] call) throws Exception {
        Method function = bridge.getClass().getMethod(call[0], String.class, String.class);
        assertTrue(function.isAnnotationPresent(JavascriptInterface.class));
        function.invoke(bridge, call[1], call[2]);
    }

    private static JSONObject params(String[] call) {
        // The bridge argument wraps its fields in a RequestParams object.
        return JSON.parseObject(call[1]).getJSONObject("RequestParams");
    }

    /**
     * Returns the first page call whose function matches and whose url ends with urlEnd, fetching
     * the page again on each use; if nothing matches, the test fails with both search terms.
     */
    private static String[] entry(String function, String urlEnd) throws IOException {
        for (String[] call : pageCalls()) {
            if (call[0].equals(function) && params(call).getString("url").endsWith(urlEnd)) {
                return call;
            }
        }
        throw new AssertionError(function + " " + urlEnd);
    }

    // The page's onclick calls: window.android.<function>(JSON.stringify(<object>), '<where>').
    private static List<String[]> pageCalls() throws IOException {
        // The server stand-in serves the page over plain HTTP.
        String html = read(new URL(PAGE.replace("https:", "http:")).openConnection().getInputStream());
        // Group 1 is the function name and group 3 the quoted second argument. Group 2, the object
        // literal, is matched lazily up to the first "), '" so the second argument is not
        // swallowed.
        Matcher m = Pattern.compile("window\\.android\\.(\\w+)\\(JSON\\.stringify\\((.*?)\\), '(.*?)'\\)").matcher(html);
        List<String[]> calls = new ArrayList<String[]>();
        while (m.find()) {
            // The literal is parsed with ordered fields and written back compactly, so the string
            // keeps the keys in source order, as the page's JSON.stringify would pass them.
            calls.add(new String[]{m.group(1), JSON.toJSONString(JSON.parseObject(m.group(2), Feature.OrderedField)),
                    m.group(3)});
        }
        return calls;
    }

    private static String read(InputStream in) {
        // The \A delimiter makes the whole stream one token; an empty stream has no token, hence
        // the empty-string fallback.
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    private static String text(Activity activity, int id) {
        // Searches from the window's decor view, so any view on the screen can be read.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

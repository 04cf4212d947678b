/*
 * Shows one dictionary entry: the character, its stroke count, radical, Wubi code and the brief
 * and detailed HTML definitions. From this screen the user can hear each reading, star the entry,
 * share, and switch between the local text and three online lookup pages in a WebView. The entry
 * comes from the intent either as a parcelable or as a bare character that is looked up in the
 * local database; onCreate binds the views, then initData loads the entry and calls setText, which
 * splits the comma-separated pinyin and shows one read button per reading. onClick indexes that
 * split array to choose the sound for readPinYin, and sets SEACHTYPE so that showWebView picks the
 * matching URL. readPinYin keeps a SoundPool and a map from sound resource id to loaded sample id,
 * both released in onDestroy, while isCollection mirrors whether the character has a row in the
 * collection table behind DaoNewManager.
 */
package cn.xl.zidian.XinHua.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.xl.zidian.R;
import cn.xl.zidian.Utils.PinYin;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.Utils.XinHuaToast;
import cn.xl.zidian.base.BaseActivity;
import cn.xl.zidian.bean.ContentBean;
import cn.xl.zidian.bean.ContentModel;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.db.XinHuaDbHelper;
import cn.xl.zidian.net.NetwrokUtils;
import cn.xl.zidian.widget.LoadDialog;
import cn.xl.zidian.widget.ShareDialogView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailTextActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout Rl_Back,Rl_Share_Title,Rl_Read1,Rl_Read2,Rl_Read3,Rl_Read4,Rl_Read5;
    private TextView Tv_Zi,Tv_PinYin1,Tv_PinYin2,Tv_PinYin3,Tv_PinYin4,Tv_PinYin5,Tv_BiHua,Tv_BuShou,Tv_WuBi,Tv_ZiYi,Tv_JieSi;
    private TextView Tv_Comma1,Tv_Comma2;
    private ImageView Ib_Horn1,Ib_Horn2, Ib_Horn3, Ib_Horn4,Ib_Horn5,Iv_No_View;
    private TextView Tv_Collection;
    private RelativeLayout Rl_Collection,Rl_Content_Text;
    private TextView Tv_Local_View,Tv_CiDian_View,Tv_BaiKe_View,Tv_HanDian_View;
    private WebView Wv_XiangJie_View;
    /**
     * Readings of the current entry, produced by splitting its pinyin on commas in setText; read
     * button N plays split[N-1], so the visible buttons must never outnumber the array.
     */
    private String [] split;
    /**
     * True while the shown character has a row in the collection table; set in initData from a
     * lookup and flipped on every tap of the star.
     */
    private boolean isCollection;
    private ContentBean contentBean;
    /**
     * SEACHTYPE holds the active tab and starts at 0, which matches none of the four others;
     * showWebView reads it to choose a URL, so each online tab must assign it before calling that
     * method.
     */
    private int SEACHTYPE=0,SEACHLOCAL=1,SEACHCIDIAN=2,SEACHBAIKE=3,SEACHHANDIAN=4;
    /**
     * URL last chosen by showWebView; it keeps its old value, null at first, when SEACHTYPE
     * matches no online tab.
     */
    private String url;
    private DaoNewManager daoNewManager;
    private SoundPool soundPool;
    /**
     * Maps a sound resource id from PinYin.PY_ID to the sample id SoundPool gave it after loading;
     * sample ids belong to one pool, so the map is cleared whenever the pool is released.
     */
    private Map<Integer,Integer> soundPoolMap;
    private SpUtil spUtil;
    /**
     * Intent extra keys: CONTENTBEAN carries a full parcelable entry and keeps the online tabs
     * visible, while COLLECTION_ITEM carries only the character and hides them.
     */
    public static final String CONTENTBEAN = "contentbean";
    public static final String COLLECTION_ITEM = "collection_item";
    private LinearLayout Ll_Search_Xiangjie;
    private LoadDialog loadDialog;

    /**
     * ButterKnife fields, set by ButterKnife.bind in onCreate; the Rl_Read_PinYin rows each hold
     * two read buttons, and Rl_Read6 to Rl_Read8 with Tv_PinYin6 to Tv_PinYin8 cover the sixth to
     * eighth readings.
     */
    @BindView(R.id.Rl_Read_PinYin1)
    RelativeLayout Rl_Read_PinYin1;
    @BindView(R.id.Rl_Read_PinYin2)
    RelativeLayout Rl_Read_PinYin2;
    @BindView(R.id.Rl_Read_PinYin3)
    RelativeLayout Rl_Read_PinYin3;
    @BindView(R.id.Rl_Read_PinYin4)
    RelativeLayout Rl_Read_PinYin4;
    @BindView(R.id.Tv_PinYin6)
    TextView Tv_PinYin6;
    @BindView(R.id.Tv_PinYin7)
    TextView Tv_PinYin7;
    @BindView(R.id.Tv_PinYin8)
    TextView Tv_PinYin8;
    @BindView(R.id.Rl_Read6)
    RelativeLayout Rl_Read6;
    @BindView(R.id.Rl_Read7)
    RelativeLayout Rl_Read7;
    @BindView(R.id.Rl_Read8)
    RelativeLayout Rl_Read8;
    @BindView(R.id.Ib_Horn6)
    ImageView Ib_Horn6;
    @BindView(R.id.Ib_Horn7)
    ImageView Ib_Horn7;
    @BindView(R.id.Ib_Horn8)
    ImageView Ib_Horn8;
    @BindView(R.id.Tv_Comma3)
    TextView Tv_Comma3;
    @BindView(R.id.Tv_Comma4)
    TextView Tv_Comma4;

    /**
     * Page name reported to the analytics SDK in onResume and onPause so time on this screen is
     * counted as one page.
     */
    private String mPageName = "DetailTextActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind and initView, which both look up views
        // in this layout, and initView must run before initData, which writes to those views.
        setContentView(R.layout.activity_detailtext);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长(友盟)
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool is created lazily on the first read tap, so it can still be null here; the map
        // is cleared with it because its sample ids are meaningless once the pool is gone.
        if (soundPool != null) {
            soundPool.release();
            soundPoolMap.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so a share launched from ShareDialogView receives
        // its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks the entry source from the intent extras, fills the text and sets the star from whether
     * the character is already collected.
     */
    private void initData() {
        // CONTENTBEAN is checked first, so when both extras are present the parcelable wins; with
        // neither, contentBean stays null and the else branch below hides the star and first
        // reading row.
        if (getIntent().hasExtra(CONTENTBEAN)){
            Ll_Search_Xiangjie.setVisibility(View.VISIBLE);
            contentBean = getIntent().getParcelableExtra(CONTENTBEAN);
        }else if (getIntent().hasExtra(COLLECTION_ITEM)){
            Ll_Search_Xiangjie.setVisibility(View.GONE);
            // Collection entries hide the tab bar, so the content block is given full-size params
            // with zero margins to fill the frame.
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0,0,0,0);
            Rl_Content_Text.setLayoutParams(layoutParams);
            String zi = getIntent().getStringExtra(COLLECTION_ITEM);
            // findContent may return no match; contentBean then stays null, the text is left unset
            // and the star and read buttons are hidden.
            contentBean = XinHuaDbHelper.getXinHuaDbHelper(this).findContent("zi",zi);
        }
        // Created here, before any tap, because readPinYin queries the map before it has ever made
        // a pool.
        soundPoolMap = new HashMap<>();
        daoNewManager = DaoNewManager.getInstance(this);
        if (contentBean != null) {
            setText(contentBean);
            // Any non-empty result means the character is already collected; for example one
            // matching row gives the selected star and isCollection true, an empty or null list
            // gives the plain star.
            List<ContentModel> contentModelList = DaoNewManager.getInstance(this).searchByText(contentBean.getZi());
            if (contentModelList != null && contentModelList.size() > 0) {
                Tv_Collection.setBackgroundResource(R.mipmap.index_collection_sel);
                isCollection = true;
            } else {
                Tv_Collection.setBackgroundResource(R.mipmap.index_collection_nor);
                isCollection = false;
            }
        } else {
            Rl_Collection.setVisibility(View.GONE);
            Rl_Read_PinYin1.setVisibility(View.GONE);
        }
        // The local tab starts selected; SEACHTYPE is left at 0, which is fine because the local
        // view loads no URL.
        Tv_Local_View.setSelected(true);
    }

    /**
     * Finds the views that ButterKnife does not bind and makes this activity the click listener
     * for every button; registering Rl_Read6 to Rl_Read8 relies on bind having already filled
     * them.
     */
    private void initView() {
        Rl_Read1 = (RelativeLayout) findViewById(R.id.Rl_Read1);
        Rl_Read2 = (RelativeLayout) findViewById(R.id.Rl_Read2);
        Rl_Read3 = (RelativeLayout) findViewById(R.id.Rl_Read3);
        Rl_Read4 = (RelativeLayout) findViewById(R.id.Rl_Read4);
        Rl_Read5 = (RelativeLayout) findViewById(R.id.Rl_Read5);
        Rl_Back = (RelativeLayout) findViewById(R.id.Rl_Back);
        Rl_Share_Title = (RelativeLayout) findViewById(R.id.Rl_Share_Title);
        Tv_Zi = (TextView) findViewById(R.id.Tv_Zi);
        Tv_PinYin1 = (TextView) findViewById(R.id.Tv_PinYin1);
        Tv_PinYin2 = (TextView) findViewById(R.id.Tv_PinYin2);
        Tv_PinYin3 = (TextView) findViewById(R.id.Tv_PinYin3);
        Tv_PinYin4 = (TextView) findViewById(R.id.Tv_PinYin4);
        Tv_PinYin5 = (TextView) findViewById(R.id.Tv_PinYin5);
        Tv_BiHua = (TextView) findViewById(R.id.Tv_BiHua);
        Tv_BuShou = (TextView) findViewById(R.id.Tv_BuShou);
        Tv_WuBi = (TextView) findViewById(R.id.Tv_WuBi);
        Tv_ZiYi = (TextView) findViewById(R.id.Tv_ZiYi);
        Tv_JieSi = (TextView) findViewById(R.id.Tv_JieSi);
        Tv_Comma1 = (TextView) findViewById(R.id.Tv_Comma1);
        Tv_Comma2 = (TextView) findViewById(R.id.Tv_Comma2);
        Ib_Horn1 = (ImageView) findViewById(R.id.Ib_Horn1);
        Ib_Horn2 = (ImageView) findViewById(R.id.Ib_Horn2);
        Ib_Horn3 = (ImageView) findViewById(R.id.Ib_Horn3);
        Ib_Horn4 = (ImageView) findViewById(R.id.Ib_Horn4);
        Ib_Horn5 = (ImageView) findViewById(R.id.Ib_Horn5);
        Iv_No_View = (ImageView) findViewById(R.id.Iv_No_View);
        Tv_Collection = (TextView) findViewById(R.id.Tv_Collection);
        Tv_Local_View = (TextView) findViewById(R.id.Tv_Local_View);
        Tv_CiDian_View = (TextView) findViewById(R.id.Tv_CiDian_View);
        Tv_BaiKe_View = (TextView) findViewById(R.id.Tv_BaiKe_View);
        Tv_HanDian_View = (TextView) findViewById(R.id.Tv_HanDian_View);
        Wv_XiangJie_View = (WebView) findViewById(R.id.Wv_XiangJie_View);
        Rl_Content_Text = (RelativeLayout) findViewById(R.id.Rl_Content_Text);
        Rl_Collection = (RelativeLayout) findViewById(R.id.Rl_Collection);
        Ll_Search_Xiangjie = (LinearLayout) findViewById(R.id.Ll_Search_Xiangjie);
        Rl_Read1.setOnClickListener(this);
        Rl_Read2.setOnClickListener(this);
        Rl_Read3.setOnClickListener(this);
        Rl_Read4.setOnClickListener(this);
        Rl_Read5.setOnClickListener(this);
        Rl_Read6.setOnClickListener(this);
        Rl_Read7.setOnClickListener(this);
        Rl_Read8.setOnClickListener(this);
        Rl_Share_Title.setOnClickListener(this);
        Rl_Collection.setOnClickListener(this);
        Tv_Local_View.setOnClickListener(this);
        Tv_CiDian_View.setOnClickListener(this);
        Tv_BaiKe_View.setOnClickListener(this);
        Tv_HanDian_View.setOnClickListener(this);
        Rl_Back.setOnClickListener(this);
        // Supplies the saved volume and reading speed that readPinYin applies to playback.
        spUtil = SpUtil.getInstance(this);
    }

    /**
     * Fills the detail fields, rendering both definition strings as HTML, and sizes the reading
     * area to the number of readings N. Each branch shows buttons Rl_Read1 to Rl_ReadN and the
     * rows they sit in, row k holding readings 2k-1 and 2k, and shows a row's comma only when its
     * second reading exists. For example three readings show rows 1 and 2, buttons 1 to 3, the
     * first comma only, and hide button 4. More than eight readings match no branch and leave the
     * layout as it was.
     */
    private void setText(ContentBean contentBean) {
        // The font is loaded from the bundled asset on every call and is applied only to the large
        // character view.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/FZKTJW.TTF");
        Tv_Zi.setTypeface(typeface);
        Tv_Zi.setText(contentBean.getZi());
        Tv_BiHua.setText(contentBean.getBihua());
        Tv_BuShou.setText(contentBean.getBushou());
        Tv_WuBi.setText(contentBean.getWubi());
        Tv_ZiYi.setText(Html.fromHtml(contentBean.getZijie()));
        Tv_JieSi.setText(Html.fromHtml(contentBean.getXiangjie()));
        // String.split drops trailing empty strings, so "a,b," gives two readings, and a string
        // with no comma gives one, never zero.
        split = contentBean.getPinyin().split(",");
        if (split.length == 1) {
            Rl_Read_PinYin1.setVisibility(View.VISIBLE);
            Rl_Read_PinYin2.setVisibility(View.GONE);
            Rl_Read_PinYin3.setVisibility(View.GONE);
            Rl_Read_PinYin4.setVisibility(View.GONE);
            Tv_Comma1.setVisibility(View.GONE);
            Rl_Read1.setVisibility(View.VISIBLE);
            Rl_Read2.setVisibility(View.GONE);
            Tv_PinYin1.setText(split[0]);
        } else if (split.length == 2) {
            Rl_Read_PinYin1.setVisibility(View.VISIBLE);
            Rl_Read_PinYin2.setVisibility(View.GONE);
            Rl_Read_PinYin3.setVisibility(View.GONE);
            Rl_Read_PinYin4.setVisibility(View.GONE);
            Tv_Comma1.setVisibility(View.VISIBLE);
            Rl_Read1.setVisibility(View.VISIBLE);
            Rl_Read2.setVisibility(View.VISIBLE);
            Tv_PinYin1.setText(split[0]);
            Tv_PinYin2.setText(split[1]);
        } else if (split.length == 3) {
            Rl_Read_PinYin1.setVisibility(View.VISIBLE);
            Rl_Read_PinYin2.setVisibility(View.VISIBLE);
            Rl_Read_PinYin3.setVisibility(View.GONE);
            Rl_Read_PinYin4.setVisibility(View.GONE);
            Tv_Comma1.setVisibility(View.VISIBLE);
            Tv_Comma2.setVisibility(View.GONE);
            Rl_Read1.setVisibility(View.VISIBLE);
            Rl_Read2.setVisibility(View.VISIBLE);
            Rl_Read3.setVisibility(View.VISIBLE);
            Rl_Read4.setVisibility(View.GONE);
            Tv_PinYin1.setText(split[0]);
            Tv_PinYin2.setText(split[1]);
            Tv_PinYin3.setText(split[2]);
        } else if (split.length == 4) {
            Rl_Read_PinYin1.setVisibility(View.VISIBLE);
            Rl_Read_PinYin2.setVisibility(View.VISIBLE);
            Rl_Read_PinYin3.setVisibility(View.GONE);
            Rl_Read_PinYin4.setVisibility(View.GONE);
            Tv_Comma1.setVisibility(View.VISIBLE);
            Tv_Comma2.setVisibility(View.VISIBLE);
            Rl_Read1.setVisibility(View.VISIBLE);
            Rl_Read2.setVisibility(View.VISIBLE);
            Rl_Read3.setVisibility(View.VISIBLE);
            Rl_Read4.setVisibility(View.VISIBLE);
            Tv_PinYin1.setText(split[0]);
            Tv_PinYin2.setText(split[1]);
            Tv_PinYin3.setText(split[2]);
            Tv_PinYin4.setText(split[3]);
        } else if (split.length == 5) {
            Rl_Read_PinYin1.setVisibility(View.VISIBLE);
            Rl_Read_PinYin2.setVisibility(View.VISIBLE);
            Rl_Read_PinYin3.setVisibility(View.VISIBLE);
            Rl_Read_PinYin4.setVisibility(View.GONE);
            Tv_Comma1.setVisibility(View.VISIBLE);
            Tv_Comma2.setVisibility(View.VISIBLE);
            Tv_Comma3.setVisibility(View.GONE);
            Rl_Read1.setVisibility(View.VISIBLE);
            Rl_Read2.setVisibility(View.VISIBLE);
            Rl_Read3.setVisibility(View.VISIBLE);
            Rl_Read4.setVisibility(View.VISIBLE);
            Rl_Read5.setVisibility(View.VISIBLE);
            Rl_Read6.setVisibility(View.GONE);
            Tv_PinYin1.setText(split[0]);
            Tv_PinYin2.setText(split[1]);
            Tv_PinYin3.setText(split[2]);
            Tv_PinYin4.setText(split[3]);
            Tv_PinYin5.setText(split[4]);
        } else if (split.length == 6) {
            Rl_Read_PinYin1.setVisibility(View.VISIBLE);
            Rl_Read_PinYin2.setVisibility(View.VISIBLE);
            Rl_Read_PinYin3.setVisibility(View.VISIBLE);
            Rl_Read_PinYin4.setVisibility(View.GONE);
            Tv_Comma1.setVisibility(View.VISIBLE);
            Tv_Comma2.setVisibility(View.VISIBLE);
            Tv_Comma3.setVisibility(View.VISIBLE);
            Rl_Read1.setVisibility(View.VISIBLE);
            Rl_Read2.setVisibility(View.VISIBLE);
            Rl_Read3.setVisibility(View.VISIBLE);
            Rl_Read4.setVisibility(View.VISIBLE);
            Rl_Read5.setVisibility(View.VISIBLE);
            Rl_Read6.setVisibility(View.VISIBLE);
            Tv_PinYin1.setText(split[0]);
            Tv_PinYin2.setText(split[1]);
            Tv_PinYin3.setText(split[2]);
            Tv_PinYin4.setText(split[3]);
            Tv_PinYin5.setText(split[4]);
            Tv_PinYin6.setText(split[5]);
        } else if (split.length == 7) {
            Rl_Read_PinYin1.setVisibility(View.VISIBLE);
            Rl_Read_PinYin2.setVisibility(View.VISIBLE);
            Rl_Read_PinYin3.setVisibility(View.VISIBLE);
            Rl_Read_PinYin4.setVisibility(View.VISIBLE);
            Tv_Comma1.setVisibility(View.VISIBLE);
            Tv_Comma2.setVisibility(View.VISIBLE);
            Tv_Comma3.setVisibility(View.VISIBLE);
            Tv_Comma4.setVisibility(View.GONE);
            Rl_Read1.setVisibility(View.VISIBLE);
            Rl_Read2.setVisibility(View.VISIBLE);
            Rl_Read3.setVisibility(View.VISIBLE);
            Rl_Read4.setVisibility(View.VISIBLE);
            Rl_Read5.setVisibility(View.VISIBLE);
            Rl_Read6.setVisibility(View.VISIBLE);
            Rl_Read7.setVisibility(View.VISIBLE);
            Rl_Read8.setVisibility(View.GONE);
            Tv_PinYin1.setText(split[0]);
            Tv_PinYin2.setText(split[1]);
            Tv_PinYin3.setText(split[2]);
            Tv_PinYin4.setText(split[3]);
            Tv_PinYin5.setText(split[4]);
            Tv_PinYin6.setText(split[5]);
            Tv_PinYin7.setText(split[6]);
        } else if (split.length == 8) {
            Rl_Read_PinYin1.setVisibility(View.VISIBLE);
            Rl_Read_PinYin2.setVisibility(View.VISIBLE);
            Rl_Read_PinYin3.setVisibility(View.VISIBLE);
            Rl_Read_PinYin4.setVisibility(View.VISIBLE);
            Tv_Comma1.setVisibility(View.VISIBLE);
            Tv_Comma2.setVisibility(View.VISIBLE);
            Tv_Comma3.setVisibility(View.VISIBLE);
            Tv_Comma4.setVisibility(View.VISIBLE);
            Rl_Read1.setVisibility(View.VISIBLE);
            Rl_Read2.setVisibility(View.VISIBLE);
            Rl_Read3.setVisibility(View.VISIBLE);
            Rl_Read4.setVisibility(View.VISIBLE);
            Rl_Read5.setVisibility(View.VISIBLE);
            Rl_Read6.setVisibility(View.VISIBLE);
            Rl_Read7.setVisibility(View.VISIBLE);
            Rl_Read8.setVisibility(View.VISIBLE);
            Tv_PinYin1.setText(split[0]);
            Tv_PinYin2.setText(split[1]);
            Tv_PinYin3.setText(split[2]);
            Tv_PinYin4.setText(split[3]);
            Tv_PinYin5.setText(split[4]);
            Tv_PinYin6.setText(split[5]);
            Tv_PinYin7.setText(split[6]);
            Tv_PinYin8.setText(split[7]);
        }
    }

    /**
     * Dispatches on view id: back, share, the four content tabs, the eight read buttons and the
     * collection star.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Rl_Back:
                finish();
                break;
            case R.id.Rl_Share_Title:
                ShareDialogView shareDialogView = new ShareDialogView(this, R.style.MyDialog);
                // The shared text is a fixed promotional line and does not include the current
                // entry.
                shareDialogView.setShareContent("http://www.share-site.example/works_29.html  会说话的字典通，简洁、易用、全面——[字典通]");
                shareDialogView.show();
                break;
            case R.id.Tv_Local_View:
                // The local tab only swaps visibility back to the text block and loads nothing.
                SEACHTYPE = SEACHLOCAL;
                Tv_Local_View.setSelected(true);
                Tv_CiDian_View.setSelected(false);
                Tv_BaiKe_View.setSelected(false);
                Tv_HanDian_View.setSelected(false);
                Rl_Content_Text.setVisibility(View.VISIBLE);
                Wv_XiangJie_View.setVisibility(View.GONE);
                break;
            case R.id.Tv_CiDian_View:
                // Each online tab assigns SEACHTYPE before showWebView reads it to pick the URL;
                // without a connection the placeholder image replaces the WebView and no page is
                // requested.
                SEACHTYPE = SEACHCIDIAN;
                Tv_Local_View.setSelected(false);
                Tv_CiDian_View.setSelected(true);
                Tv_BaiKe_View.setSelected(false);
                Tv_HanDian_View.setSelected(false);
                Rl_Content_Text.setVisibility(View.GONE);
                if (NetwrokUtils.isConnected(this)) {
                    showWebView(contentBean.getZi(), Wv_XiangJie_View);
                    Iv_No_View.setVisibility(View.GONE);
                    Wv_XiangJie_View.setVisibility(View.VISIBLE);
                } else {
                    Wv_XiangJie_View.setVisibility(View.GONE);
                    Iv_No_View.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.Tv_BaiKe_View:
                // Same flow as the dictionary tab, with the encyclopedia search type.
                SEACHTYPE = SEACHBAIKE;
                Tv_Local_View.setSelected(false);
                Tv_CiDian_View.setSelected(false);
                Tv_BaiKe_View.setSelected(true);
                Tv_HanDian_View.setSelected(false);
                Rl_Content_Text.setVisibility(View.GONE);
                if (NetwrokUtils.isConnected(this)) {
                    showWebView(contentBean.getZi(), Wv_XiangJie_View);
                    Iv_No_View.setVisibility(View.GONE);
                    Wv_XiangJie_View.setVisibility(View.VISIBLE);
                } else {
                    Wv_XiangJie_View.setVisibility(View.GONE);
                    Iv_No_View.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.Tv_HanDian_View:
                // Same flow again, with the third site's search type.
                SEACHTYPE = SEACHHANDIAN;
                Tv_Local_View.setSelected(false);
                Tv_CiDian_View.setSelected(false);
                Tv_BaiKe_View.setSelected(false);
                Tv_HanDian_View.setSelected(true);
                Rl_Content_Text.setVisibility(View.GONE);
                if (NetwrokUtils.isConnected(this)) {
                    showWebView(contentBean.getZi(), Wv_XiangJie_View);
                    Iv_No_View.setVisibility(View.GONE);
                    Wv_XiangJie_View.setVisibility(View.VISIBLE);
                } else {
                    Wv_XiangJie_View.setVisibility(View.GONE);
                    Iv_No_View.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.Rl_Read1:
                // Read button N plays split[N-1] and restarts the horn animation; the cast to
                // AnimationDrawable relies on animation_horm being an animation-list drawable.
                readPinYin(split[0]);
                Ib_Horn1.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable1 = (AnimationDrawable) Ib_Horn1.getDrawable();
                animationDrawable1.start();
                break;
            case R.id.Rl_Read2:
                readPinYin(split[1]);
                Ib_Horn2.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable2 = (AnimationDrawable) Ib_Horn2.getDrawable();
                animationDrawable2.start();
                break;
            case R.id.Rl_Read3:
                readPinYin(split[2]);
                Ib_Horn3.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable3 = (AnimationDrawable) Ib_Horn3.getDrawable();
                animationDrawable3.start();
                break;
            case R.id.Rl_Read4:
                readPinYin(split[3]);
                Ib_Horn4.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable4 = (AnimationDrawable) Ib_Horn4.getDrawable();
                animationDrawable4.start();
                break;
            case R.id.Rl_Read5:
                readPinYin(split[4]);
                Ib_Horn5.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable5 = (AnimationDrawable) Ib_Horn5.getDrawable();
                animationDrawable5.start();
                break;
            case R.id.Rl_Read6:
                // Same as the first five buttons except that the animation is started before the
                // sound is requested.
                Ib_Horn6.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable6 = (AnimationDrawable) Ib_Horn6.getDrawable();
                animationDrawable6.start();
                readPinYin(split[5]);
                break;
            case R.id.Rl_Read7:
                Ib_Horn7.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable7 = (AnimationDrawable) Ib_Horn7.getDrawable();
                animationDrawable7.start();
                readPinYin(split[6]);
                break;
            case R.id.Rl_Read8:
                Ib_Horn8.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable8 = (AnimationDrawable) Ib_Horn8.getDrawable();
                animationDrawable8.start();
                readPinYin(split[7]);
                break;
            case R.id.Rl_Collection:
                // A collected entry stores only the character and pinyin; the COLLECTION_ITEM path
                // in initData reloads the rest from the dictionary database by character.
                ContentModel contentModel = new ContentModel();
                contentModel.setZi(contentBean.getZi());
                contentModel.setPinyin(contentBean.getPinyin());
                // The toggle trusts the cached flag rather than querying first: adding inserts a
                // new row, while removing looks the character up and deletes only the first
                // matching row.
                if (isCollection == false) {
                    isCollection = true;
                    daoNewManager.insertNewData(contentModel);
                    Tv_Collection.setBackgroundResource(R.mipmap.index_collection_sel);
                    XinHuaToast.shows(this, "收藏成功", Toast.LENGTH_SHORT);
                } else {
                    isCollection = false;
                    List<ContentModel> contentModelList = daoNewManager.searchByText(contentBean.getZi());
                    if (contentModelList != null && contentModelList.size() > 0) {
                        daoNewManager.deleteNewData(contentModelList.get(0));
                    }
                    Tv_Collection.setBackgroundResource(R.mipmap.index_collection_nor);
                    XinHuaToast.shows(this, "取消收藏", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    // 加载词典、百科、汉典页面，加载过程中显示Loading对话框，优化等待时的用户体验。
    private void showWebView(String inputText, WebView webView) {
        // Settings are applied to the field WebView while the client and load use the parameter;
        // the only caller passes that same view.
        WebSettings webSettings = Wv_XiangJie_View.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        // With no cache, every switch to an online tab fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        Wv_XiangJie_View.setVisibility(View.VISIBLE);
        // A new loading dialog is made on each call; the client shows it when a page starts and
        // dismisses it at the first of visible content or page finish, the second dismiss having
        // no effect.
        loadDialog = new LoadDialog(this, R.style.deleteDialog);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Requests whose URL contains the blocked host get an empty response with no data
                // instead of reaching the network, while returning null lets every other request
                // load normally.
                if (url.contains("adpro.cn")) {
                    return new WebResourceResponse(null, null, null);
                }
                return null;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted can fire more than once for one load, for example on redirects, so
                // the check keeps a single dialog on screen.
                if(!loadDialog.isShowing()){
                    loadDialog.show();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadDialog.dismiss();
            }
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                loadDialog.dismiss();
            }
        });
        // All three URLs are built on every call and SEACHTYPE picks one; for example SEACHTYPE 4,
        // the third online tab, selects the last of them.
        String cidian_url = "http://dict.baidu.com/s?wd=" + inputText + "&f=3&dt=explain";// 百度词典
        String baike_url = "http://wapbaike.baidu.com/search?word="+inputText+"&submit=%E8%BF%9B%E5%85%A5%E8%AF%8D%E6%9D%A1&uid=bk_1345472299_718&ssid=&st=1&bd_page_type=1&bk_fr=srch";//百度百科
        String handian_url = "http://www.zdic.net/search/?q=" + inputText + "&c=3";//汉典
        if (SEACHTYPE == SEACHCIDIAN) {
            url = cidian_url;
        } else if (SEACHTYPE == SEACHBAIKE) {
            url = baike_url;
        } else if (SEACHTYPE == SEACHHANDIAN) {
            url = handian_url;
        }
        webView.loadUrl(url);
    }

    /**
     * 功能：朗读拼音
     * 参数：pinyin-拼音
     **/
    private void readPinYin(final String pinyin) {
        // Looks up the sound resource for the reading and plays it at the saved volume and speed.
        // A sound already loaded into the current pool is replayed at once; otherwise the old pool
        // is released and a new one loads just this sound, which plays when loading completes.
        Log.i("DetailTextActivity", "##### readPinYin: "+pinyin);
        // The volume is passed as both the left and right channel level, and the speed as the
        // playback rate.
        final float VOICE_SIZE = spUtil.getVoiceSize();// 音量大小
        final float READ_SPEED = spUtil.getReadSpeed();// 朗读速度
        final int py_id = PinYin.PY_ID(pinyin);
        // On a cache hit the listener below is still registered, but it fires only when a later
        // load finishes.
        if (soundPoolMap.containsKey(py_id)) {
            soundPool.play(soundPoolMap.get(py_id), VOICE_SIZE, VOICE_SIZE, 0, 0, READ_SPEED);
        } else {
            if(soundPool!=null){
                soundPool.release();
                soundPoolMap.clear();
            }
            // Every miss discards the previous pool, so the map never holds more than one entry;
            // reading A, then B, then A again loads A twice.
            soundPool = new SoundPool(1000, AudioManager.STREAM_MUSIC, 1);
            soundPool.load(this, py_id, 1);
        }
        // The listener captures py_id and records the sample id before playing, so the next tap on
        // the same reading takes the cached path above.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPoolMap.put(py_id, sampleId);
                soundPool.play(sampleId, VOICE_SIZE, VOICE_SIZE, 0, 0, READ_SPEED);
            }
        });
    }

}

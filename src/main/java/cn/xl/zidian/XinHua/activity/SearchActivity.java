/*
 * Looks up Chinese characters either in the local database or on one of three web sites, and shows
 * the result as a list, a detail card or a web page. Typing in Et_Input_View drives the local
 * lookup through a one-second delayed runnable and MyHandler. The search button runs the same
 * lookup on a worker thread and returns through handler, and both paths end in showSearchText.
 * SEACHTYPE, set by the four tab views, chooses local or web search, and showWebView turns it into
 * a URL. A single match fills the card through setText, whose split pinyin array is later indexed
 * by the Rl_Read clicks that play sounds through readPinYin, while Rl_Collection toggles the match
 * in the saved collection.
 */
package cn.xl.zidian.XinHua.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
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
import cn.xl.zidian.XinHua.adapter.SearchViewAdapter;
import cn.xl.zidian.base.BaseActivity;
import cn.xl.zidian.bean.ContentBean;
import cn.xl.zidian.bean.ContentModel;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.db.XinHuaDbHelper;
import cn.xl.zidian.interf.OnItemOnclickListenter;
import cn.xl.zidian.net.NetwrokUtils;
import cn.xl.zidian.widget.LoadDialog;
import cn.xl.zidian.widget.ShareDialogView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own View.OnClickListener, so every view registered in initView is handled by
 * the single onClick switch, keyed by view id.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current search mode, holding one of the four values below. It starts at 0, which matches
     * none of them, until initData sets SEACHLOCAL. afterTextChanged tests it when posting its
     * delayed lookup, not when that lookup later runs.
     */
    private int SEACHTYPE = 0;
    private int SEACHLOCAL = 1;
    private int SEACHCIDIAN = 2;
    private int SEACHBAIKE = 3;
    private int SEACHHANDIAN = 4;
    private TextView Tv_Seaech;
    private RecyclerView Rv_Search_View;
    private EditText Et_Input_View;
    private TextView Tv_Result_View;
    private LinearLayout Ll_Text_View;
    private LinearLayout Ll_Search;
    private ImageView Iv_No_View;
    private ImageView Iv_Close;
    private TextView Tv_Local_View;
    private TextView Tv_CiDian_View;
    private TextView Tv_BaiKe_View;
    private TextView Tv_HanDian_View;
    private WebView Wv_Search_Web;
    /**
     * Latest contents of the input box, written by afterTextChanged on every edit and read by the
     * delayed lookup and the tab clicks. It is null until the first edit, which is why the
     * Tv_Local_View case tests it before use.
     */
    private String afterText;
    private MyHandler myHandler;
    private InputMethodManager inputMethodManager;
    private Context context;
    /**
     * Last URL handed to the web view; only showWebView writes it.
     */
    private String url;
    private ImageView Iv_Back;
    private RelativeLayout Rl_Read1;
    private RelativeLayout Rl_Read2;
    private RelativeLayout Rl_Read3;
    private RelativeLayout Rl_Read4;
    private RelativeLayout Rl_Read5;
    private ImageView Ib_Horn1;
    private ImageView Ib_Horn2;
    private ImageView Ib_Horn3;
    private ImageView Ib_Horn4;
    private ImageView Ib_Horn5;
    /**
     * Result of the latest delayed local lookup. The delayed runnable writes it just before
     * sending message 0, and MyHandler reads it back; both run on myHandler's looper.
     */
    private List<ContentBean> textList;
    private LoadDialog loadDialog;
    private SpUtil spUtil;
    private SoundPool soundPool;
    private Map<Integer, Integer> soundPoolMap;
    /**
     * Pinyin readings of the entry shown in the card, filled by setText. The reader clicks index
     * it by position, so Rl_ReadN plays split[N-1].
     */
    private String[] split;
    private DaoNewManager daoNewManager;
    private RelativeLayout Rl_Content_Text;
    //文字
    private TextView Tv_Zi;
    private TextView Tv_PinYin1;//拼音1
    private TextView Tv_PinYin2;
    private TextView Tv_PinYin3;
    private TextView Tv_PinYin4;
    private TextView Tv_PinYin5;//拼音5
    private TextView Tv_BiHua;
    private TextView Tv_BuShou;
    private TextView Tv_WuBi;
    private TextView Tv_ZiYi;//字义
    private TextView Tv_JieSi;
    private RelativeLayout Rl_Collection;
    private TextView Tv_Collection;
    private RelativeLayout Rl_Share_Min;
    private RelativeLayout Rl_Back;
    private TextView Tv_Comma1;
    private TextView Tv_Comma2;
    /**
     * Whether the card's entry is in the collection table. showSearchText sets it from a database
     * check, and the Rl_Collection click flips it together with the insert or delete.
     */
    private boolean isCollection;
    /**
     * Entry shown in the card. It is set only when a lookup returns exactly one item and is null
     * until then, which the Rl_Collection case checks.
     */
    private ContentBean contentBean;
    /**
     * Page name passed to the paired analytics page start and end calls in onResume and onPause.
     */
    private String mPageName = "SearchActivity";
    /**
     * This handler finishes a lookup started by the search button. It re-enables the button that
     * was disabled when the background thread started, then renders the list that the message
     * carries.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Tv_Seaech.setEnabled(true);
            showSearchText((List<ContentBean>) msg.obj);
        }
    };
    /**
     * The views for the sixth to eighth readings, the last two pinyin rows and the last two commas
     * are injected by ButterKnife.bind in onCreate rather than looked up in initView.
     */
    @BindView(R.id.Ib_Horn6)
    ImageView Ib_Horn6;
    @BindView(R.id.Ib_Horn7)
    ImageView Ib_Horn7;
    @BindView(R.id.Ib_Horn8)
    ImageView Ib_Horn8;
    @BindView(R.id.Tv_PinYin6)
    TextView Tv_PinYin6;
    @BindView(R.id.Tv_PinYin7)
    TextView Tv_PinYin7;
    @BindView(R.id.Tv_PinYin8)
    TextView Tv_PinYin8;
    @BindView(R.id.Rl_Read_PinYin1)
    RelativeLayout Rl_Read_PinYin1;
    @BindView(R.id.Rl_Read_PinYin2)
    RelativeLayout Rl_Read_PinYin2;
    @BindView(R.id.Rl_Read_PinYin3)
    RelativeLayout Rl_Read_PinYin3;
    @BindView(R.id.Rl_Read_PinYin4)
    RelativeLayout Rl_Read_PinYin4;
    @BindView(R.id.Rl_Read6)
    RelativeLayout Rl_Read6;
    @BindView(R.id.Tv_Comma3)
    TextView Tv_Comma3;
    @BindView(R.id.Tv_Comma4)
    TextView Tv_Comma4;
    @BindView(R.id.Rl_Read7)
    RelativeLayout Rl_Read7;
    @BindView(R.id.Rl_Read8)
    RelativeLayout Rl_Read8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // bind must come before initView, which registers click listeners on the injected Rl_Read6
        // to Rl_Read8.
        ButterKnife.bind(this);
        // initView runs before initData because initData configures, and attaches a listener to,
        // views that initView fills in.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        Wv_Search_Web.reload();
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadDialog exists only after showWebView has run at least once.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        // Releases the pool kept by readPinYin for the last reading, and clears soundPoolMap
        // alongside it as readPinYin does.
        if (soundPool != null) {
            soundPool.release();
            soundPoolMap.clear();
        }
    }

    private void initData() {
        // The base context is used later for lookups, the font asset and toasts, so it must be set
        // before any of them run.
        context = getBaseContext();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Local search is the starting mode, so the delayed lookup in afterTextChanged is active
        // from the first keystroke.
        SEACHTYPE = SEACHLOCAL;
        Tv_Local_View.setSelected(true);
        Rl_Share_Min.setVisibility(View.VISIBLE);
        Ll_Search.setVisibility(View.GONE);
        Rl_Content_Text.setVisibility(View.GONE);
        // MyHandler is built here, on the main thread inside onCreate, so its delayed runnables
        // and messages run on the main thread.
        myHandler = new MyHandler();
        daoNewManager = DaoNewManager.getInstance(context);
        soundPoolMap = new HashMap<Integer, Integer>();

        Et_Input_View.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Non-empty text reveals Ll_Search and the clear icon. Empty text, including the
                // "" set by the clear button, hides every result view and brings the keyboard
                // back.
                if (text.length() > 0) {
                    Ll_Search.setVisibility(View.VISIBLE);
                    Iv_Close.setVisibility(View.VISIBLE);
                } else {
                    Iv_Close.setVisibility(View.GONE);
                    Ll_Search.setVisibility(View.GONE);
                    Ll_Text_View.setVisibility(View.GONE);
                    Iv_No_View.setVisibility(View.GONE);
                    Wv_Search_Web.setVisibility(View.GONE);
                    Rl_Content_Text.setVisibility(View.GONE);
                    showSoftKeyboard();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored before posting, so the delayed runnable reads whatever the box holds when
                // it fires rather than the text of this edit.
                afterText = s.toString();
                if (SEACHTYPE == SEACHLOCAL) {
                    // Each edit in local mode posts its own runnable one second later. Earlier
                    // posts stay queued, so quick typing runs several lookups, and each of them
                    // uses the latest afterText.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Inputs longer than eight characters are not looked up, and the
                            // no-result image is shown instead. A nine-character string lands
                            // here, while an eight-character one goes to the query.
                            if (afterText.length() > 8) {
                                Ll_Text_View.setVisibility(View.GONE);
                                Rl_Content_Text.setVisibility(View.GONE);
                                Iv_No_View.setBackgroundResource(R.mipmap.search_no_response);
                                Iv_No_View.setVisibility(View.VISIBLE);
                            } else if (afterText.length() != 0) {
                                // The query is lowercased before lookup. The list is left in
                                // textList, and message 0 tells MyHandler to render it.
                                textList = XinHuaDbHelper.getXinHuaDbHelper(context).findTextList(afterText.toLowerCase());
                                myHandler.sendEmptyMessage(0);
                            }
                        }
                    }, 1000);
                }
            }
        });

    }

    /**
     * Looks up every view not injected by ButterKnife and registers this activity as the click
     * listener for all controls handled in onClick. spUtil is obtained here because readPinYin
     * needs it for volume and speed.
     */
    private void initView() {
        Tv_Seaech = (TextView) findViewById(R.id.Tv_Seaech);
        Rv_Search_View = (RecyclerView) findViewById(R.id.Rv_Search_View);
        Rv_Search_View = (RecyclerView) findViewById(R.id.Rv_Search_View);
        Et_Input_View = (EditText) findViewById(R.id.Et_Input_View);
        Tv_Result_View = (TextView) findViewById(R.id.Tv_Result_View);
        Ll_Text_View = (LinearLayout) findViewById(R.id.Ll_Text_View);
        Ll_Search = (LinearLayout) findViewById(R.id.Ll_Search);
        Iv_No_View = (ImageView) findViewById(R.id.Iv_No_View);
        Iv_Close = (ImageView) findViewById(R.id.Iv_Close);
        //汉字在线查询控件
        Tv_Local_View = (TextView) findViewById(R.id.Tv_Local_View);//本地查询
        Tv_CiDian_View = (TextView) findViewById(R.id.Tv_CiDian_View);//词典查询
        Tv_BaiKe_View = (TextView) findViewById(R.id.Tv_BaiKe_View);//百度查询
        Tv_HanDian_View = (TextView) findViewById(R.id.Tv_HanDian_View);//汉典查询
        //网络加载控件
        Wv_Search_Web = (WebView) findViewById(R.id.Wv_Search_Web);
        Iv_Back = (ImageView) findViewById(R.id.Iv_Back);
        //拼音朗读
        Rl_Read1 = (RelativeLayout) findViewById(R.id.Rl_Read1);
        Rl_Read2 = (RelativeLayout) findViewById(R.id.Rl_Read2);
        Rl_Read3 = (RelativeLayout) findViewById(R.id.Rl_Read3);
        Rl_Read4 = (RelativeLayout) findViewById(R.id.Rl_Read4);
        Rl_Read5 = (RelativeLayout) findViewById(R.id.Rl_Read5);
        Rl_Back = (RelativeLayout) findViewById(R.id.Rl_Back);
        Rl_Share_Min = (RelativeLayout) findViewById(R.id.Rl_Share_Min);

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
        Tv_Collection = (TextView) findViewById(R.id.Tv_Collection);

        Ib_Horn1 = (ImageView) findViewById(R.id.Ib_Horn1);
        Ib_Horn2 = (ImageView) findViewById(R.id.Ib_Horn2);
        Ib_Horn3 = (ImageView) findViewById(R.id.Ib_Horn3);
        Ib_Horn4 = (ImageView) findViewById(R.id.Ib_Horn4);
        Ib_Horn5 = (ImageView) findViewById(R.id.Ib_Horn5);

        Rl_Content_Text = (RelativeLayout) findViewById(R.id.Rl_Content_Text);
        Rl_Collection = (RelativeLayout) findViewById(R.id.Rl_Collection);
        // All eight reader areas share onClick, and each case plays the matching entry of split.
        Rl_Read1.setOnClickListener(this);
        Rl_Read2.setOnClickListener(this);
        Rl_Read3.setOnClickListener(this);
        Rl_Read4.setOnClickListener(this);
        Rl_Read5.setOnClickListener(this);
        Rl_Read6.setOnClickListener(this);
        Rl_Read7.setOnClickListener(this);
        Rl_Read8.setOnClickListener(this);

        Rl_Back.setOnClickListener(this);
        Tv_Seaech.setOnClickListener(this);
        Rv_Search_View.setOnClickListener(this);
        Iv_Close.setOnClickListener(this);
        Tv_Local_View.setOnClickListener(this);
        Tv_CiDian_View.setOnClickListener(this);
        Tv_BaiKe_View.setOnClickListener(this);
        Tv_HanDian_View.setOnClickListener(this);
        Iv_Back.setOnClickListener(this);
        Rl_Collection.setOnClickListener(this);
        Rl_Share_Min.setOnClickListener(this);
        spUtil = SpUtil.getInstance(this);


    }


    private void setText(ContentBean contentBean) {
        // The card's character uses a typeface loaded from assets on every call, so context must
        // already be set by initData.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FZKTJW.TTF");
        Tv_Zi.setTypeface(typeface);
        Tv_Zi.setText(contentBean.getZi());

        Tv_BiHua.setText(contentBean.getBihua());
        Tv_BuShou.setText(contentBean.getBushou());
        Tv_WuBi.setText(contentBean.getWubi());
        // Both explanation fields are treated as HTML markup and rendered as styled text.
        Tv_ZiYi.setText(Html.fromHtml(contentBean.getZijie()));
        Tv_JieSi.setText(Html.fromHtml(contentBean.getXiangjie()));
        String pinyin = contentBean.getPinyin();
        Log.i("setText: ", pinyin);
        // Readings are comma-separated, and a string with no comma yields a single element. For
        // example, "a,b,c" gives three readings.
        split = pinyin.split(",");
        // The branches follow a two-per-row layout. With n readings, ceil(n/2) of Rl_Read_PinYin1
        // to Rl_Read_PinYin4 are shown, Rl_ReadN is shown for N up to n, and comma k, between the
        // two readings of row k, is shown when n is at least 2k. For example, n = 3 shows rows 1
        // and 2, readers 1 to 3 and comma 1, but not comma 2. More than eight readings match no
        // branch and leave the views as the previous entry set them.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to UMShareAPI, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The four tab cases set SEACHTYPE, move the selected state to their tab, and redraw the
        // result for afterText right away without waiting for the search button.
        switch (v.getId()) {
            case R.id.Rl_Back:
                finish();
                break;
            case R.id.Tv_Local_View:
                SEACHTYPE = SEACHLOCAL;
                Tv_Local_View.setSelected(true);
                Tv_CiDian_View.setSelected(false);
                Tv_BaiKe_View.setSelected(false);
                Tv_HanDian_View.setSelected(false);
                Ll_Text_View.setVisibility(View.VISIBLE);
                Rl_Content_Text.setVisibility(View.VISIBLE);
                Wv_Search_Web.setVisibility(View.GONE);

                // This case uses the same eight-character rule as the delayed lookup. The lookup
                // here runs on the main thread with afterText as typed, without lowercasing.
                if (afterText != null && afterText.length() > 8) {
                    Ll_Text_View.setVisibility(View.GONE);
                    Rl_Content_Text.setVisibility(View.GONE);
                    Iv_No_View.setBackgroundResource(R.mipmap.search_no_response);
                    Iv_No_View.setVisibility(View.VISIBLE);
                } else if (afterText != null && afterText.length() != 0) {
                    List<ContentBean> textList = XinHuaDbHelper.getXinHuaDbHelper(context).findTextList(afterText);
                    showSearchText(textList);
                    Wv_Search_Web.setVisibility(View.GONE);
                }
                break;
            case R.id.Tv_CiDian_View:
                SEACHTYPE = SEACHCIDIAN;
                Tv_Local_View.setSelected(false);
                Tv_CiDian_View.setSelected(true);
                Tv_BaiKe_View.setSelected(false);
                Tv_HanDian_View.setSelected(false);
                Ll_Text_View.setVisibility(View.GONE);
                Rl_Content_Text.setVisibility(View.GONE);
                Wv_Search_Web.setVisibility(View.VISIBLE);
                // Web tabs need a connection; without one, the no-network image replaces the web
                // view.
                if (NetwrokUtils.isConnected(context)) {
                    // showWebView reads SEACHTYPE to pick its URL, so SEACHTYPE must be assigned
                    // before this call.
                    showWebView(afterText);
                    Iv_No_View.setVisibility(View.GONE);
                    Wv_Search_Web.setVisibility(View.VISIBLE);
                } else {
                    Wv_Search_Web.setVisibility(View.GONE);
                    Iv_No_View.setVisibility(View.VISIBLE);
                    Iv_No_View.setBackgroundResource(R.mipmap.search_no_net);
                }
                break;
            // Same flow as the previous tab, with SEACHBAIKE selecting the URL inside showWebView.
            case R.id.Tv_BaiKe_View:
                SEACHTYPE = SEACHBAIKE;
                Tv_Local_View.setSelected(false);
                Tv_CiDian_View.setSelected(false);
                Tv_BaiKe_View.setSelected(true);
                Tv_HanDian_View.setSelected(false);
                Ll_Text_View.setVisibility(View.GONE);
                Rl_Content_Text.setVisibility(View.GONE);
                Wv_Search_Web.setVisibility(View.VISIBLE);
                if (NetwrokUtils.isConnected(context)) {
                    showWebView(afterText);
                    Iv_No_View.setVisibility(View.GONE);
                    Wv_Search_Web.setVisibility(View.VISIBLE);
                } else {
                    Wv_Search_Web.setVisibility(View.GONE);
                    Iv_No_View.setVisibility(View.VISIBLE);
                    Iv_No_View.setBackgroundResource(R.mipmap.search_no_net);
                }
                break;
            // Same flow again, with SEACHHANDIAN selecting the URL.
            case R.id.Tv_HanDian_View:
                SEACHTYPE = SEACHHANDIAN;
                Tv_Local_View.setSelected(false);
                Tv_CiDian_View.setSelected(false);
                Tv_BaiKe_View.setSelected(false);
                Tv_HanDian_View.setSelected(true);
                Ll_Text_View.setVisibility(View.GONE);
                Rl_Content_Text.setVisibility(View.GONE);
                Wv_Search_Web.setVisibility(View.VISIBLE);
                if (NetwrokUtils.isConnected(context)) {
                    showWebView(afterText);
                    Iv_No_View.setVisibility(View.GONE);
                    Wv_Search_Web.setVisibility(View.VISIBLE);
                } else {
                    Wv_Search_Web.setVisibility(View.GONE);
                    Iv_No_View.setVisibility(View.VISIBLE);
                    Iv_No_View.setBackgroundResource(R.mipmap.search_no_net);
                }
                break;
            case R.id.Tv_Seaech:
                hideSoftKeyboard();
                // Reads the box directly rather than afterText. The variable is final so the
                // worker thread can capture it.
                final String inputText = Et_Input_View.getText().toString();
                if (SEACHTYPE == SEACHLOCAL) {
                    // Same eight-character limit as in the typing path.
                    if (inputText.length() > 8) {
                        Ll_Text_View.setVisibility(View.GONE);
                        Rl_Content_Text.setVisibility(View.GONE);
                        Iv_No_View.setBackgroundResource(R.mipmap.search_no_response);
                        Iv_No_View.setVisibility(View.VISIBLE);
                    } else if (inputText.length() != 0) {
                        // The database lookup runs off the main thread. Its result reaches the UI
                        // in handler's message, which re-enables Tv_Seaech before rendering.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.obtainMessage(0, XinHuaDbHelper.getXinHuaDbHelper(context)
                                        .findTextList(inputText.toLowerCase())).sendToTarget();
                            }
                        }).start();
                        // The button stays disabled until handler receives the result, so repeated
                        // taps cannot start overlapping lookups.
                        Tv_Seaech.setEnabled(false);
                        Wv_Search_Web.setVisibility(View.GONE);
                    }
                } else {
                    // Web modes load inputText as typed.
                    if (NetwrokUtils.isConnected(context)) {
                        showWebView(inputText);
                        Iv_No_View.setVisibility(View.GONE);
                        Wv_Search_Web.setVisibility(View.VISIBLE);
                    } else {
                        Wv_Search_Web.setVisibility(View.GONE);
                        Iv_No_View.setVisibility(View.VISIBLE);
                        Iv_No_View.setBackgroundResource(R.mipmap.search_no_net);
                    }
                }
                break;
            case R.id.Iv_Close:
                // Setting empty text fires the TextWatcher, which also hides Ll_Search and the
                // card and shows the keyboard. In local mode, afterTextChanged then posts a lookup
                // that does nothing for length 0.
                Et_Input_View.setText("");
                Ll_Text_View.setVisibility(View.GONE);
                Iv_No_View.setVisibility(View.GONE);
                Wv_Search_Web.setVisibility(View.GONE);
                break;
            // Each reader case plays split at its position and restarts a horn animation. A tap on
            // a reader whose index is beyond split's length would throw, so only readers that
            // setText made visible are expected to be tapped.
            case R.id.Rl_Read1:
                readPinYin(split[0]);
                // Setting this resource makes getDrawable return the animation, which the cast
                // below needs. Because the resource is set again, the animation restarts on every
                // tap.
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
            case R.id.Rl_Share_Min:
                // A new share dialog with fixed text is built on each tap.
                ShareDialogView shareDialogView = new ShareDialogView(this, R.style.MyDialog);
                shareDialogView.setShareContent("http://www.share.example/works_29.html  会说话的字典通，简洁、易用、全面——[字典通]");
                shareDialogView.show();
                break;
            case R.id.Rl_Collection:
                // Nothing happens until a single-result lookup has set contentBean.
                if (contentBean != null) {
                    // Only the character and its pinyin are stored in the collection row.
                    ContentModel contentModel = new ContentModel();
                    contentModel.setZi(contentBean.getZi());
                    contentModel.setPinyin(contentBean.getPinyin());
                    // isCollection decides the direction. Adding inserts a new row, while removing
                    // deletes the first row found for the same character, if any.
                    if (!isCollection) {
                        isCollection = true;
                        daoNewManager.insertNewData(contentModel);
                        Tv_Collection.setBackgroundResource(R.mipmap.index_collection_sel);
                        XinHuaToast.shows(context, "收藏成功", Toast.LENGTH_SHORT);
                    } else {
                        isCollection = false;
                        List<ContentModel> contentModelList = daoNewManager.searchByText(contentBean.getZi());
                        if (contentModelList != null && contentModelList.size() > 0) {
                            daoNewManager.deleteNewData(contentModelList.get(0));
                        }
                        Tv_Collection.setBackgroundResource(R.mipmap.index_collection_nor);
                        XinHuaToast.shows(context, "取消收藏", Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }

    /**
     * Plays one reading. PinYin.PY_ID turns the pinyin into a resource id, which is loaded into a
     * fresh SoundPool. Playback starts from the load-complete callback because SoundPool.load is
     * asynchronous and a sample can only be played once loaded. Volume and rate are read from
     * SpUtil on each call.
     */
    private void readPinYin(final String pinyin) {
        Log.i("DetailTextActivity", "##### readPinYin: " + pinyin);
        final float VOICE_SIZE = spUtil.getVoiceSize();
        final float READ_SPEED = spUtil.getReadSpeed();
        try {
            final int py_id = PinYin.PY_ID(pinyin);
            Log.i("DetailTextActivity", "##### readPinYin: " + py_id);
            // Only one pool exists at a time; releasing the old one also ends a reading still
            // playing from it.
            if (soundPool != null) {
                soundPool.release();
                soundPoolMap.clear();
            }
            // Each tap creates a pool that allows up to 1000 streams, but it loads just this one
            // sample.
            soundPool = new SoundPool(1000, AudioManager.STREAM_MUSIC, 1);
            soundPool.load(this, py_id, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Both channels get VOICE_SIZE. Priority 0 and loop 0 play the sample once,
                    // and READ_SPEED is used as the playback rate.
                    soundPool.play(sampleId, VOICE_SIZE, VOICE_SIZE, 0, 0, READ_SPEED);
                }
            });
        } catch (Exception e) {
            // Any exception from the mapping or the pool setup is only logged, and no sound plays.
            Log.i("DetailTextActivity:　", e.getMessage());
        }
    }

    /**
     * Configures the web view, attaches a client that shows loadDialog while a page loads, then
     * loads the URL for the current SEACHTYPE. Each call creates a new LoadDialog and a new
     * client, replacing the previous ones.
     */
    private void showWebView(String inputText) {
        WebSettings webSettings = Wv_Search_Web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        Wv_Search_Web.setVisibility(View.VISIBLE);
        // The client callbacks refer to this field, so a later call changes which dialog they show
        // and hide.
        loadDialog = new LoadDialog(this, R.style.deleteDialog);
        Wv_Search_Web.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                //屏蔽广告请求
                if (url.contains("adpro.cn")) {
                    // Requests whose URL contains that text get an empty response with no MIME
                    // type, encoding or data, so they are not fetched. Returning null below lets
                    // the web view load every other request normally.
                    return new WebResourceResponse(null, null, null);
                }
                return null;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The check avoids showing the same dialog twice, and avoids showing one for an
                // activity that is already finishing.
                if (!loadDialog.isShowing() && !isFinishing()) {
                    loadDialog.show();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // hide keeps the dialog object for the next page start; it is dismissed only in
                // onDestroy.
                loadDialog.hide();
            }
        });
        // The input is encoded into the URLs. The fixed query parameters are part of each site's
        // search format.
        String cidian_url = "http://dict.baidu.com/s?wd=" + Uri.encode(inputText) + "&f=3&dt=explain";
        String baike_url = "http://wapbaike.baidu.com/search?word=" + Uri.encode(inputText) + "&submit=%E8%BF%9B%E5%85%A5%E8%AF%8D%E6%9D%A1&uid=bk_1345472299_718&ssid=&st=1&bd_page_type=1&bk_fr=srch";
        String handian_url = "http://www.zdic.net/search/?q=" + Uri.encode(inputText) + "&c=3";
        // Only the three web modes assign url; in local mode it keeps its previous value.
        if (SEACHTYPE == SEACHCIDIAN) {
            url = cidian_url;
        } else if (SEACHTYPE == SEACHBAIKE) {
            url = baike_url;
        } else if (SEACHTYPE == SEACHHANDIAN) {
            url = handian_url;
        }
        Wv_Search_Web.loadUrl(url);

    }

    public void hideSoftKeyboard() {
        // Uses the edit box's window token, and flag 0 adds no extra conditions.
        inputMethodManager.hideSoftInputFromWindow(
                Et_Input_View.getWindowToken(), 0);
    }

    public void showSoftKeyboard() {
        // Focus is requested first so the input method has a focused view to attach to.
        Et_Input_View.requestFocus();
        inputMethodManager.showSoftInput(Et_Input_View, 0);

    }

    /**
     * Chooses the display from the list size: several matches fill the RecyclerView, exactly one
     * fills the detail card, and none shows the no-result image. The list must not be null, since
     * its size is read first.
     */
    private void showSearchText(final List<ContentBean> textList) {
        if (textList.size() > 1) {
            Ll_Text_View.setVisibility(View.VISIBLE);
            Iv_No_View.setVisibility(View.GONE);
            Rl_Content_Text.setVisibility(View.GONE);
            // A new layout manager and adapter are built on each call, replacing the previous
            // list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            Rv_Search_View.setLayoutManager(linearLayoutManager);
            SearchViewAdapter searchViewAdapter = new SearchViewAdapter(textList, context);
            Rv_Search_View.setAdapter(searchViewAdapter);
            searchViewAdapter.setOnItemOnclickListenter(new OnItemOnclickListenter() {
                @Override
                public void onclick(View v, int position) {
                    // The listener captures this call's list, so a tap opens an item from the list
                    // on screen, not from a later lookup.
                    Intent intent = new Intent(SearchActivity.this, DetailTextActivity.class);
                    // The item is passed as a Parcelable under the key "contentbean".
                    intent.putExtra("contentbean", textList.get(position));
                    startActivity(intent);
                }
            });
        } else if (textList.size() == 1) {
            // Keeps the entry for the collection button and fills the card. setText also sets
            // split for the reader buttons.
            contentBean = textList.get(0);
            setText(contentBean);


            // The collection icon and isCollection are synced from the database, so the first
            // Rl_Collection tap goes in the right direction.
            List<ContentModel> contentModelList = DaoNewManager.getInstance(this).searchByText(contentBean.getZi());
            if (contentModelList != null && contentModelList.size() > 0) {
                Tv_Collection.setBackgroundResource(R.mipmap.index_collection_sel);
                isCollection = true;
            } else {
                Tv_Collection.setBackgroundResource(R.mipmap.index_collection_nor);
                isCollection = false;
            }

            Ll_Text_View.setVisibility(View.GONE);
            Rl_Content_Text.setVisibility(View.VISIBLE);
            Iv_No_View.setVisibility(View.GONE);
        } else {
            Ll_Text_View.setVisibility(View.GONE);
            Rl_Content_Text.setVisibility(View.GONE);
            Iv_No_View.setBackgroundResource(R.mipmap.search_no_response);
            Iv_No_View.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Renders the textList field for any message, ignoring its code. The delayed lookup sets the
     * field and sends message 0 on the same main thread, so the value read here is the one just
     * stored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showSearchText(textList);
        }
    }
}

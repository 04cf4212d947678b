/*
 * Shows one randomly chosen dictionary entry, plays each of its pinyin readings as a sound, saves
 * or removes the entry in a local store, and shows a banner fetched over the network. onCreateView
 * inflates and caches the root view, binds the views, loads the entry (initData, then setText) and
 * then requests the banner (loadNetAdv). One onClick handles every tap: playback through
 * readPinYin, the save toggle, search navigation, and the banner with its download-confirm dialog.
 * Several pieces of state tie the steps together: the field split holds the current readings,
 * isCollection tracks whether the entry is saved, and mainAdvBean holds the banner data.
 */
package cn.xl.zidian.XinHua.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.xl.zidian.R;
import cn.xl.zidian.Utils.AppUtils;
import cn.xl.zidian.Utils.PinYin;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.Utils.XinHuaToast;
import cn.xl.zidian.XinHua.activity.SearchActivity;
import cn.xl.zidian.base.BaseApplication;
import cn.xl.zidian.base.BaseFragment;
import cn.xl.zidian.bean.ContentBean;
import cn.xl.zidian.bean.ContentModel;
import cn.xl.zidian.bean.MainAdvBean;
import cn.xl.zidian.callback.BaseRequest;
import cn.xl.zidian.callback.HttpResponseListener;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.db.XinHuaDbHelper;
import cn.xl.zidian.discover.activity.WebViewActivity;
import cn.xl.zidian.evenbus.MessageEvent;
import cn.xl.zidian.net.NetwrokUtils;
import cn.xl.zidian.service.DownService;
import cn.xl.zidian.widget.RatioLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for its own views and for the confirm dialog's two buttons, so
 * every tap goes through one switch keyed on view id.
 */
public class XinHuaFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created lazily in readPinYin and replaced each time an uncached reading is requested, so it
     * never holds more than the most recently loaded sample.
     */
    private SoundPool soundPool;
    /**
     * Maps the resource id from PinYin.PY_ID to the SoundPool sample id. Entries are added only in
     * the load-complete callback, and the map is cleared whenever the pool is released, so keys
     * always refer to samples in the live pool.
     */
    private HashMap<Integer, Integer> soundPoolMap;

    /**
     * Holds the dialog from the most recent showDownDialog call so that the confirm and cancel
     * branches of onClick can close it.
     */
    private Dialog dialog;
    /**
     * Cached root view, kept so that later onCreateView calls reuse the inflated and bound layout
     * instead of inflating it again.
     */
    private View view;
    private RelativeLayout Rl_Title_Bt, Rl_Read1, Rl_Read2, Rl_Read3, Rl_Read4, Rl_Read5, Rl_Collection,
            Rl_Share_Min, rl_adv_index, rl_index_close;
    /**
     * Readings six to eight and the row, comma and speaker views that go with them are bound by
     * ButterKnife. The rest are looked up by hand in initView.
     */
    @BindView(R.id.Rl_Read6)
    RelativeLayout Rl_Read6;
    @BindView(R.id.Rl_Read7)
    RelativeLayout Rl_Read7;
    @BindView(R.id.Rl_Read8)
    RelativeLayout Rl_Read8;
    @BindView(R.id.Rl_Read_PinYin1)
    RelativeLayout Rl_Read_PinYin1;
    @BindView(R.id.Rl_Read_PinYin2)
    RelativeLayout Rl_Read_PinYin2;
    @BindView(R.id.Rl_Read_PinYin3)
    RelativeLayout Rl_Read_PinYin3;
    @BindView(R.id.Rl_Read_PinYin4)
    RelativeLayout Rl_Read_PinYin4;
    @BindView(R.id.Tv_Comma3)
    TextView Tv_Comma3;
    @BindView(R.id.Tv_Comma4)
    TextView Tv_Comma4;
    @BindView(R.id.Tv_PinYin6)
    TextView Tv_PinYin6;
    @BindView(R.id.Tv_PinYin7)
    TextView Tv_PinYin7;
    @BindView(R.id.Tv_PinYin8)
    TextView Tv_PinYin8;
    @BindView(R.id.Ib_Horn6)
    ImageView Ib_Horn6;
    @BindView(R.id.Ib_Horn7)
    ImageView Ib_Horn7;
    @BindView(R.id.Ib_Horn8)
    ImageView Ib_Horn8;
    private TextView Tv_Zi, Tv_PinYin1, Tv_PinYin2, Tv_PinYin3, Tv_PinYin4, Tv_PinYin5,
            Tv_BiHua, Tv_BuShou, Tv_WuBi, Tv_ZiYi, Tv_JieSi, Tv_Comma1, Tv_Comma2;
    /**
     * Readings of the current entry, obtained by splitting its pinyin field on commas. Each
     * Rl_ReadN click plays split[N-1], so a row must only be clickable when the array has at least
     * N entries.
     */
    private String[] split;
    private ImageView Ib_Horn1, Ib_Horn2, Ib_Horn3, Ib_Horn4, Ib_Horn5;

    private ImageView iv_main_adv;

    /**
     * Entry currently shown. Its text is the key used to look up, insert and delete records in
     * DaoNewManager.
     */
    private ContentBean contentBean;

    private SpUtil spUtil;
    private Typeface typeface;

    private DaoNewManager daoNewManager;
    private int lastId = 0;
    private TextView Tv_Collection;
    /**
     * Mirrors whether the current entry exists in the store. initData and onMessageEvent set it
     * from a query, and the Rl_Collection click flips it.
     */
    private boolean isCollection = false;
    private boolean isOnclickColle = false;
    private Context context;
    /**
     * Set only after the banner request succeeds. Until then it is null, which the banner click
     * branch checks before reading it.
     */
    private MainAdvBean mainAdvBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout and runs the setup in a fixed order. ButterKnife.bind
        // has to come before initView, because initView sets listeners on the Rl_Read6 to Rl_Read8
        // fields that bind fills in.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_xinhua, container, false);
            context = getActivity();
            ButterKnife.bind(this, view);
            initView(view);
            initData();

            loadNetAdv();
        } else {
            // Android lets a view have only one parent, and adding a view that already has one
            // throws. The cached view is therefore detached from its old container before it is
            // returned for reattachment.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    private String mPageName ="XinHuaFragment";

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are called as a pair, from onResume and onPause, so that the
        // analytics library measures the time this page is visible.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    /**
     * Requests the banner and, if the request succeeds, sizes and shows it. The banner container
     * stays at the visibility given in the layout unless onSucceed runs.
     */
    private void loadNetAdv() {
        BaseRequest request = new BaseRequest("http://api.example/index.php", RequestMethod.POST);
        request.add("m", "getStartBottom");
        request.add("platform", 1);
        HttpResponseListener<String> listener = new HttpResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                String result = response.get();
                // Parses the JSON body into mainAdvBean. Only the first image path is used.
                mainAdvBean = JSON.parseObject(result, MainAdvBean.class);
                String imgPath = mainAdvBean.getImgPath().get(0);
                RatioLayout ratioLayout = (RatioLayout) view.findViewById(R.id.Rl_Scale);
                // image size is appended to the path as "?<width>X<height>"
                String[] split = imgPath.split("\\?");
                // For a path ending in "?640X100", split[1] is "640X100" and xes becomes ["640",
                // "100"].
                String[] xes = split[1].split("X");
                float imageWidth = Integer.valueOf(xes[0]);
                float imageHeight = Integer.valueOf(xes[1]);
                // Continuing the example, 640f / 100f gives a ratio of 6.4. Both values are
                // floats, so the division does not truncate.
                ratioLayout.setRatio(imageWidth / imageHeight);
                // Glide is given the application context, so the image load does not depend on the
                // fragment's Activity.
                Glide.with(context.getApplicationContext()).load(imgPath).into(iv_main_adv);
                // The banner becomes visible only once its ratio is set and its image load has
                // been started.
                rl_adv_index.setVisibility(View.VISIBLE);
            }
        };
        // Passes the request to the request method inherited from BaseFragment, with 3 as the what
        // code for this call.
        request(3, request, listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Message 1 asks for the save state of the current entry to be refreshed. It queries the
        // store again, so changes made on other screens show up here.
        if (event.getMessage() == 1) {
            List<ContentModel> models = DaoNewManager.getInstance(context).searchByText(contentBean.getZi());
            if (models != null && models.size() > 0) {
                Tv_Collection.setBackgroundResource(R.mipmap.index_collection_sel);
                isCollection = true;
            } else {
                Tv_Collection.setBackgroundResource(R.mipmap.index_collection_nor);
                isCollection = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
            soundPoolMap.clear();
        }
    }

    private void initData() {
        // The typeface is created before setText runs, because setText applies it to Tv_Zi.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FZKTJW.TTF");
        // Each call picks a new random entry, which is why a tap on Tv_Zi calls initData again to
        // switch entries.
        contentBean = XinHuaDbHelper.getXinHuaDbHelper(getActivity()).findRadom();
        // When no entry is found, the views keep their earlier contents and isCollection keeps its
        // earlier value.
        if (contentBean != null) {
            setText(contentBean);
            List<ContentModel> models = DaoNewManager.getInstance(context).searchByText(contentBean.getZi());
            if (models != null && models.size() > 0) {
                Tv_Collection.setBackgroundResource(R.mipmap.index_collection_sel);
                isCollection = true;
            } else {
                Tv_Collection.setBackgroundResource(R.mipmap.index_collection_nor);
                isCollection = false;
            }
        }
        // Every call replaces soundPoolMap with a new empty map. After an entry switch, the next
        // reading therefore misses the cache and rebuilds the pool.
        daoNewManager = DaoNewManager.getInstance(context);
        soundPoolMap = new HashMap<Integer, Integer>();
    }

    /**
     * Fills the text views from the entry and shows one speaker row per reading. Rows are arranged
     * in pairs: lengths 1 and 2 use the first row group, 3 and 4 use two groups, 5 and 6 use
     * three, and 7 and 8 use four. A pair's comma is shown only when its second reading exists.
     * Each branch changes only the views it names, and the others keep the visibility from an
     * earlier call. A pinyin field with more than eight readings matches no branch, so the
     * readings text is left unchanged.
     */
    private void setText(ContentBean contentBean) {
        Tv_Zi.setTypeface(typeface);
        Tv_Zi.setText(contentBean.getZi());
        Tv_BiHua.setText(contentBean.getBihua());
        Tv_BuShou.setText(contentBean.getBushou());
        Tv_WuBi.setText(contentBean.getWubi());
        // These two fields contain HTML markup. Html.fromHtml turns them into styled text instead
        // of showing the raw tags.
        Tv_ZiYi.setText(Html.fromHtml(contentBean.getZijie()));
        Tv_JieSi.setText(Html.fromHtml(contentBean.getXiangjie()));
        // For example, the value "a,b" gives the array ["a", "b"], which takes the length-2 branch
        // and shows two speaker rows separated by Tv_Comma1.
        split = contentBean.getPinyin().split(",");
        // One reading: the comma is hidden and only the first speaker row stays clickable.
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
     * Looks up the views that ButterKnife does not bind, then points every clickable view at
     * onClick. It must run after ButterKnife.bind, because the Rl_Read6 to Rl_Read8 fields are
     * used here.
     */
    private void initView(View view) {
        Rl_Title_Bt = (RelativeLayout) view.findViewById(R.id.Rl_Title_Bt);
        Rl_Read1 = (RelativeLayout) view.findViewById(R.id.Rl_Read1);
        Rl_Read2 = (RelativeLayout) view.findViewById(R.id.Rl_Read2);
        Rl_Read3 = (RelativeLayout) view.findViewById(R.id.Rl_Read3);
        Rl_Read4 = (RelativeLayout) view.findViewById(R.id.Rl_Read4);
        Rl_Read5 = (RelativeLayout) view.findViewById(R.id.Rl_Read5);
        Rl_Collection = (RelativeLayout) view.findViewById(R.id.Rl_Collection);
        Rl_Share_Min = (RelativeLayout) view.findViewById(R.id.Rl_Share_Min);
        rl_index_close = (RelativeLayout) view.findViewById(R.id.rl_index_close);
        rl_adv_index = (RelativeLayout) view.findViewById(R.id.rl_adv_index);
        Tv_Zi = (TextView) view.findViewById(R.id.Tv_Zi);
        Tv_PinYin1 = (TextView) view.findViewById(R.id.Tv_PinYin1);
        Tv_PinYin2 = (TextView) view.findViewById(R.id.Tv_PinYin2);
        Tv_PinYin3 = (TextView) view.findViewById(R.id.Tv_PinYin3);
        Tv_PinYin4 = (TextView) view.findViewById(R.id.Tv_PinYin4);
        Tv_PinYin5 = (TextView) view.findViewById(R.id.Tv_PinYin5);
        Tv_BiHua = (TextView) view.findViewById(R.id.Tv_BiHua);
        Tv_BuShou = (TextView) view.findViewById(R.id.Tv_BuShou);
        Tv_WuBi = (TextView) view.findViewById(R.id.Tv_WuBi);
        Tv_ZiYi = (TextView) view.findViewById(R.id.Tv_ZiYi);
        Tv_JieSi = (TextView) view.findViewById(R.id.Tv_JieSi);
        Tv_Comma1 = (TextView) view.findViewById(R.id.Tv_Comma1);
        Tv_Comma2 = (TextView) view.findViewById(R.id.Tv_Comma2);
        Ib_Horn1 = (ImageView) view.findViewById(R.id.Ib_Horn1);
        Ib_Horn2 = (ImageView) view.findViewById(R.id.Ib_Horn2);
        Ib_Horn3 = (ImageView) view.findViewById(R.id.Ib_Horn3);
        Ib_Horn4 = (ImageView) view.findViewById(R.id.Ib_Horn4);
        Ib_Horn5 = (ImageView) view.findViewById(R.id.Ib_Horn5);
        iv_main_adv = (ImageView) view.findViewById(R.id.iv_main_adv);

        Tv_Collection = (TextView) view.findViewById(R.id.Tv_Collection);

        Rl_Title_Bt.setOnClickListener(this);
        Rl_Read1.setOnClickListener(this);
        Rl_Read2.setOnClickListener(this);
        Rl_Read3.setOnClickListener(this);
        Rl_Read4.setOnClickListener(this);
        Rl_Read5.setOnClickListener(this);
        // These three fields were filled by ButterKnife.bind, which onCreateView calls before
        // initView.
        Rl_Read6.setOnClickListener(this);
        Rl_Read7.setOnClickListener(this);
        Rl_Read8.setOnClickListener(this);
        Tv_Zi.setOnClickListener(this);
        Tv_ZiYi.setOnClickListener(this);
        Tv_BiHua.setOnClickListener(this);
        Tv_BuShou.setOnClickListener(this);
        Tv_WuBi.setOnClickListener(this);
        Tv_JieSi.setOnClickListener(this);
        Rl_Collection.setOnClickListener(this);
        Rl_Share_Min.setOnClickListener(this);
        rl_index_close.setOnClickListener(this);
        rl_adv_index.setOnClickListener(this);

        // spUtil supplies the volume and playback rate that readPinYin uses.
        spUtil = SpUtil.getInstance(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确认下载
            case R.id.Tv_Sure_Down:
                Intent i1 = new Intent(context, DownService.class);
                i1.putExtra("url", mainAdvBean.getUrl());
                i1.putExtra("title", mainAdvBean.getTitle());
                context.startService(i1);
                // Once the user has confirmed, this flag lets later startDownLoad calls on a
                // non-Wi-Fi connection start the service without asking again.
                BaseApplication.MOBILE_DOWN = true;
                dialog.cancel();
                break;
            //取消下载
            case R.id.Tv_Cancle_Down:
                dialog.cancel();
                break;
            //跳转到搜索页
            case R.id.Rl_Title_Bt:
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                break;
            //点击广告
            case R.id.rl_adv_index:
                // An advType of 2 starts a download, and 1 opens the banner URL in
                // WebViewActivity. Any other value, or a missing banner, does nothing here.
                if (mainAdvBean != null) {
                    if (mainAdvBean.getAdvType() == 2) {
                        startDownLoad();
                    } else if (mainAdvBean.getAdvType() == 1) {
                        Intent i2 = new Intent(context, WebViewActivity.class);
                        i2.putExtra("url", mainAdvBean.getUrl());
                        i2.putExtra("title", "1");
                        startActivity(i2);
                    }
                }
                // Reports the click on every tap, whatever the banner type. It reads
                // mainAdvBean.getAdvId().
                loadNetOnclick();
                break;
            //关闭广告
            case R.id.rl_index_close:
                rl_adv_index.setVisibility(View.GONE);
                break;
            //切换一个汉字
            case R.id.Tv_Zi:
                // Loads another random entry and refreshes its readings and save state.
                initData();
                break;
            case R.id.Rl_Read1:
                // Replacing the speaker image with the animation resource and then casting
                // getDrawable() only works if that resource defines an AnimationDrawable.
                // Otherwise the cast throws ClassCastException.
                Ib_Horn1.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable = (AnimationDrawable) Ib_Horn1.getDrawable();
                animationDrawable.start();
                // Plays the first reading. Each RlReadN case below follows the same pattern with
                // its own speaker and split[N-1].
                readPinYin(split[0]);
                break;
            case R.id.Rl_Read2:
                Ib_Horn2.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable2 = (AnimationDrawable) Ib_Horn2.getDrawable();
                animationDrawable2.start();
                readPinYin(split[1]);
                break;
            case R.id.Rl_Read3:
                Ib_Horn3.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable3 = (AnimationDrawable) Ib_Horn3.getDrawable();
                animationDrawable3.start();
                readPinYin(split[2]);
                break;
            case R.id.Rl_Read4:
                Ib_Horn4.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable4 = (AnimationDrawable) Ib_Horn4.getDrawable();
                animationDrawable4.start();
                readPinYin(split[3]);
                break;
            case R.id.Rl_Read5:
                Ib_Horn5.setImageResource(R.drawable.animation_horm);
                AnimationDrawable animationDrawable5 = (AnimationDrawable) Ib_Horn5.getDrawable();
                animationDrawable5.start();
                readPinYin(split[4]);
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
            //收藏
            case R.id.Rl_Collection:
                // Builds a record from the entry's text and pinyin. It is used only by the insert
                // branch, because deletion works on a record queried from the store.
                ContentModel contentModel = new ContentModel();
                contentModel.setZi(contentBean.getZi());
                contentModel.setPinyin(contentBean.getPinyin());
                // When the entry is not saved, a record is inserted. When it is saved, the first
                // stored record with the same text is deleted. The flag and the icon change either
                // way, but the removal toast appears only if a record was actually found.
                if (!isCollection) {
                    isCollection = true;
                    DaoNewManager.getInstance(context).insertNewData(contentModel);
                    Tv_Collection.setBackgroundResource(R.mipmap.index_collection_sel);
                    XinHuaToast.shows(context, "收藏成功", Toast.LENGTH_SHORT);
                } else {
                    isCollection = false;
                    List<ContentModel> models = daoNewManager.searchByText(contentBean.getZi());
                    if (models != null && models.size() > 0) {
                        DaoNewManager.getInstance(context).deleteNewData(models.get(0));
                        XinHuaToast.shows(context, "取消收藏", Toast.LENGTH_SHORT);
                    }
                    Tv_Collection.setBackgroundResource(R.mipmap.index_collection_nor);
                }
                break;
        }
    }

    /**
     * Sends a click report for the current banner. Its callbacks only call the base class, so the
     * response changes nothing in this fragment.
     */
    private void loadNetOnclick() {
        BaseRequest request = new BaseRequest("http://api.example/index.php", RequestMethod.POST);
        request.add("m", "getAdvCount");
        request.add("platform", 1);
        request.add("place", 1);
        // Reads mainAdvBean without a null check, so this request needs the banner to have loaded
        // first.
        request.add("advId", mainAdvBean.getAdvId());
        request.add("imei", AppUtils.getDivier());
        HttpResponseListener<String> listener = new HttpResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        };
        // Uses 6 as the what code, which separates this request from the banner request sent with
        // 3.
        request(6, request, listener);
    }

    private void startDownLoad() {
        // Without a connection, the user sees a toast. On Wi-Fi the download starts at once. On
        // other connections it starts only when MOBILE_DOWN is set, and otherwise the confirm
        // dialog is shown.
        if (NetwrokUtils.isConnected(context)) {
            if (NetwrokUtils.getConnectedType(context) == NetwrokUtils.WIFI_NET) {
                Intent intent = new Intent(context, DownService.class);
                intent.putExtra("url", mainAdvBean.getUrl());
                intent.putExtra("title", mainAdvBean.getTitle());
                context.startService(intent);
            } else {
                if (BaseApplication.MOBILE_DOWN) {
                    Intent intent = new Intent(context, DownService.class);
                    intent.putExtra("url", mainAdvBean.getUrl());
                    intent.putExtra("title", mainAdvBean.getTitle());
                    context.startService(intent);
                } else {
                    // The dialog's confirm button in onClick starts the same service and sets
                    // MOBILE_DOWN.
                    showDownDialog();
                }
            }
        } else {
            XinHuaToast.shows(context, "下载出错，请检查网络状态", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Each call builds a new dialog and overwrites the dialog field, so onClick always closes the
     * most recently shown one.
     */
    private void showDownDialog() {
        dialog = new Dialog(context, R.style.deleteDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sure_down, null);
        TextView Tv_Sure_Down = (TextView) view.findViewById(R.id.Tv_Sure_Down);
        TextView Tv_Cancle_Down = (TextView) view.findViewById(R.id.Tv_Cancle_Down);
        // Both buttons route to this fragment's onClick, where their ids select the confirm and
        // cancel cases.
        Tv_Sure_Down.setOnClickListener(this);
        Tv_Cancle_Down.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Plays a reading at the volume and rate stored in spUtil. A sample already in the pool is
     * played at once. Otherwise the old pool is released, a new pool is built, and the reading's
     * resource is loaded, then played when loading finishes.
     */
    private void readPinYin(String pinyin) {

        // SoundPool.play expects volumes from 0.0 to 1.0 and a rate from 0.5 to 2.0, so the stored
        // settings should stay within those ranges.
        final float VOICE_SIZE = spUtil.getVoiceSize();
        final float READ_SPEED = spUtil.getReadSpeed();

        final int py_id = PinYin.PY_ID(pinyin);
        // On the first call the map is empty, so the else branch runs and creates the pool before
        // anything uses it.
        if (soundPoolMap.containsKey(py_id)) {
            soundPool.play(soundPoolMap.get(py_id), VOICE_SIZE, VOICE_SIZE, 0, 0, READ_SPEED);
        } else {
            // Releasing the old pool invalidates all of its sample ids, so the map is cleared
            // along with it. After this step the map can hold at most one reading.
            if (soundPool != null) {
                soundPool.release();
                soundPoolMap.clear();
            }
            // Creates a pool with a limit of 1000 simultaneous streams on the music stream.
            soundPool = new SoundPool(1000, AudioManager.STREAM_MUSIC, 1);
            // PY_ID's result is passed to SoundPool.load as a raw resource id. Loading is
            // asynchronous, so playback happens in the listener set below.
            soundPool.load(getActivity(), py_id, 1);
        }
        // The listener is replaced on every call, including calls that hit the cache. Only the
        // load started in the else branch triggers it.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Caches the sample id under the resource id so that the next request for this
                // reading plays at once, then plays it with priority 1.
                soundPoolMap.put(py_id, sampleId);
                soundPool.play(sampleId, VOICE_SIZE, VOICE_SIZE, 1, 0, READ_SPEED);

            }
        });
    }
}

/*
 * Shows the user's collected characters in a list with sticky headers and a side index bar,
 * reloads them from the database on every resume, and reads their pinyin aloud when a row's index
 * area is tapped. seachText refills collectionBeanList from DaoNewManager and toggles the empty
 * image, the clear button and the index bar. That single list object is shared with the adapter,
 * the header decoration and the index bar. Reading is driven by a Handler runnable that plays one
 * syllable per step, and each played sound schedules the next step 800 ms later. Clearing goes
 * through a confirmation dialog whose buttons call back into onClick, and clearing or deleting a
 * row posts MessageEvent 1, which is received only between onStart and onStop.
 */
package cn.xl.zidian.collection.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xl.zidian.R;
import cn.xl.zidian.Utils.AppUtils;
import cn.xl.zidian.Utils.PinYin;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.bean.CollectionBean;
import cn.xl.zidian.bean.ContentModel;
import cn.xl.zidian.collection.adapter.CollectionAdapter;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.evenbus.MessageEvent;
import cn.xl.zidian.interf.OnItemViewOnclickListenter;
import cn.xl.zidian.widget.DividerItemDecoration;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionFragment extends Fragment implements View.OnClickListener {

    private RecyclerView Rv_Collection_View;
    private View view;
    private Context context;
    private DividerItemDecoration dividerItemDecoration;
    private SuspensionDecoration mTitleDecoration;
    private TextView Tv_Hint_View;
    private IndexBar Index_Bar;
    private CollectionAdapter mAdapter;
    private List<CollectionBean> collectionBeanList = new ArrayList<>();
    private SoundPool soundPool;
    private Map<Integer, Integer> soundPoolMap;//音频ID的集合
    /**
     * Number of syllables still to play in the current reading; readIndex is the next position in
     * split.
     */
    private int readTime;
    private int readIndex = 0;
    private String[] split;
    private Handler mHandler;
    private RelativeLayout Rl_Title_Clear;
    private FrameLayout Fl_Conten_View;
    private ImageView iv_index_horn;
    private AnimationDrawable animationDrawable;
    private AnimationDrawable Last_Animation;
    private ImageView Iv_Empty_View;
    private String mPageName = "CollectionFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view recreation. On reuse it is first detached from its
        // old parent, because adding a view that still has a parent throws IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_collection, container, false);
            context = getActivity();
            initView(view);
            initData();
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any exception during the refresh is swallowed, so the analytics page start below still
        // runs.
        try {
            // seachText refills and returns the same list object, so the adapter and index bar
            // already see the new contents; the setters and notify make them redraw.
            collectionBeanList = seachText();
            mAdapter.setDataList(collectionBeanList);
            Index_Bar.setmSourceDatas(collectionBeanList).invalidate();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops a reading in progress from touching the destroyed
        // fragment's views and pool.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        if (soundPool != null) {
            soundPool.release();
            soundPoolMap.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairing register here with unregister in onStop means events posted while the fragment
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage() == 1) {
            // The adapter has already removed the entry from this shared list, so size 0 means the
            // last collected character was just deleted.
            if (collectionBeanList.size() == 0) {
                Iv_Empty_View.setVisibility(View.VISIBLE);
                Rl_Title_Clear.setEnabled(false);
                Index_Bar.setVisibility(View.GONE);
            } else {
                Index_Bar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each run plays split[readIndex] and advances the counters; readPinYin reposts this runnable
     * 800 ms after starting a sound. For pinyin "a,b": readTime starts at 2, run one plays "a" (1
     * left), run two plays "b" (0 left), and run three does nothing, which ends the chain.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (readTime > 0) {
                readPinYin(split[readIndex]);
                readIndex++;
                readTime--;
            }
        }
    };

    private void initData() {
        // seachText clears and appends to this field in place, so a list must exist here before it
        // is called.
        collectionBeanList = new ArrayList<>();
        collectionBeanList = seachText();
        soundPoolMap = new HashMap<>();
        mHandler = new Handler();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //使用recycleview
        Rv_Collection_View.setLayoutManager(layoutManager);
        mAdapter = new CollectionAdapter(context, collectionBeanList);
        Rv_Collection_View.setAdapter(mAdapter);
        // The header decoration and the index bar receive the same list object as the adapter, so
        // in-place refills reach all three.
        mTitleDecoration = new SuspensionDecoration(context, collectionBeanList);
        //如果add两个，那么按照先后顺序，依次渲染。
        mTitleDecoration.setColorTitleBg(ContextCompat.getColor(context, R.color.color8));
        mTitleDecoration.setColorTitleFont(ContextCompat.getColor(context, R.color.color12));
        mTitleDecoration.setTitleFontSize(getResources().getDimensionPixelOffset(R.dimen.T11_11));
        mTitleDecoration.setmTitleHeight(AppUtils.dpToPx(context, 18));
        Index_Bar.setColorTextFont(ContextCompat.getColor(context, R.color.color13));
        Index_Bar.setColorTextSize(getResources().getDimensionPixelOffset(R.dimen.T12_10));
        Index_Bar.setBackgroundColor(ContextCompat.getColor(context, R.color.color6));

        Rv_Collection_View.addItemDecoration(mTitleDecoration);

        //indexbar
        Index_Bar.setmPressedShowTextView(Tv_Hint_View)//设置HintTextView
                .setNeedRealIndex(false)//设置是否需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager
        Index_Bar.setmSourceDatas(collectionBeanList)//设置数据
                .invalidate();
        mTitleDecoration.setmDatas(collectionBeanList);
        mAdapter.setOnItemViewOnclickListenter(new OnItemViewOnclickListenter() {
            @Override
            public void onclick(View view, int position) {
                // The counters are reset and the comma-separated pinyin is split, so "a,b" gives
                // readTime 2. removeCallbacks then cancels any reading still scheduled from an
                // earlier tap before the new one starts.
                readTime = 0;
                readIndex = 0;
                final String pinyin = collectionBeanList.get(position).getPinyin();
                split = pinyin.split(",");
                readTime = split.length;
                mHandler.removeCallbacks(runnable);
                mHandler.post(runnable);
                // Assigning this after post still works, because the posted runnable runs on the
                // main thread only after this click handler returns.
                iv_index_horn = (ImageView) view.findViewById(R.id.Iv_Index_Horn);
            }
        });

    }

    /**
     * Starts the horn animation, then maps the syllable to a sound resource with PinYin.PY_ID. On
     * a cache hit it plays the sound and schedules the next step at once. On a miss it releases
     * the old pool, clearing the map, and loads into a new pool; playing, caching and scheduling
     * then happen in the load-complete callback. The map therefore holds only samples loaded since
     * the last miss.
     */
    private void readPinYin(String pinYin) {
        iv_index_horn.setImageResource(R.drawable.animation_collection_horm);
        animationDrawable = (AnimationDrawable) iv_index_horn.getDrawable();
        animationDrawable.start();

        Log.i("readPinYin: ", pinYin);
        // Volume and speed are read again for each syllable, so a settings change applies from the
        // next one.
        final float VOICE_SIZE = SpUtil.getInstance(context).getVoiceSize();
        final float READ_SPEED = SpUtil.getInstance(context).getReadSpeed();
        final int py_id = PinYin.PY_ID(pinYin);
        if (soundPoolMap.containsKey(py_id)) {
            soundPool.play(soundPoolMap.get(py_id), VOICE_SIZE, VOICE_SIZE, 0, 0, READ_SPEED);
            mHandler.postDelayed(runnable, 800);
        } else {
            if (soundPool != null) {
                soundPool.release();
                soundPoolMap.clear();
            }
            // The pool allows up to 1000 streams, plays on the music stream and takes 1 as the
            // sample-rate-converter quality argument.
            soundPool = new SoundPool(1000, AudioManager.STREAM_MUSIC, 1);
            soundPool.load(context, py_id, 1);

        }

        // The listener is attached to whichever pool is current after either branch. It fires only
        // when a load finishes, so on a cache hit it does not play the sound a second time.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPoolMap.put(py_id, sampleId);
                soundPool.play(sampleId, VOICE_SIZE, VOICE_SIZE, 0, 0, READ_SPEED);
                mHandler.postDelayed(runnable, 800);
            }
        });
    }

    /**
     * Rebuilds the shared list in place from every stored record, copying only the character and
     * pinyin, and returns that same object. It also sets the empty image, clear button and index
     * bar for the empty or non-empty case.
     */
    private List<CollectionBean> seachText() {

        DaoNewManager daoNewManager = DaoNewManager.getInstance(context);
        List<ContentModel> contentModelList = daoNewManager.searchAllData();
        // A null result is treated the same as an empty table.
        if (contentModelList != null && contentModelList.size() > 0) {
            if (collectionBeanList.size() > 0) {
                collectionBeanList.clear();
            }
            Iv_Empty_View.setVisibility(View.GONE);
            Rl_Title_Clear.setEnabled(true);
            Index_Bar.setVisibility(View.VISIBLE);
            for (ContentModel contentModel : contentModelList) {
                CollectionBean collectionBean = new CollectionBean();
                collectionBean.setZi(contentModel.getZi());
                collectionBean.setPinyin(contentModel.getPinyin());
                collectionBeanList.add(collectionBean);
            }
        } else {
            if (collectionBeanList.size() > 0) {
                collectionBeanList.clear();
            }
            Index_Bar.setVisibility(View.GONE);
            Iv_Empty_View.setVisibility(View.VISIBLE);
            Rl_Title_Clear.setEnabled(false);
        }
        return collectionBeanList;
    }

    private void initView(View view) {
        Rv_Collection_View = (RecyclerView) view.findViewById(R.id.Rv_Collection_View);
        Tv_Hint_View = (TextView) view.findViewById(R.id.Tv_Hint_View);
        Index_Bar = (IndexBar) view.findViewById(R.id.Index_Bar);
        Rl_Title_Clear = (RelativeLayout) view.findViewById(R.id.Rl_Title_Clear);
        Fl_Conten_View = (FrameLayout) view.findViewById(R.id.Fl_Conten_View);
        Iv_Empty_View = (ImageView) view.findViewById(R.id.Iv_Empty_View);

        Rl_Title_Clear.setOnClickListener(this);
        Fl_Conten_View.setOnClickListener(this);
        Iv_Empty_View.setOnClickListener(this);
    }

    /**
     * Handles both the fragment's own views and the dialog buttons, since showDialog registers
     * this fragment as the buttons' listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Tv_Sure_Clean:
                // After deleting every record, the rebuilt list is empty; posting message 1 lets
                // onMessageEvent show the empty image and hide the index bar.
                DaoNewManager.getInstance(context).deleteNewAll();
                collectionBeanList = seachText();
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setMessage(1);
                EventBus.getDefault().post(messageEvent);

                mAdapter.setDataList(collectionBeanList);
                mAdapter.notifyDataSetChanged();
                // The dialog field is set only by showDialog, so the confirm and cancel cases
                // assume the clear row was tapped first.
                dialog.cancel();
                break;
            case R.id.Tv_Cancle_Clean:
                dialog.cancel();
                break;

            case R.id.Rl_Title_Clear:
                showDialog();
                break;
        }
    }

    /**
     * The dialog currently on screen, kept so the button cases in onClick can close it.
     */
    private Dialog dialog;

    private void showDialog() {
        // A new dialog is built on every tap of the clear row, replacing the previous reference.
        dialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clean, null);
        TextView Tv_Sure_Clean = (TextView) view.findViewById(R.id.Tv_Sure_Clean);
        TextView Tv_Cancle_Clean = (TextView) view.findViewById(R.id.Tv_Cancle_Clean);
        Tv_Sure_Clean.setOnClickListener(this);
        Tv_Cancle_Clean.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.show();
    }
}

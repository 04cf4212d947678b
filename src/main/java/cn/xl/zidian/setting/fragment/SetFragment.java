/*
 * Settings screen that loads the saved voice volume, reading speed and day/night mode from SpUtil
 * into two seek bars and a toggle on every resume. It writes each value back when the user
 * releases a seek bar or flips the toggle. A test button plays a fixed syllable through a
 * SoundPool at the saved volume and speed, and another row opens AbortUsActivity. The root view is
 * inflated once and cached, so widgets and listeners are wired only once per fragment instance.
 * readPinYin and onDestroy share soundPool and soundMap, and page start and end are reported to
 * MobclickAgent in onResume and onPause.
 */
package cn.xl.zidian.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.xl.zidian.MainActivity;
import cn.xl.zidian.R;
import cn.xl.zidian.Utils.PinYin;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.base.BaseApplication;
import cn.xl.zidian.setting.activity.AbortUsActivity;
import cn.xl.zidian.widget.togglebutton.ToggleButton;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SetFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SetFragment";
    /**
     * Cached root view, returned again by later onCreateView calls so that widget state and
     * listeners survive view recreation.
     */
    private View view;
    private RelativeLayout rl_dayOrNight;
    private Context mContext;
    private ToggleButton tb_dayOrNight;
    private SeekBar sb_voiceSize, sb_readSpeed;
    private TextView tv_dayOrNight;
    private SpUtil spUtil;
    private float sizeValue, speedValue;
    private Button but_voiceTest;
    /**
     * Maps the raw resource id from PinYin.PY_ID to the sample id the current pool returned after
     * loading; it must be cleared whenever that pool is released, because its sample ids are only
     * valid in that pool.
     */
    private HashMap<Integer, Integer> soundMap;
    private SoundPool soundPool;
    private int length;
    private RelativeLayout rl_abortUs;//关于我们
    private String mPageName = "SetFragment";

    @Override
    public void onAttach(Context context) {
        // Stored for resources, SpUtil, intents and the theme call; it is later cast to
        // AppCompatActivity, so the host must be one.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and runs initView; later calls detach the cached view from
        // its old parent, because a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_set, container, false);
            initView(view);
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            // 复用已创建的 view 前先从原父布局中移除
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;

    }

    /**
     * 初始view
     *
     * @param view view布局
     */
    private void initView(View view) {
        rl_dayOrNight = (RelativeLayout) view.findViewById(R.id.rl_dayOrNight);
        rl_dayOrNight.setOnClickListener(this);
        tv_dayOrNight = (TextView) view.findViewById(R.id.tv_dayOrNight);
        tb_dayOrNight = (ToggleButton) view.findViewById(R.id.tb_dayOrNight);
        tb_dayOrNight.setOnToggleChanged(onToggleChanged);
        sb_voiceSize = (SeekBar) view.findViewById(R.id.sb_voiceSize);
        sb_voiceSize.setOnSeekBarChangeListener(voiceSizeListener);
        sb_readSpeed = (SeekBar) view.findViewById(R.id.sb_readSpeed);
        sb_readSpeed.setOnSeekBarChangeListener(readSeedListener);
        but_voiceTest = (Button) view.findViewById(R.id.but_voiceTest);
        but_voiceTest.setOnClickListener(this);
        rl_abortUs = (RelativeLayout) view.findViewById(R.id.rl_abortUs);
        rl_abortUs.setOnClickListener(this);
        // Must be set here, because onResume calls showSeekBar, which reads through spUtil.
        spUtil = SpUtil.getInstance(mContext);

        //跟读功能 初始化声音
        soundMap = new HashMap<>();
        // Placeholder pool; readPinYin replaces it with a new one the first time a syllable is not
        // cached.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the widgets always show the stored values.
        showSeekBar();
        //友盟 统计页面+1
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟 统计页面-1
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the loaded samples, so their ids in soundMap are dropped at the same
        // time.
        if (soundPool != null) {
            soundPool.release();
            soundMap.clear();
        }
    }

    /**
     * 音量大小监听事件
     */
    private SeekBar.OnSeekBarChangeListener voiceSizeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Saved only when the finger lifts, not on every step, as progress / 10: progress 5 is
            // stored as 0.5, which readPinYin passes as the left and right volume.
            spUtil.saveVoiceSize((float) (seekBar.getProgress() / 10.0));
        }
    };

    /**
     * 读音速度监听事件
     */
    private SeekBar.OnSeekBarChangeListener readSeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Saved as (progress + 1) / 2: progress 0 gives 0.5, 1 gives 1.0 and 3 gives 2.0;
            // readPinYin uses it as the SoundPool playback rate.
            spUtil.saveReadSpeed((float) ((seekBar.getProgress() + 1) / 2.0));
        }
    };


    private void showSeekBar() {
        /**
         * 根据保存的音量大小及读音速度设置 seekBar的进度条长度
         */
        sizeValue = spUtil.getVoiceSize();
        speedValue = spUtil.getReadSpeed();
        // Inverse of the two save formulas: speed 1.5 gives (1.5 * 2) - 1 = 2 and volume 0.5 gives
        // 5; the int casts truncate any fraction.
        int rate = (int) ((speedValue * 2) - 1);
        int volume = (int) (sizeValue * 10);
        sb_voiceSize.setProgress(volume);
        sb_readSpeed.setProgress(rate);

        /**
         * 如果上次保存的状态是夜间模式就设置为现在的 toggleButton 为开状态，否则加载日间模式
         */

        boolean dayOrNight = spUtil.getDayOrNightModel();
        // True means night mode, so the toggle and the label are set to match the saved choice.
        if (dayOrNight) {
            tb_dayOrNight.setToggleOn();
            tb_dayOrNight.setToggleOn(false);
            tv_dayOrNight.setText(mContext.getResources().getString(R.string.night_model));
        } else {
            tb_dayOrNight.setToggleOff();
            tb_dayOrNight.setToggleOff(false);
            tv_dayOrNight.setText(mContext.getResources().getString(R.string.day_model));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_abortUs:
                goToAbortUsUI();
                break;
            case R.id.but_voiceTest:
                // The test always plays the same syllable, using whatever volume and speed are
                // saved at that moment.
                readPinYin("tīng");
                break;
        }
    }


    /**
     * 昼夜模式监听
     * <p>
     * 保存模式后关闭当前界面并重新打开主界面以应用新主题
     */
    private ToggleButton.OnToggleChanged onToggleChanged = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(final boolean on) {
            // The mode is persisted at once, before the delayed restart below.
            spUtil.saveDayOrNightModel(on);
            // After 200 ms the label is updated, and if the fragment is still attached the
            // activity is finished and MainActivity is restarted with CLEAR_TOP and the day_night
            // extra so the new theme takes effect; the getActivity check skips the restart if the
            // fragment was detached during the delay.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (on) {
                        tv_dayOrNight.setText(mContext.getResources().getString(R.string.night_model));
                    } else {
                        tv_dayOrNight.setText(mContext.getResources().getString(R.string.day_model));
                    }

                    if (getActivity() != null) {
                        spUtil.saveDayOrNightModel(on);
                        getActivity().finish();
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("day_night", "model");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                        BaseApplication.setTheme((AppCompatActivity) mContext, on);
                        // Zero animations make the restart look like an in-place theme switch.
                        getActivity().overridePendingTransition(0, 0);
                    }
                }

            }, 200);
        }
    };

    /**
     * 声音试听跟读功能
     */


    private void readPinYin(String pinyin) {
        //获取该拼音的id
        final int py_id = PinYin.PY_ID(pinyin);

        //获取当前声音大小
        final float VOICE_SIZE = spUtil.getVoiceSize();
        final float READ_SPEED = spUtil.getReadSpeed();
        // A cached syllable plays at once; otherwise the old pool is released and the map cleared,
        // a new pool loads the raw resource, and playback happens in the load-complete listener
        // below. Play arguments are volume for both channels, priority 0, loop 0 (play once) and
        // the saved rate.
        if (soundMap.containsKey(py_id)) {
            soundPool.play(soundMap.get(py_id), VOICE_SIZE, VOICE_SIZE, 0, 0, READ_SPEED);
        } else {
            if (soundPool != null) {
                soundPool.release();
                soundMap.clear();
            }
            soundPool = new SoundPool(1000, AudioManager.STREAM_MUSIC, 1);
            soundPool.load(mContext, py_id, 1);
        }

        // Registered on whichever pool is current; on completion the sample id is stored under
        // py_id so the next request for the same syllable hits the cache, and it plays with the
        // volume and speed read when readPinYin was called.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundMap.put(py_id, sampleId);
                soundPool.play(sampleId, VOICE_SIZE, VOICE_SIZE, 0, 0, READ_SPEED);
            }
        });
    }

    /**
     * 关于我们页面
     */
    private void goToAbortUsUI() {
        // Launched through the fragment's own startActivity.
        Intent intent = new Intent(mContext, AbortUsActivity.class);
        startActivity(intent);
    }
}

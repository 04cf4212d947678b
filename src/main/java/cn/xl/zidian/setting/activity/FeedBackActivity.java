// The feedback screen: a title bar with back over the feedback service's fragment.
package cn.xl.zidian.setting.activity;

import android.os.Bundle;

import cn.xl.zidian.R;
import cn.xl.zidian.base.BaseActivity;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initTitleBar("意见反馈");

        // replace rather than add, so a second commit into fl_feedback swaps the fragment instead
        // of stacking another.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_feedback, FeedbackAPI.getFeedbackFragment())
                .commit();
    }

}

// The feedback screen: a title bar with back over the feedback service's fragment.
package cn.xl.zidian.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xl.zidian.R;
import cn.xl.zidian.base.BaseActivity;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        RelativeLayout rl_back_title = (RelativeLayout) findViewById(R.id.rl_back_title);
        rl_back_title.setOnClickListener(this);
        Button but_rightRefresh = (Button) findViewById(R.id.but_rightRefresh);
        but_rightRefresh.setVisibility(View.GONE);
        TextView tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_describe.setText("意见反馈");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_feedback, FeedbackAPI.getFeedbackFragment())
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back_title:
                finish();
                break;
        }
    }
}

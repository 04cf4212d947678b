// Stand-in for the Alibaba feedback library: keeps the app context and gives a placeholder feedback page.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FeedbackAPI {

    public static Context mContext;

    public static void init(Application application) {
        mContext = application;
    }

    public static Fragment getFeedbackFragment() {
        return new FeedbackFragment();
    }

    public static class FeedbackFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setText("意见反馈服务的替身（stand-in for the feedback service）");
            return textView;
        }
    }
}

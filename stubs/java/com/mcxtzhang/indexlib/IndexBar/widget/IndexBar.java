// Stand-in for the mcxtzhang IndexBar library: a letter column that sorts the items and scrolls to a letter.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexBar extends View {

    private static final String ALL_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private List<? extends BaseIndexBean> mSourceDatas = new ArrayList<>();
    private TextView mPressedShowTextView;
    private boolean needRealIndex;
    private LinearLayoutManager mLayoutManager;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        for (BaseIndexBean bean : sourceDatas) {
            bean.setBaseIndexTag(letterOf(bean.getIndexSource()));
        }
        Collections.sort(sourceDatas, new Comparator<BaseIndexBean>() {
            @Override
            public int compare(BaseIndexBean a, BaseIndexBean b) {
                return compareItems(a, b);
            }
        });
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public void setColorTextFont(int color) {
        mPaint.setColor(color);
    }

    public void setColorTextSize(int size) {
        mPaint.setTextSize(size);
    }

    /** The index letter of a text: its first character without tone marks, upper-cased; "#" if not A to Z. */
    private static String letterOf(String source) {
        // Only tone marks are stripped here, so a Chinese first character yields "#". The IndexBar
        // library instead converts Chinese text to pinyin before taking the first letter.
        if (source.isEmpty()) {
            return "#";
        }
        String first = source.substring(0, 1).replace('\u0251', 'a');
        String letter = Normalizer.normalize(first, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toUpperCase(Locale.US);
        return letter.length() == 1 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
    }

    /** The item order: by letter (A to Z, then "#"), then by the source text. */
    private static int compareItems(BaseIndexBean a, BaseIndexBean b) {
        int byLetter = ALL_LETTERS.indexOf(a.getBaseIndexTag()) - ALL_LETTERS.indexOf(b.getBaseIndexTag());
        return byLetter != 0 ? byLetter : a.getIndexSource().compareTo(b.getIndexSource());
    }

    private List<String> letters() {
        List<String> letters = new ArrayList<>();
        if (needRealIndex) {
            for (BaseIndexBean bean : mSourceDatas) {
                if (!letters.contains(bean.getBaseIndexTag())) {
                    letters.add(bean.getBaseIndexTag());
                }
            }
        } else {
            for (int i = 0; i < ALL_LETTERS.length(); i++) {
                letters.add(ALL_LETTERS.substring(i, i + 1));
            }
        }
        return letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<String> letters = letters();
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            float baseline = getPaddingTop() + itemHeight * i + (itemHeight - fm.bottom - fm.top) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                List<String> letters = letters();
                if (letters.isEmpty()) {
                    break;
                }
                int index = (int) ((event.getY() - getPaddingTop()) * letters.size()
                        / (getHeight() - getPaddingTop() - getPaddingBottom()));
                String letter = letters.get(Math.max(0, Math.min(letters.size() - 1, index)));
                mPressedShowTextView.setVisibility(View.VISIBLE);
                mPressedShowTextView.setText(letter);
                for (int i = 0; i < mSourceDatas.size(); i++) {
                    if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                        mLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressedShowTextView.setVisibility(View.GONE);
                break;
        }
        return true;
    }
}

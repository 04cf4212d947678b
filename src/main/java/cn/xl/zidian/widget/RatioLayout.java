// A FrameLayout whose height follows its width: height = width / ratio (ratio 0 measures normally).
package cn.xl.zidian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RatioLayout extends FrameLayout {

    private float ratio = 0;

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Asks for a new measure so a new ratio takes effect at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Adding 0.5 before the cast rounds to the nearest pixel: width 301 and ratio 2 give
            // 150.5 + 0.5, so 151.
            int height = (int) (width / ratio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            // Both specs become EXACTLY, so the children are measured inside the computed box.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

// An item decoration that adds nothing; CollectionFragment only declares a field of it.
package cn.xl.zidian.widget;

import android.support.v7.widget.RecyclerView;

/**
 * With nothing overridden, adding this to a RecyclerView changes neither item offsets nor drawing.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
}

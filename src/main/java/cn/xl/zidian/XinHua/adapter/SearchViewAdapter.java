// SearchActivity's result list: a row per character (in the Kai font) with its readings.
package cn.xl.zidian.XinHua.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.xl.zidian.R;
import cn.xl.zidian.bean.ContentBean;
import cn.xl.zidian.interf.OnItemOnclickListenter;

import java.util.List;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.ViewHolder> {

    /**
     * The caller's list itself is kept, and getItemCount and onBindViewHolder read it directly, so
     * it must not be null.
     */
    private List<ContentBean> contentBeanList;
    private Context mContext;
    private Typeface typeface;
    private OnItemOnclickListenter onItemOnclickListenter;

    public SearchViewAdapter(List<ContentBean> contentBeanList, Context context) {
        this.contentBeanList = contentBeanList;
        mContext = context;
        // The font is loaded once per adapter and shared by every row.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FZKTJW.TTF");
    }

    public void setOnItemOnclickListenter(OnItemOnclickListenter onItemOnclickListenter) {
        this.onItemOnclickListenter = onItemOnclickListenter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ContentBean contentBean = contentBeanList.get(position);
        // Set on every bind, because holders are recycled between positions.
        holder.tv_search_zi.setTypeface(typeface);
        holder.tv_search_zi.setText(contentBean.getZi());
        holder.tv_search_pinyin.setText(contentBean.getPinyin());
        // A new listener is set on each bind, so a row reports the position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so one set after binding still works;
                // with none set, the click is ignored.
                if (onItemOnclickListenter != null) {
                    onItemOnclickListenter.onclick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_search_zi;
        private TextView tv_search_pinyin;

        ViewHolder(View itemView) {
            super(itemView);
            // item_search_view must contain both ids, or these fields stay null and binding a row
            // fails.
            tv_search_zi = (TextView) itemView.findViewById(R.id.tv_search_zi);
            tv_search_pinyin = (TextView) itemView.findViewById(R.id.tv_search_pinyin);
        }
    }
}

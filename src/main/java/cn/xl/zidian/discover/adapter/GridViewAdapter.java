/*
 * Shows a list of strings as a grid of text cells. setStrList replaces the contents, and getView
 * puts each string into the tv_dictionary TextView of an inflated grid item, reusing recycled rows
 * through a ViewHolder stored as the view tag.
 */
package cn.xl.zidian.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.xl.zidian.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mStrList;

    public GridViewAdapter(Context mContext) {
        this.mContext = mContext;
        mStrList = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's reference,
     * so later changes to strList don't reach the grid until this is called again; a null strList
     * makes addAll throw.
     */
    public void setStrList(List<String> strList) {
        if (mStrList != null) {
            mStrList.clear();
            mStrList.addAll(strList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStrList.size();
    }

    @Override
    public String getItem(int position) {
        return mStrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView tv_dictionary;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_grid_view_item, null);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_dictionary = (TextView) convertView.findViewById(R.id.tv_dictionary);
        holder.tv_dictionary.setText(mStrList.get(position));
        return convertView;
    }
}

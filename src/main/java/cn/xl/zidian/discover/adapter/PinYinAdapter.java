/*
 * Backs a grid in which each cell shows a character together with its pinyin. Entries arrive as
 * single combined strings through setPinYinList, and getView splits each one into its pinyin and
 * character parts. The character is drawn in a font loaded from the app assets, and recycled rows
 * are reused through a ViewHolder stored as the view tag.
 */
package cn.xl.zidian.discover.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.xl.zidian.R;

import java.util.ArrayList;
import java.util.List;

public class PinYinAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> pinYinList;
    /**
     * Loaded once in the constructor and applied to every character TextView, so the asset font
     * isn't read again for each row.
     */
    private final Typeface typeface;


    public PinYinAdapter(Context mContext) {
        this.mContext = mContext;
        pinYinList = new ArrayList<>();
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/FZKTJW.TTF");
    }

    /**
     * Copies the entries into the adapter's own list, so the caller's list isn't kept, then
     * redraws the grid.
     */
    public void setPinYinList(List<String> search_list) {
        if (pinYinList != null) {
            pinYinList.clear();
            pinYinList.addAll(search_list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pinYinList.size();
    }

    @Override
    public String getItem(int position) {
        return pinYinList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pinyin_grid_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_zi = (TextView) convertView.findViewById(R.id.tv_zi);
        holder.tv_pinYin = (TextView) convertView.findViewById(R.id.tv_pinYin);

        // Each entry holds the pinyin, a '8', then the character: "zhong8中" splits into ["zhong",
        // "中"]. An entry with no '8' yields a single element, and reading index 1 then throws
        // ArrayIndexOutOfBoundsException.
        String[] pinYinAndZi = pinYinList.get(position).split("8");
        holder.tv_zi.setTypeface(typeface);
        holder.tv_zi.setText(pinYinAndZi[1]);
        holder.tv_pinYin.setText(pinYinAndZi[0]);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_zi;
        private TextView tv_pinYin;
    }
}

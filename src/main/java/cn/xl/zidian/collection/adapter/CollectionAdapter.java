/*
 * Binds collected entries, each a character and its pinyin, into swipeable rows and wires three
 * taps per row. The delete action removes the entry from the database and from the list, then
 * posts a MessageEvent with message 1. The index area hands the row view and position to the
 * registered listener. The row body opens DetailTextActivity for that character. The list is the
 * caller's own object, and night mode from SpUtil switches the divider and row backgrounds.
 */
package cn.xl.zidian.collection.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xl.zidian.R;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.XinHua.activity.DetailTextActivity;
import cn.xl.zidian.bean.CollectionBean;
import cn.xl.zidian.bean.ContentModel;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.evenbus.MessageEvent;
import cn.xl.zidian.interf.OnItemViewOnclickListenter;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {
    private OnItemViewOnclickListenter onItemViewOnclickListenter;
    protected LayoutInflater mInflater;
    /**
     * This is the same list object the fragment holds, so the removal in the delete handler also
     * changes the list the fragment checks when it receives message 1.
     */
    protected List<CollectionBean> collectionBeanList;
    private float VOICE_SIZE;
    private float READ_SPEED;
    private SoundPool soundPool;
    private Map<Integer, Integer> soundPoolMap;//音频ID的集合
    private int mPosition = -1;
    protected Context mContext;

    public CollectionAdapter(Context context, List<CollectionBean> collectionBeanList) {
        mContext = context;
        this.collectionBeanList = collectionBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemViewOnclickListenter(OnItemViewOnclickListenter onItemViewOnclickListenter) {
        this.onItemViewOnclickListenter = onItemViewOnclickListenter;
    }

    /**
     * Only swaps the reference and does not notify, so the caller must call notifyDataSetChanged
     * afterwards, as CollectionFragment does.
     */
    public void setDataList(List<CollectionBean> datas) {
        collectionBeanList = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_collection_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        mPosition = position;
        final CollectionBean collectionBean = collectionBeanList.get(position);
        final DaoNewManager daoNewManager = DaoNewManager.getInstance(mContext);
        holder.Tv_Item_Zi.setText(collectionBean.getZi());
        holder.Tv_Item_PinYin.setText("[ " + collectionBean.getPinyin() + " ]");

        if (SpUtil.getInstance(mContext).getDayOrNightModel()) {
            holder.tv_line.setBackgroundResource(R.color.color8_night);
        }

        // 最后一项不显示分割线
        if (position == collectionBeanList.size() - 1) {
            holder.tv_line.setVisibility(View.GONE);
        } else {
            // VISIBLE is set explicitly because holders are recycled, and a holder that was once
            // the last row may later be bound to a middle row.
            holder.tv_line.setVisibility(View.VISIBLE);
        }
        if (SpUtil.getInstance(mContext).getDayOrNightModel()) {
            holder.Rl_Item_View.setBackgroundResource(R.color.color6_night);
        }
        holder.Tv_Delete_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the stored record by the character and deletes the first match; an empty
                // result would make get(0) throw IndexOutOfBoundsException.
                List<ContentModel> contentModelList = daoNewManager.searchByText(collectionBean.getZi());
                daoNewManager.deleteNewData(contentModelList.get(0));
                ((SwipeMenuLayout) holder.itemView).quickClose();
                collectionBeanList.remove(position);
                // Rebinding every row lets later rows pick up their shifted positions and moves
                // the hidden divider to the new last row.
                notifyDataSetChanged();

                MessageEvent messageEvent = new MessageEvent();
                // Message 1 tells subscribers that an entry is gone, so they can re-check whether
                // the list is now empty.
                messageEvent.setMessage(1);
                EventBus.getDefault().post(messageEvent);

            }
        });
        holder.Rl_Index_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked, so setOnItemViewOnclickListenter must be
                // called before any row is tapped.
                onItemViewOnclickListenter.onclick(holder.itemView, position);
            }
        });
        holder.Rl_Item_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailTextActivity.class);
                // Passes the character under the extra key "collection_item".
                intent.putExtra("collection_item", collectionBean.getZi());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than throwing.
        return collectionBeanList != null ? collectionBeanList.size() : 0;
    }

    /**
     * Looks up each row's views once per inflated layout. The root itemView is a SwipeMenuLayout,
     * which the delete handler relies on when it casts to close the menu.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView Tv_Item_Zi;
        TextView Tv_Item_PinYin;
        ImageView Iv_Index_Horn;
        View Rl_Root_View;
        TextView Tv_Delete_View;
        TextView tv_line;
        RelativeLayout Rl_Item_View;
        RelativeLayout Rl_Index_Layout;

        public ViewHolder(View itemView) {
            super(itemView);
            Tv_Item_Zi = (TextView) itemView.findViewById(R.id.Tv_Item_Zi);
            Tv_Item_PinYin = (TextView) itemView.findViewById(R.id.Tv_Item_PinYin);
            Iv_Index_Horn = (ImageView) itemView.findViewById(R.id.Iv_Index_Horn);
            Rl_Root_View = itemView.findViewById(R.id.Rl_Root_View);
            Tv_Delete_View = (TextView) itemView.findViewById(R.id.Tv_Delete_View);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            Rl_Item_View = (RelativeLayout) itemView.findViewById(R.id.Rl_Item_View);
            Rl_Index_Layout = (RelativeLayout) itemView.findViewById(R.id.Rl_Index_Layout);
        }
    }
}

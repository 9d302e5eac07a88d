/*
 * Feeds a horizontal list of fifteen filter previews, each with an icon, a name from FilterHelper,
 * a lock badge and two selection marks. The position indexes iconIds, unlocked and the filter name
 * together, so all three must cover positions 0 to 14, the range that getItemCount gives. A tap on
 * an unlocked item stores it in selectedPosition, reports it through FilterSelectListener and
 * rebinds the list. A tap on a locked item is handed to the hosting CutPicActivity.
 * setSelectedPosition lets the owner pick a filter in code and fires the same listener call.
 */
package app.cutpic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.aijigsaw.CutPicActivity;

import com.blankj.utilcode.util.SizeUtils;

import ad.dialog.FilterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑拼图滤镜Adapter类
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    // 滤镜效果icon
    public int []iconIds= new int[]{
            R.mipmap.icon_beauty_filter_0,
            R.mipmap.icon_beauty_filter_1,
            R.mipmap.icon_beauty_filter_2,
            R.mipmap.icon_beauty_filter_3,
            R.mipmap.icon_beauty_filter_4,
            R.mipmap.icon_beauty_filter_5,
            R.mipmap.icon_beauty_filter_6,
            R.mipmap.icon_beauty_filter_7,
            R.mipmap.icon_beauty_filter_8,
            R.mipmap.icon_beauty_filter_9,
            R.mipmap.icon_beauty_filter_10,
            R.mipmap.icon_beauty_filter_11,
            R.mipmap.icon_beauty_filter_12,
            R.mipmap.icon_beauty_filter_13,
            R.mipmap.icon_beauty_filter_14
    };

    // 默认解锁哪些
    public List<Boolean> unlocked = new ArrayList<Boolean>() {
        {
            // One flag per filter position, 0 to 14. Each flag is set to true when its item is
            // bound.
            add(true);
            add(true);
            add(false);
            add(true);
            add(false);
            add(true);
            add(true);
            add(false);
            add(true);
            add(false);
            add(true);
            add(true);
            add(false);
            add(true);
            add(false);
        }
    };
    public int selectedPosition = 0;
    public Context context;
    public FilterSelectListener listener;

    public FilterAdapter(Context context, FilterSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_filter_jiu3, parent, false);
        return new FilterHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        // 添加解锁的
        unlocked.set(position, true);
        // The line above marks every bound position unlocked, so this check hides the lock here
        // and the click handler takes the select branch.
        if (unlocked.get(position)) {
            holder.lockIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.VISIBLE);
        }
        // The tag carries the position to the click handler, which compares it with
        // selectedPosition.
        holder.itemView.setTag(position);
        holder.titleText.setText(FilterHelper.getFilterName(position));
        holder.backgroundColor.setImageResource(iconIds[position]);
        // Both marks are set in either case, because a recycled holder may still show them from an
        // earlier position.
        if (position == selectedPosition) {
            holder.getSelectMarkOne().setVisibility(View.VISIBLE);
            holder.getSelectMarkTwo().setVisibility(View.VISIBLE);
        } else {
            holder.getSelectMarkOne().setVisibility(View.INVISIBLE);
            holder.getSelectMarkTwo().setVisibility(View.INVISIBLE);
        }
        // Gaps are 8dp on each side, widened to 12dp on the outer edge of the first item and of
        // the last item, position 14.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.setMarginStart(SizeUtils.dp2px(8));
        lp.setMarginEnd(SizeUtils.dp2px(8));
        if (position == 0) {
            lp.setMarginStart(SizeUtils.dp2px(12));
        } else if (position == 14) {
            lp.setMarginEnd(SizeUtils.dp2px(12));
        }
        holder.itemView.setLayoutParams(lp);
        // Re-tapping the current filter is ignored, so the listener only hears about real changes.
        // For a locked filter, the context must be a CutPicActivity, otherwise the cast throws.
        holder.itemView.setOnClickListener((v) -> {
            if (selectedPosition == (int) v.getTag()) {
                return;
            }

            if (unlocked.get(position)) {
                selectedPosition = (int) v.getTag();
                if (listener != null) {
                    listener.onSelected(selectedPosition);
                }
                notifyDataSetChanged();
            } else {
                ((CutPicActivity)context).onLockedFilterClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 15;
    }

    public void setSelectedPosition(int position) {
        // Unlike a tap, this always notifies the listener, even when the position is unchanged,
        // and it does not check the unlocked flags.
        selectedPosition = position;
        if (listener != null) {
            listener.onSelected(selectedPosition);
        }
        notifyDataSetChanged();
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView backgroundColor;
        public ImageView lockIcon;
        public ImageView selectMarkOne;
        public ImageView selectMarkTwo;

        public FilterHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            backgroundColor = itemView.findViewById(R.id.iv_background_color);
            lockIcon = itemView.findViewById(R.id.iv_suo);
            selectMarkOne = itemView.findViewById(R.id.iv_background_color_select_1);
            selectMarkTwo = itemView.findViewById(R.id.iv_background_color_select_2);
        }

        public ImageView getSelectMarkOne() {
            return selectMarkOne;
        }

        public ImageView getSelectMarkTwo() {
            return selectMarkTwo;
        }
    }

    /**
     * 滤镜效果回调接口
     */
    public interface FilterSelectListener {
        /**
         * Receives the newly selected filter index, 0 to 14.
         */
        void onSelected(int position);
    }
}

/*
 * Feeds a horizontal RecyclerView with either twenty solid colour swatches (mode 0) or fourteen
 * pattern thumbnails loaded from assets (mode 1). The mode field sets the item count, which
 * sub-layout is shown, and each item's size and margins; update switches the mode and rebinds the
 * list. Both kinds of item share the one selectedItem field. A tap stores the new choice, posts a
 * SelectionEvent on the default EventBus and redraws the list so only the chosen item shows its
 * check mark.
 */
package app.cutpic.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import com.blankj.utilcode.util.SizeUtils;
import app.jigsaw.main.core.cutpic.style.CutPicStyles;
import app.jigsaw.main.core.cutpic.util.AssetLoader;
import app.dialogs.SelectionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑拼图背景边框颜色Adapter类
 */
public class BorderColorAdapter extends RecyclerView.Adapter<BorderColorAdapter.BorderColorHolder> {
    /**
     * Selection for both modes: 0 to 19 is a colour position, while 100 and above is a pattern
     * position plus 100, so the two ranges never collide. The starting 4 marks the fifth colour.
     */
    public int selectedItem = 4;
    public int mode = 0;  // 0 背景颜色，1 拼图花纹
    public Context context;

    public BorderColorAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BorderColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_cut_pic_border_color, parent, false);
        return new BorderColorHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BorderColorHolder holder, int position) {
        // Colour swatch: a 24x48dp cell with 3dp gaps. The first item gets 20dp before it and the
        // last (position 19, matching the count of 20) gets 20dp after it.
        if (mode == 0) {
            holder.type1Layout.setVisibility(View.VISIBLE);
            holder.type2Layout.setVisibility(View.GONE);
            RecyclerView.LayoutParams para = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            para.width = SizeUtils.dp2px(24);
            para.height = SizeUtils.dp2px(48);
            // Margins are reset first because a recycled holder still carries the params of the
            // position it showed before.
            para.setMarginStart(0);
            para.setMarginEnd(0);
            if (position == 0) {
                // 第一个间距左边多一点
                para.setMarginStart(SizeUtils.dp2px(20));
                para.setMarginEnd(SizeUtils.dp2px(3));
            } else if (position == 19) {
                para.setMarginEnd(SizeUtils.dp2px(20));
            } else {
                para.setMarginEnd(SizeUtils.dp2px(3));
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(SizeUtils.dp2px(4));
            gradientDrawable.setColor(getItemColor(position));
            holder.colorImage.setImageDrawable(gradientDrawable);

            holder.selectIcon.setVisibility(position == selectedItem ? View.VISIBLE : View.GONE);
            // Tapping the swatch that is already selected does nothing, so no duplicate event is
            // posted.
            holder.itemView.setOnClickListener((v) -> {
                if (selectedItem == position) {
                    return;
                }
                selectedItem = position;
                EventBus.getDefault().post(new SelectionEvent(2, selectedItem));
                notifyDataSetChanged();
            });
        } else {
            // Pattern thumbnail: a 56dp square with 12dp after each item and 16dp before the
            // first.
            holder.type1Layout.setVisibility(View.GONE);
            holder.type2Layout.setVisibility(View.VISIBLE);
            RecyclerView.LayoutParams para = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            para.width = SizeUtils.dp2px(56);
            para.height = SizeUtils.dp2px(56);
            para.setMarginStart(0);
            para.setMarginEnd(SizeUtils.dp2px(12));
            if (position == 0) {
                para.setMarginStart(SizeUtils.dp2px(16));
            }
            holder.itemView.setLayoutParams(para);
            // Asset names are 1-based: position 0 loads puzzle_material_1.jpg and position 13
            // loads puzzle_material_14.jpg.
            holder.iconView.setImageBitmap(AssetLoader.loadBitmap(context, "puzzle_material_" + (position + 1) + ".jpg"));
            holder.puzzleSelect.setVisibility(selectedItem == position + 100 ? View.VISIBLE : View.INVISIBLE);
            // The tag holds the offset id (for example, position 3 is tagged 103). The click
            // handler reads it back to compare with selectedItem and to store in it.
            holder.itemView.setTag(position + 100);
            holder.itemView.setOnClickListener((v) -> {
                if (selectedItem == (int) v.getTag()) {
                    return;
                }
                selectedItem = (int) v.getTag();
                EventBus.getDefault().post(new SelectionEvent(2, selectedItem));
                notifyDataSetChanged();
            });
        }
    }

    private int getItemColor(int position) {
        return CutPicStyles.getColor(position);
    }

    @Override
    public int getItemCount() {
        // The counts must match the bind logic: 20 colours (index 19 gets the end margin) or 14
        // patterns (assets 1 to 14).
        if (mode == 0) {
            return 20;
        }
        return 14;
    }

    public void update(int mode) {
        // selectedItem is kept across the switch. Because of the +100 offset, a colour choice
        // marks no pattern and a pattern choice marks no colour.
        this.mode = mode;
        notifyDataSetChanged();
    }

    public static class BorderColorHolder extends RecyclerView.ViewHolder {
        public ImageView colorImage;
        public ImageView selectIcon;
        public ConstraintLayout type1Layout;
        public ConstraintLayout type2Layout;
        public ImageView puzzleSelect;
        public ImageView iconView;

        public BorderColorHolder(@NonNull View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.iv_color);
            selectIcon = itemView.findViewById(R.id.iv_select);
            type1Layout = itemView.findViewById(R.id.cl_type1);
            type2Layout = itemView.findViewById(R.id.cl_type2);
            puzzleSelect = itemView.findViewById(R.id.iv_select_puzzle);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}

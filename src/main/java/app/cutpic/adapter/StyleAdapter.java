/*
 * Feeds a horizontal list of ten frame styles whose title and icon come from CutPicStyles by
 * position. Binding highlights the item equal to selectedStyle, shows a lock badge from the
 * unlocked flags and gives the first and last items outer margins. Tapping an unlocked style
 * stores it, posts a SelectionEvent with first argument 0 on the default EventBus and redraws the
 * list. A locked style is passed to the hosting CutPicActivity. setSelectedStyle only updates the
 * highlight and posts no event.
 */
package app.cutpic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.aijigsaw.CutPicActivity;

import com.blankj.utilcode.util.SizeUtils;
import app.jigsaw.main.core.cutpic.style.CutPicStyles;
import app.dialogs.SelectionEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑拼图图片框Adapter类
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleHolder> {
    // 默认选择第一个
    public int selectedStyle = 0;
    public Context context;
    // 默认解锁哪几个
    public List<Boolean> unlocked = new ArrayList<Boolean>() {
        {
            // One flag per style position, 0 to 9, matching getItemCount. Each flag is set to true
            // as its item is bound.
            add(true);
            add(false);
            add(true);
            add(true);
            add(false);
            add(true);
            add(false);
            add(true);
            add(true);
            add(true);
        }
    };

    public StyleAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public StyleAdapter.StyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_cut_pic_style, parent, false);
        return new StyleHolder(v);
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    @Override
    public void onBindViewHolder(@NonNull StyleAdapter.StyleHolder holder, int position) {

        // 添加解锁的
        unlocked.set(position, true);

        // The cast requires the main layout to sit inside a ConstraintLayout. Margins are cleared
        // first so a recycled holder does not keep the 20dp edge margin from position 0 or 9.
        ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) holder.getMainLayout().getLayoutParams();
        para.setMarginStart(0);
        para.setMarginEnd(0);

        if (position == 0) {
            para.setMarginStart(SizeUtils.dp2px(20));
        } else if (position == 9) {
            para.setMarginEnd(SizeUtils.dp2px(20));
        }
        holder.getMainLayout().setLayoutParams(para);
        holder.getMainLayout().setTag(position);

        // Bounds are set to the drawable's own size. If the resource yields null, the icon is
        // cleared.
        Drawable drawable = ContextCompat.getDrawable(context, CutPicStyles.getIconRes(position));
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        holder.titleText.setText(CutPicStyles.getTitle(position));
        holder.getTitleIcon().setImageDrawable(drawable);
        // The selected item gets white text at full icon opacity. Others get white text with alpha
        // 0x99 (about 60%) and a 0.6 icon alpha, so text and icon dim alike.
        if ((int) holder.getMainLayout().getTag() == selectedStyle) {
            holder.titleText.setTextColor(Color.WHITE);
            holder.getTitleIcon().setAlpha(1.f);
        } else {
            holder.titleText.setTextColor(0x99FFFFFF);
            holder.getTitleIcon().setAlpha(0.6f);
        }
        if (unlocked.get(position)) {
            holder.getLockIcon().setVisibility(View.GONE);
        } else {
            holder.getLockIcon().setVisibility(View.VISIBLE);
        }

        holder.getMainLayout().setOnClickListener((v) -> {
            // Re-tapping the current style does nothing. For a locked style, the context must be a
            // CutPicActivity or the cast throws.
            if (selectedStyle == (int) v.getTag()) {
                return;
            }
            if (unlocked.get(position)) {
                selectedStyle = (int) v.getTag();
                EventBus.getDefault().post(new SelectionEvent(0, selectedStyle));
                notifyDataSetChanged();
            } else {
                ((CutPicActivity)context).onLockedStyleClick(position);
            }
        });
    }

    /**
     * 设置默认选择的拼图框状态
     *
     * @param position
     */
    public void setSelectedStyle(int position) {
        selectedStyle = position;
        notifyDataSetChanged();
    }

    public static class StyleHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView lockIcon;
        public ImageView titleIcon;
        public ConstraintLayout mainLayout;

        public StyleHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            lockIcon = itemView.findViewById(R.id.iv_suo);
            titleIcon = itemView.findViewById(R.id.iv_title);
            mainLayout = itemView.findViewById(R.id.cl_main);
        }

        public ConstraintLayout getMainLayout() {
            return mainLayout;
        }

        public ImageView getTitleIcon() {
            return titleIcon;
        }

        public ImageView getLockIcon() {
            return lockIcon;
        }
    }
}

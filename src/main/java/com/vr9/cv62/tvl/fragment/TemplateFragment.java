/*
 * Shows the jigsaw styles as a two-column grid of ten cards. A tap stores the card's position in
 * preferences under KEY_TEMPLATE_STYLE and then asks MainActivity's cutFragment to open feature 2.
 * That flow reads the stored style, so the preference must be written before openFeature is
 * called.
 */
package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.dialogs.PrefsHelper;
import app.jigsaw.main.core.cutpic.style.CutPicStyles;

/**
 * The jigsaw styles as templates. A tap starts the home tab's grid-jigsaw flow with that style.
 */
public class TemplateFragment extends BaseFragment {
    /** The style the jigsaw editor opens with; AllPhotoActivity takes it and clears it, home tile 2 clears it. */
    public static final String KEY_TEMPLATE_STYLE = "template_style";
    public RecyclerView rv_template;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_template;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The grid is built here rather than in onCreateView because requireView only works once
        // the view exists.
        rv_template = requireView().findViewById(R.id.rv_template);
        rv_template.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // refresh replaces the adapter with a new one on each call, so every card is bound again.
        refresh();
    }

    public void refresh() {
        // Guards calls made from outside before finishCreateView has set up the list.
        if (rv_template == null) return;
        rv_template.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated card.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView.findViewById(R.id.iv_template)).setImageResource(CutPicStyles.getIconRes(position));
                ((TextView) holder.itemView.findViewById(R.id.tv_template)).setText(CutPicStyles.getTitle(position));
                // The listener is set again on each bind, so a recycled card always answers with
                // its current position.
                holder.itemView.setOnClickListener(v -> {
                    // A tap within 500 ms of any click counted on another screen is dropped as
                    // well, because the timestamp is shared.
                    if (isFastClick()) return;
                    // The position is the style index, from 0 to 9, the same one given to
                    // CutPicStyles for the icon and title.
                    PrefsHelper.put(KEY_TEMPLATE_STYLE, position);
                    ((MainActivity) requireActivity()).cutFragment.openFeature(2);
                });
            }

            @Override
            public int getItemCount() {
                // The count is fixed at ten, so CutPicStyles is only asked for positions 0 to 9.
                return 10;
            }
        });
    }
}

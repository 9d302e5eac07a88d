/*
 * Binds each WatermarkType in the given list to a row that shows its swatch colour and name, and
 * reports taps to the listener. The adapter keeps the list reference it was given, so getItemCount
 * and binding read the caller's list as it stands at that moment.
 */
package f.d.e.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.wechat_watermark.R;

import f.d.e.b.WatermarkType;

import java.util.List;

/**
 * The editor's list of watermark types: each shows its badge colour and name; a tap answers
 * onItemClick with the type.
 */
public class WatermarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy; items added to it show up only after the
     * caller notifies the adapter.
     */
    private final List<WatermarkType> types;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(WatermarkType watermark);
    }

    public WatermarkAdapter(List<WatermarkType> types, OnItemClickListener listener) {
        this.types = types;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watermark_type, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A type id outside 0 to 5 makes getColor and getName throw, since they index six-element
        // arrays.
        WatermarkType type = types.get(position);
        holder.itemView.findViewById(R.id.v_swatch).setBackgroundColor(type.getColor());
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(type.getName());
        // The lambda captures this bind's type, so a recycled row reports the type it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(type));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}

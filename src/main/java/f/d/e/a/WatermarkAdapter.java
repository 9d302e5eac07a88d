package f.d.e.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import f.d.e.b.WatermarkType;

import java.util.List;

/**
 * The editor's list of watermark types (shell: filled by its own issue).
 */
public class WatermarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> listener.onItemClick(types.get(position)));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}

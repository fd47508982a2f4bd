package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items, telling a listener which one was tapped.
 */
public abstract class RecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Starts empty, so getItemCount never sees null.
     */
    protected List<T> data = new ArrayList<>();
    protected ItemViewHolder.OnItemClickListener<T> onItemClickListener;

    /**
     * Shows the given items; null shows none.
     */
    public void setData(List<T> data) {
        // The list is kept, not copied, and every row is rebound.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemViewHolder.OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

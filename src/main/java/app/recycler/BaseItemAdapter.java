package app.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Inflates each row from getLayoutRes, binds it with bindData, and reports a tap on the row with
 * its item and position; without a listener the row is left unclickable.
 */
public abstract class BaseItemAdapter<T> extends RecyclerAdapter<T, ItemViewHolder> {

    protected abstract int getLayoutRes(int viewType);

    protected abstract void bindData(ItemViewHolder holder, int position, T data);

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final T item = data.get(position);
        bindData(holder, position, item);
        // A row bound while there was a listener keeps its click handler even after the listener
        // is removed.
        if (onItemClickListener != null) {
            // The item is the one that was bound, but the position is read at tap time and is -1
            // once the row is gone.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, item, holder.getAdapterPosition()));
        }
    }
}

/*
 * Supplies ListView rows from a list it holds. getView asks the subclass for a holder, passing the
 * reused row view or null, then has the subclass bind the item at that position, and returns the
 * holder's row view. The count and item lookups read the list directly.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list, one layout for its rows; subclasses make the holders and bind.
 */
public abstract class BaseListAdapter<T, H extends ListItemHolder> extends BaseAdapter {
    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public BaseListAdapter(Context context, int layoutResId) {
        // Starts with an empty list of its own, which subclasses fill through data.
        this(context, layoutResId, new ArrayList<T>());
    }

    public BaseListAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // The list is kept, not copied, so the caller and the adapter share it.
        this.data = data;
    }

    protected abstract H createHolder(int viewType, View view, ViewGroup parent);

    protected abstract void bind(H holder, T item, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The subclass decides whether to reuse the old row view or inflate a new one when it is
        // null.
        H holder = createHolder(getItemViewType(position), convertView, parent);
        bind(holder, getItem(position), position);
        return holder.getConvertView();
    }
}

/*
 * Holds one RecyclerView row and caches the views it looks up by id, so repeated binds of the same
 * row skip findViewById. The typed getters cast the cached view and throw ClassCastException if
 * the id names another kind of view.
 */
package app.recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's holder that finds its views by id once and keeps them.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Receives the tapped row's view, its item and its adapter position.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        View view = views.get(id);
        // A miss stores null, but get then returns null again, so the lookup is simply repeated
        // next time.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        return (TextView) findView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) findView(id);
    }

    public void setText(int id, CharSequence text) {
        getTextView(id).setText(text);
    }
}

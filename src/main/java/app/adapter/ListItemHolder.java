package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The holder of one ListView row: made once with its row view, which keeps it as its tag.
 */
public class ListItemHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ListItemHolder(View convertView) {
        this.convertView = convertView;
        // The row keeps its holder as its tag, and obtain reads it back when the row is reused.
        convertView.setTag(this);
    }

    /**
     * The holder of a reused row view, or a new holder with a row inflated from layoutResId.
     */
    public static ListItemHolder obtain(Context context, View convertView, ViewGroup parent, int layoutResId, int viewType) {
        if (convertView != null) {
            // A reused row is taken to come from obtain; if its tag is not a holder, this cast
            // throws.
            return (ListItemHolder) convertView.getTag();
        }
        // attachToRoot is false: the parent only gives the layout params, because the ListView
        // adds the row itself.
        return new ListItemHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // A null result is stored, but it is looked up again on every later call.
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}

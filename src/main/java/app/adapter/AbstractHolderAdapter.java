/*
 * Base for list adapters whose rows are ListItemHolder objects; subclasses supply only data
 * binding, while every holder is built from the one layout resource given to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自定义viewHolder 适配规则
 * @param <T>
 */
public abstract class AbstractHolderAdapter<T> extends BaseListAdapter<T, ListItemHolder> {

    public AbstractHolderAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public AbstractHolderAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected ListItemHolder createHolder(int viewType, View view, ViewGroup parent) {
        // The row's viewType is passed along with the layout, so one holder factory serves every
        // row type.
        return ListItemHolder.obtain(context, view, parent, layoutResId, viewType);
    }
}

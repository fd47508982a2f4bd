// Stand-in for the XUI library's banner base (not served here): shows its items one at a time
// and reports a tap with the shown item's position.
package com.xuexiang.xui.widget.banner.widget.banner.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends FrameLayout {
    private static final long INTERVAL = 5000;

    public interface OnItemClickListener<E> {
        void onItemClick(View view, E item, int position);
    }

    protected List<E> items = new ArrayList<>();
    protected int position;
    private boolean autoScroll = true;
    private OnItemClickListener<E> listener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((position + 1) % items.size());
            postDelayed(this, INTERVAL);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null && !items.isEmpty()) {
                listener.onItemClick(this, items.get(position), position);
            }
        });
    }

    protected abstract void onShowItem(E item);

    private void show(int index) {
        position = index;
        onShowItem(items.get(index));
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        items = list;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setOnItemClickListener(OnItemClickListener<E> listener) {
        this.listener = listener;
        return (T) this;
    }

    /**
     * Sets whether the items turn by themselves.
     */
    @SuppressWarnings("unchecked")
    public T setAutoScrollEnable(boolean autoScroll) {
        this.autoScroll = autoScroll;
        return (T) this;
    }

    /**
     * Shows the first item, then turns them while auto-scroll is on.
     */
    public void startScroll() {
        removeCallbacks(next);
        if (items.isEmpty()) {
            return;
        }
        show(0);
        if (autoScroll && items.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }
}

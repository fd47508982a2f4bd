/*
 * Binds each text item into a row of the surplus layout, setting its text and, where they are
 * given, its colour and size.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import app.recycler.BaseItemAdapter;
import app.recycler.ItemViewHolder;

import com.bslyun.app.modes.NativeItemInfo;

import huanyj3k.dikon43d.R;

/**
 * The text lines of a "twotext" item, each in its own colour and size.
 */
public class NativeItemInfoAdapter extends BaseItemAdapter<NativeItemInfo> {

    public NativeItemInfoAdapter(Context context) {
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.native_item_surplus;
    }

    @Override
    protected void bindData(ItemViewHolder holder, int position, NativeItemInfo data) {
        TextView textView = holder.getTextView(R.id.text);
        textView.setText(data.getText());
        // An empty colour keeps the view's current colour. A non-empty one must be a form
        // Color.parseColor reads, such as "#RRGGBB", or it throws.
        if (!TextUtils.isEmpty(data.getTextcolor())) {
            textView.setTextColor(Color.parseColor(data.getTextcolor()));
        }
        // The size is in sp, setTextSize's default unit; zero or less keeps the current size.
        if (data.getTextsize() > 0) {
            textView.setTextSize(data.getTextsize());
        }
    }
}

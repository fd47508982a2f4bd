/*
 * Renders each entry as one line of text whose size, color and content come from the entry itself.
 */
package app.adapter;

import android.graphics.Color;
import android.widget.TextView;

import app.recycler.BaseItemAdapter;
import app.recycler.ItemViewHolder;

import com.bslyun.app.modes.MemberDecorate3;

import huanyj3k.dikon43d.R;

public class SurplusAdapter extends BaseItemAdapter<MemberDecorate3> {

    @Override
    protected void bindData(ItemViewHolder holder, int position, MemberDecorate3 data) {
        TextView textView = holder.getTextView(R.id.text);
        textView.setTextSize(data.getSize());
        // The entry's color must be a string Color.parseColor accepts, or binding throws
        // IllegalArgumentException.
        textView.setTextColor(Color.parseColor(data.getColor()));
        textView.setText(data.getTxt());
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.native_item_surplus;
    }
}

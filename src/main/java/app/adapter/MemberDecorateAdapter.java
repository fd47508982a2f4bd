/*
 * Binds member decoration entries, each an icon with an optional badge and one or two captions,
 * into a single row layout. Every size, color and text comes from the entry. The icon is sized
 * from its width and height through ScreenUtils.dp2px and centered, the badge number is parsed
 * from the badge string, and the second caption is shown only when its text is set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.badge.BadgeView;
import app.device.ScreenUtils;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.recycler.BaseItemAdapter;
import app.recycler.ItemViewHolder;

import com.bslyun.app.modes.MemberDecorate1;

import huanyj3k.dikon43d.R;

public class MemberDecorateAdapter extends BaseItemAdapter<MemberDecorate1> {

    private Context context;
    public MemberDecorateAdapter(Context context) {
        this.context = context;
    }
    @Override
    protected void bindData(ItemViewHolder holder, int position, MemberDecorate1 data) {
        ImageView imageView = holder.getImageView(R.id.imageView);
        TextView title1 = holder.getTextView(R.id.tv_title1);
        TextView title2 = holder.getTextView(R.id.tv_title2);
        // The cast requires the icon's parent to be a LinearLayout; the same params object is
        // edited and then reapplied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        layoutParams.width = ScreenUtils.dp2px(context, data.getWidth());
        layoutParams.height = ScreenUtils.dp2px(context, data.getHeight());
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        ((ImageRequest) ImageLoader.with(context).load(data.getImg()).placeholder(R.drawable.place)).into(imageView);
        // A badge string that is not a plain integer makes Integer.parseInt throw; an empty badge
        // is 0, which hides any badge the image had.
        new BadgeView(context)
            .bindTarget(imageView)
            .setBadgeNumber(TextUtils.isEmpty(data.getBadge()) ? 0 : Integer.parseInt(data.getBadge()))
            .setBadgeGravity(Gravity.END|Gravity.TOP)
            .setGravityOffset(8, true);
        // The first caption is always set, so its color string must parse with Color.parseColor or
        // the bind throws IllegalArgumentException.
        title1.setText(data.getTxt());
        title1.setTextSize(data.getSize());
        title1.setTextColor(Color.parseColor(data.getColor()));
        if (!TextUtils.isEmpty(data.getTxt1())){
            title2.setVisibility(View.VISIBLE);
            title2.setText(data.getTxt1());
            title2.setTextSize(data.getSize1());
            title2.setTextColor(Color.parseColor(data.getColor1()));
        }else {
            // INVISIBLE rather than GONE keeps the space the second caption occupies.
            title2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Every entry uses this one layout, whatever its view type.
        return R.layout.native_item_bottons;
    }
}

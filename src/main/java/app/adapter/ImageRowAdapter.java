/*
 * Binds each image item of one section into a row whose image view is sized to the section's
 * height, then loads the item's image address into it with a placeholder. The section is held only
 * for its height; the items come from the base adapter's list.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import app.device.ScreenUtils;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.recycler.BaseItemAdapter;
import app.recycler.ItemViewHolder;

import com.bslyun.app.modes.MainData;
import com.bslyun.app.modes.MainItem;

import huanyj3k.dikon43d.R;

/**
 * The images of an "imgrow" section side by side, each as high as the section says in dp.
 */
public class ImageRowAdapter extends BaseItemAdapter<MainItem> {
    private final Context context;
    private final MainData section;

    public ImageRowAdapter(Context context, MainData section) {
        this.context = context;
        this.section = section;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.native_item_image;
    }

    @Override
    protected void bindData(ItemViewHolder holder, int position, MainItem data) {
        ImageView imageView = holder.getImageView(R.id.imageView);
        // The height is set on the existing layout params before loading: a section height of 20
        // on a density-2 screen gives 40 px.
        imageView.getLayoutParams().height = ScreenUtils.dp2px(context, section.getHeight());
        ((ImageRequest) ImageLoader.with(context).load(data.getImgurl()).placeholder(R.drawable.place)).into(imageView);
    }
}

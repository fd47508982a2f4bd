// Stand-in for the XUI library's image banner (not served here): shows each item's image.
package com.xuexiang.xui.widget.banner.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.image.ImageLoader;

import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

public class SimpleImageBanner extends BaseBanner<BannerItem, SimpleImageBanner> {
    private final ImageView imageView;
    private double scale;

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFE0E0E0);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the height to width ratio used when the height is not fixed.
     */
    public SimpleImageBanner setScale(double scale) {
        this.scale = scale;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scale > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * scale);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onShowItem(BannerItem item) {
        ImageLoader.with(getContext()).load(item.imgUrl).into(imageView);
    }
}

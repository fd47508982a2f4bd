/*
 * Binds the items of one home section inside a nested list, with the section's view code fixed at
 * construction by HomeAdapter. The same code selects both the row layout in getLayoutRes and the
 * binding branch in bindData, so all rows of one instance share a layout. Text-and-icon lines come
 * from each item's titles list and go through bindInfo, which sets or clears each text view and
 * shows or hides each icon. Code 117 goes one level deeper, with a NativeItemInfoAdapter of its
 * own.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ScreenUtils;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.recycler.BaseItemAdapter;
import app.recycler.ItemViewHolder;
import app.recycler.RecyclerAdapter;

import com.bslyun.app.modes.MainItem;
import com.bslyun.app.modes.NativeItemInfo;

import huanyj3k.dikon43d.R;

public class NativeItemAdapter extends BaseItemAdapter<MainItem> {

    /**
     * Section code from HomeAdapter.getViewType; every row of this instance uses it in place of
     * the per-row type.
     */
    private int viewType;
    private Context context;
    public NativeItemAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    protected void bindData(ItemViewHolder holder, int position, MainItem data) {
        if (viewType == 101){
            if (!TextUtils.isEmpty(data.getTitle())){
                holder.setText(R.id.classTxt, data.getTitle());
                holder.getTextView(R.id.classTxt).setTextSize(data.getTitlesize());
                holder.getTextView(R.id.classTxt).setTextColor(Color.parseColor(data.getTitlecolor()));
            }
            ImageView imageView = holder.getImageView(R.id.classImg);
            // Width and height are strings, parsed with Integer.parseInt only when both are
            // non-empty; a non-integer throws NumberFormatException. The resize edits the params
            // in place and its return value is unused.
            if (!TextUtils.isEmpty(data.getWidth()) && !TextUtils.isEmpty(data.getHeight())){
                HomeAdapter.resizeLinearImage(imageView, ScreenUtils.dp2px(context, Integer.parseInt(data.getWidth())),
                        ScreenUtils.dp2px(context, Integer.parseInt(data.getHeight())));
            }
            ((ImageRequest) ImageLoader.with(context).load(data.getImgurl()).placeholder(R.drawable.place)).into(imageView);

        }else if (viewType == 102|| viewType == 106|| viewType == 107 || viewType == 108){
            // 106 and 108 right-align the text block and center it vertically; 102 and 107 keep
            // the layout's own gravity.
            if (viewType == 106 || viewType == 108){
                LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);
                linear.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
            // The title index picks the slot. Index 0 fills content1 with a left icon, index 1
            // fills content2 with no icon, and index 2 fills content3 with left and right icons.
            // Titles past the third are ignored.
            for (int i = 0; i < data.getTitles().size(); i++) {
                NativeItemInfo info = data.getTitles().get(i);
                switch (i){
                    case 0:
                        bindInfo(info, holder.getTextView(R.id.content1), holder.getImageView(R.id.icon), null);
                        break;
                    case 1:
                        bindInfo(info, holder.getTextView(R.id.content2), null, null);
                        break;
                    case 2:
                        bindInfo(info, holder.getTextView(R.id.content3), holder.getImageView(R.id.icon1), holder.getImageView(R.id.icon2));
                        break;
                }
            }
            ((ImageRequest) ImageLoader.with(context).load(data.getImgurl()).placeholder(R.drawable.place)).into(holder.getImageView(R.id.goodsImg));
        }else if (viewType == 110 || viewType == 111){
            // 111 right-aligns the text block; 110 leaves it as laid out.
            if (viewType == 111){
                LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);
                linear.setGravity(Gravity.RIGHT);
            }
            // Title 0 goes to content and titles 1 to 3 go to title1-title3, each with its
            // matching icon. A fifth title is ignored.
            for (int i = 0; i < data.getTitles().size(); i++) {
                NativeItemInfo info = data.getTitles().get(i);
                switch (i){
                    case 0:
                        bindInfo(info, holder.getTextView(R.id.content), holder.getImageView(R.id.icon), null);
                        break;
                    case 1:
                        bindInfo(info, holder.getTextView(R.id.title1), holder.getImageView(R.id.icon1), null);
                        break;
                    case 2:
                        bindInfo(info, holder.getTextView(R.id.title2), holder.getImageView(R.id.icon2), null);
                        break;
                    case 3:
                        bindInfo(info, holder.getTextView(R.id.title3), holder.getImageView(R.id.icon3), null);
                        break;
                }
            }
            ImageView imageView = holder.getImageView(R.id.imageView);
            ((ImageRequest) ImageLoader.with(context).load(data.getImgurl()).placeholder(R.drawable.place)).into(imageView);
        }else if (viewType == 112 || viewType == 113){
            ImageView imageView = holder.getImageView(R.id.imageView);
            // 113 right-aligns the text block; 112 keeps the layout's gravity.
            if (viewType == 113){
                LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);
                linear.setGravity(Gravity.RIGHT);
            }
            ((ImageRequest) ImageLoader.with(context).load(data.getImgurl()).placeholder(R.drawable.place)).into(imageView);
            for (int i = 0; i < data.getTitles().size(); i++) {
                NativeItemInfo info = data.getTitles().get(i);
                switch (i){
                    case 0:
                        // Unlike in 110/111, title 0 here has no icon slot.
                        bindInfo(info, holder.getTextView(R.id.content), null, null);
                        break;
                    case 1:
                        bindInfo(info, holder.getTextView(R.id.title1), holder.getImageView(R.id.icon1), null);
                        break;
                    case 2:
                        bindInfo(info, holder.getTextView(R.id.title2), holder.getImageView(R.id.icon2), null);
                        break;
                    case 3:
                        bindInfo(info, holder.getTextView(R.id.title3), holder.getImageView(R.id.icon3), null);
                        break;
                }
            }
        }else if (viewType == 117){
            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerView);
            // 把内部列表的触摸事件交给条目本身处理
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return holder.itemView.onTouchEvent(event);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // A fresh info adapter on each bind replaces the recycled row's old one, and the
            // item's titles become its rows; no click listener is set on it.
            RecyclerAdapter<NativeItemInfo, ItemViewHolder> nativeItemInfoAdapter = new NativeItemInfoAdapter(context);
            recyclerView.setAdapter(nativeItemInfoAdapter);
            nativeItemInfoAdapter.setData(data.getTitles());
        }
    }

    /**
     * Empty text clears the view, so a recycled view shows no old text; an image slot without a
     * URL is hidden with GONE.
     */
    private void bindInfo(NativeItemInfo data, TextView textView, ImageView imageLeft, ImageView imageRight){

        // Non-empty text also needs a color string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(data.getText())){
            textView.setText(data.getText());
            textView.setTextColor(Color.parseColor(data.getTextcolor()));
            textView.setTextSize(data.getTextsize());
        } else {
            textView.setText("");
        }
        if (imageLeft != null){
            if (!TextUtils.isEmpty(data.getImgleft())){
                imageLeft.setVisibility(View.VISIBLE);
                // Icon size comes from imgleftwidth and imgleftheight through dp2px; the params
                // are changed in place without calling setLayoutParams.
                HomeAdapter.resizeLinearImage(imageLeft, ScreenUtils.dp2px(context, data.getImgleftwidth()), ScreenUtils.dp2px(context, data.getImgleftheight()));
                ImageLoader.with(context).load(data.getImgleft()).into(imageLeft);
            }else {
                // GONE removes the icon from layout, so it takes no space.
                imageLeft.setVisibility(View.GONE);
            }
        }
        if (imageRight != null){
            if (!TextUtils.isEmpty(data.getImgright())){
                imageRight.setVisibility(View.VISIBLE);
                HomeAdapter.resizeLinearImage(imageRight, ScreenUtils.dp2px(context, data.getImgrightwidth()), ScreenUtils.dp2px(context, data.getImgrightheight()));
                ImageLoader.with(context).load(data.getImgright()).into(imageRight);
            }else {
                imageRight.setVisibility(View.GONE);
            }
        }

    }
    @Override
    protected int getLayoutRes(int itemViewType) {
        // Uses the constructor's viewType, not the itemViewType argument, so every row of one
        // instance gets the same layout. HomeAdapter constructs this class only with codes that
        // have a branch here.
        if (viewType == 101){
            return R.layout.gride_item;
        }else if (viewType == 102 || viewType == 106){
            return R.layout.native_item_style_2;
        }else if (viewType == 107 || viewType == 108){
            return R.layout.native_item_style_3;
        }else if (viewType == 110 || viewType == 111){
            return R.layout.native_item_style_6;
        }else if (viewType == 112 || viewType == 113){
            return R.layout.native_item_style_5;
        }else if (viewType == 117){
            return R.layout.native_item_view_8;
        }else {
            return 0;
        }
    }
}

/*
 * Builds the home screen as a vertical stack of sections, each a MainData whose type string picks
 * a numeric view code, a row layout and a binding branch. getItemViewType maps the section's type
 * through getViewType, getLayoutRes turns that code into a layout, and bindData fills the layout.
 * List and grid sections get a fresh nested NativeItemAdapter or ImageRowAdapter, while banner and
 * fixed image-block sections are filled directly. Taps from nested adapters arrive in onItemClick
 * and taps on directly bound images go through ItemClickHandler, and both end in the
 * ItemClickListener given to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.GridSpacingDecoration;
import app.device.ScreenUtils;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.recycler.BaseItemAdapter;
import app.recycler.ItemViewHolder;
import app.recycler.RecyclerAdapter;

import com.bslyun.app.modes.MainData;
import com.bslyun.app.modes.MainItem;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.SimpleImageBanner;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

import huanyj3k.dikon43d.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseItemAdapter<MainData> implements
 ItemViewHolder.OnItemClickListener<MainItem> {

    /**
     * Sections in display order; this class reads it only to pick view types and, for code 101,
     * the grid span count.
     */
    private List<MainData> dataList;
    private Context context;
    /**
     * Final receiver of taps from the banner, from directly bound images and from nested adapters.
     */
    private ItemClickListener itemClickListener;

    public HomeAdapter(Context context, List<MainData> dataList, ItemClickListener itemClickListener) {
        this.dataList = dataList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a data list the base class decides the type; with one, the position must be
        // inside the list or get throws IndexOutOfBoundsException.
        if (dataList != null) {
            return getViewType(dataList.get(position).getType());
        }
        return super.getItemViewType(position);
    }

    /**
     * 主页数据类型转换
     */
    public static int getViewType(String type) {
        // Each known type string gets its own code, covering 100 to 117. Any unknown string falls
        // to 102 and then binds exactly like a 102 section. The codes do not follow string order:
        // goodslistimgleft_subright is 111 while goodslistimgup_subleft is 112. A null type throws
        // NullPointerException from the string switch.
        switch (type) {
            case "banner":
                return 100;
            case "gongge":
                return 101;
            case "goodslistimgleft_subright" :
                return 111;
            case "img4" :
                return 103;
            case "img3left" :
                return 104;
            case "img3right" :
                return 105;
            case "piclistimgleft_subright" :
                return 106;
            case "piclistimgright_subleft" :
                return 107;
            case "piclistimgright_subright" :
                return 108;
            case "titleimg1" :
                return 109;
            case "goodslistimgleft_subleft" :
                return 110;
            case "goodslistimgup_subright" :
                return 113;
            case "goodslistimgup_subleft" :
                return 112;
            case "imgrow" :
                return 116;
            case "twotext" :
                return 117;
            case "titleimg2" :
                return 114;
            case "titleimg3" :
                return 115;
            default:
                return 102;
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Several codes share a layout. The nested-list codes 102, 106-108, 110-113 and 116 all
        // use fragment_doc, whose rv_doc list bindData fills, and 109, 114 and 115 share
        // native_item_view_4. Code 117 has no branch of its own and reaches fragment_doc through
        // the final else.
        if (viewType == 100){
            return  R.layout.native_banner_view;
        } else if (viewType == 101) {
            return R.layout.native_item_style_4;
        } else if (viewType == 102 || viewType == 106 || viewType == 107 || viewType == 108
                || viewType == 110 || viewType == 111 || viewType == 112 || viewType == 113 || viewType == 116){
            return R.layout.fragment_doc;
        } else if (viewType == 104){
            return R.layout.native_item_view_1;
        } else if (viewType == 105){
            return R.layout.native_item_view_2;
        }else if (viewType == 103){
            return R.layout.native_item_view_3;
        }else if (viewType == 109 || viewType == 114 || viewType == 115){
            return R.layout.native_item_view_4;
        }else {
            return R.layout.fragment_doc;
        }
    }

    @Override
    protected void bindData(ItemViewHolder holder, int position, MainData data) {

       if (getItemViewType(position) == 100){
            // The section height is passed through ScreenUtils.dp2px and divided by the screen
            // width to give the banner scale. If dp2px returns 360 on a 1080-pixel-wide screen,
            // the scale is 360/1080 ≈ 0.333, and the same 360 becomes the view's fixed height
            // below.
            double showAspectRatio = (double)ScreenUtils.dp2px(context, data.getHeight())/ScreenUtils.getScreenWidth(context);
            List<BannerItem> banners = new ArrayList<>();
            // Banners are built one per list item in list order, so banner position i in the click
            // handler maps straight back to data.getList() index i.
            for (MainItem item:data.getList()) {
                BannerItem banner = new BannerItem();
                banner.setImgUrl(item.getImgurl());
                banners.add(banner);
            }
            SimpleImageBanner imageBanner = (SimpleImageBanner) holder.findView(R.id.banner_view);
            imageBanner.setScale(showAspectRatio);
            imageBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, data.getHeight())));
            imageBanner
                    .setSource(banners)
                    .setOnItemClickListener(new BaseBanner.OnItemClickListener<BannerItem>() {
                        @Override
                        public void onItemClick(View view, BannerItem item, int position) {
                            itemClickListener.onItemClick(data.getList().get(position));
                        }
                    })
                    .setAutoScrollEnable(false)
                    .startScroll();
        }else if (getItemViewType(position) == 101){ // 九宫格
           RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerView);
           // The span count is the section's num, so num 4 gives four cells per row;
           // GridLayoutManager rejects a count below 1 with IllegalArgumentException.
           recyclerView.setLayoutManager(new GridLayoutManager(context,dataList.get(position).getNum()));
           // A new nested adapter is created on every bind and replaces whatever adapter the
           // recycled row held, so no items from another section carry over.
           RecyclerAdapter<MainItem, ItemViewHolder> nativeItemAdapter = new NativeItemAdapter(context, 101);
           recyclerView.setAdapter(nativeItemAdapter);
           nativeItemAdapter.setData(data.getList());
           // Nested taps come back to this adapter's onItemClick, which drops null items before
           // forwarding.
           nativeItemAdapter.setOnItemClickListener(this);

       }else if (getItemViewType(position) == 102 || getItemViewType(position) == 106
                || getItemViewType(position) == 107 || getItemViewType(position) == 108
                || getItemViewType(position) == 110 || getItemViewType(position) == 111
                || getItemViewType(position) == 117){

           RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_doc);
           recyclerView.setLayoutManager(new LinearLayoutManager(context));
           // Code 117 lands in this branch too, so the nested NativeItemAdapter receives 117 and
           // picks its own native_item_view_8 row. Codes 112, 113 and 116 share this layout but
           // are handled by later branches.
           RecyclerAdapter<MainItem, ItemViewHolder> nativeItemAdapter = new NativeItemAdapter(context, getItemViewType(position));
           recyclerView.setAdapter(nativeItemAdapter);
           nativeItemAdapter.setData(data.getList());
           nativeItemAdapter.setOnItemClickListener(this);

       }else if (getItemViewType(position) == 103){
           // Both sizes come from the screen width. On a 1080-pixel screen cellWidth is 540 and
           // imageWidth is 270, so bindItem sizes each image 540 wide by 270 high.
           int cellWidth = ScreenUtils.getScreenWidth(context)/2;
           int imageWidth = cellWidth/2;
           for (int i = 0; i < data.getList().size(); i++) {
               MainItem item = data.getList().get(i);
               // List order does not follow view-id order: items 0-3 go to views 1, 3, 2 and 4.
               // Items past the fourth are ignored, and with fewer items the remaining views are
               // not touched by this bind.
               switch (i){
                   case 0:
                       bindItem(item, holder.getTextView(R.id.textView1), holder.getImageView(R.id.imageView1), cellWidth, imageWidth);
                       break;
                   case 1:
                       bindItem(item, holder.getTextView(R.id.textView3), holder.getImageView(R.id.imageView3), cellWidth, imageWidth);
                       break;
                   case 2:
                       bindItem(item, holder.getTextView(R.id.textView2), holder.getImageView(R.id.imageView2), cellWidth, imageWidth);
                       break;
                   case 3:
                       bindItem(item, holder.getTextView(R.id.textView4), holder.getImageView(R.id.imageView4), cellWidth, imageWidth);
                       break;
               }
           }
       }else if (getItemViewType(position) == 104){
           int cellWidth = ScreenUtils.getScreenWidth(context)/2;
           int imageWidth = cellWidth/2;
           for (int i = 0; i < data.getList().size(); i++) {
               MainItem item = data.getList().get(i);
               switch (i){
                   case 0:
                       bindItem(item, holder.getTextView(R.id.textView1), holder.getImageView(R.id.imageView1), cellWidth, imageWidth);
                       break;
                   case 1:
                       bindItem(item, holder.getTextView(R.id.textView2), holder.getImageView(R.id.imageView2), cellWidth, imageWidth);
                       break;
                   case 2:
                       // Only the third block is square, 540 by 540 on a 1080-pixel screen; the
                       // first two are half that height.
                       bindItem(item, holder.getTextView(R.id.textView3), holder.getImageView(R.id.imageView3), cellWidth, cellWidth);
                       break;
               }
           }
       }else if (getItemViewType(position) == 105){
           int cellWidth = ScreenUtils.getScreenWidth(context)/2;
           int imageWidth = cellWidth/2;
           for (int i = 0; i < data.getList().size(); i++) {
               MainItem item = data.getList().get(i);
               switch (i){
                   case 0:
                       // Mirror of 104: here the first block is square and the other two are half
                       // height.
                       bindItem(item, holder.getTextView(R.id.textView1), holder.getImageView(R.id.imageView1), cellWidth, cellWidth);
                       break;
                   case 1:
                       bindItem(item, holder.getTextView(R.id.textView2), holder.getImageView(R.id.imageView2), cellWidth, imageWidth);
                       break;
                   case 2:
                       bindItem(item, holder.getTextView(R.id.textView3), holder.getImageView(R.id.imageView3), cellWidth, imageWidth);
                       break;
               }
           }
       }else if (getItemViewType(position) == 112 || getItemViewType(position) == 113){
           RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_doc);
           // Always two columns, whatever the item count.
           recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
           // The spacing decoration is added only when the list has none, so rebinding a recycled
           // row does not stack spacing.
           if (recyclerView.getItemDecorationCount() == 0){
               GridSpacingDecoration decoration = new GridSpacingDecoration(context, R.dimen.goodsItemPadding);
               recyclerView.addItemDecoration(decoration);
           }
           RecyclerAdapter<MainItem, ItemViewHolder> nativeItemAdapter = new NativeItemAdapter(context, getItemViewType(position));
           recyclerView.setAdapter(nativeItemAdapter);
           nativeItemAdapter.setData(data.getList());
           nativeItemAdapter.setOnItemClickListener(this);
       }else if (getItemViewType(position) == 109 || getItemViewType(position) == 114 || getItemViewType(position) == 115){
           // Title and subtitle colors must be strings Color.parseColor accepts, or it throws
           // IllegalArgumentException. With an empty title the title1 view is left untouched.
           if (!TextUtils.isEmpty(data.getTitle())){
               holder.setText(R.id.title1, data.getTitle());
               holder.getTextView(R.id.title1).setTextColor(Color.parseColor(data.getTitlecolor()));
               holder.getTextView(R.id.title1).setTextSize(data.getTitlesize());
           }
           if (!TextUtils.isEmpty(data.getSubtitle())){
               holder.setText(R.id.title2, data.getSubtitle());
               holder.getTextView(R.id.title2).setTextSize(data.getSubtitlesize());
               holder.getTextView(R.id.title2).setTextColor(Color.parseColor(data.getSubtitlecolor()));
           }
           ImageLoader.with(context).load(data.getImgleft()).into(holder.getImageView(R.id.icon1));
           ImageLoader.with(context).load(data.getImgright()).into(holder.getImageView(R.id.icon2));
           ImageView imageView1 = holder.getImageView(R.id.imageView1);
           // Titles and side icons are bound even when the list is empty; images without an item
           // are cleared, so a recycled row shows and opens none of another section's.
           ImageView[] images = {imageView1, holder.getImageView(R.id.imageView2), holder.getImageView(R.id.imageView3)};
           // With two items i starts at 2, so only imageView3 is cleared; a null or empty list
           // clears all three.
           for (int i = data.getList() == null ? 0 : data.getList().size(); i < images.length; i++) {
               ImageLoader.with(context).load(null).into(images[i]);
               images[i].setImageDrawable(null);
               images[i].setOnClickListener(null);
           }
           if (data.getList() == null || data.getList().size() == 0){
               return;
           }
           // 第二、三张 帕齐 使用LinearLayout.LayoutParams
           int height = 0;
           // Heights are pixels derived from the screen width, and widths are MATCH_PARENT. On a
           // 1080-pixel screen 109 gives 520, 114 gives 510 and 115 gives 320.
           if (getItemViewType(position) == 109){ // 一张
               height= ScreenUtils.getScreenWidth(context)/2-20;

           }else if (getItemViewType(position) == 114){
               height= ScreenUtils.getScreenWidth(context)/2-30;
               ImageView imageView2 = holder.getImageView(R.id.imageView2);
               imageView2.setVisibility(View.VISIBLE);
               imageView2.setLayoutParams(resizeLinearImage(imageView2, ViewGroup.LayoutParams.MATCH_PARENT, height));
               // The second image is shown and sized even with one item, but it gets a picture and
               // click handler only when a second item exists; otherwise the clearing loop above
               // has already blanked it.
               if (data.getList().size() > 1){
                   ((ImageRequest) ImageLoader.with(context).load(data.getList().get(1).getImgurl()).placeholder(R.drawable.place)).into(holder.getImageView(R.id.imageView2));
                   imageView2.setOnClickListener(new ItemClickHandler(data.getList().get(1)));
               }
           }else {
               height= ScreenUtils.getScreenWidth(context)/3-40;
               ImageView imageView2 = holder.getImageView(R.id.imageView2);
               imageView2.setVisibility(View.VISIBLE);
               ImageView imageView3 = holder.getImageView(R.id.imageView3);
               imageView3.setVisibility(View.VISIBLE);
               imageView2.setLayoutParams(resizeLinearImage(imageView2, ViewGroup.LayoutParams.MATCH_PARENT, height));
               imageView3.setLayoutParams(resizeLinearImage(imageView3, ViewGroup.LayoutParams.MATCH_PARENT, height));
               if (data.getList().size() > 1){
                   ((ImageRequest) ImageLoader.with(context).load(data.getList().get(1).getImgurl()).placeholder(R.drawable.place)).into(imageView2);
                   imageView2.setOnClickListener(new ItemClickHandler(data.getList().get(1)));
               }
               if (data.getList().size() > 2){
                   ((ImageRequest) ImageLoader.with(context).load(data.getList().get(2).getImgurl()).placeholder(R.drawable.place)).into(imageView3);
                   imageView3.setOnClickListener(new ItemClickHandler(data.getList().get(2)));
               }
           }
           // imageView1 is sized last with the height chosen above and always shows item 0, which
           // the empty-list return above guarantees exists.
           imageView1.setLayoutParams(resizeLinearImage(imageView1, ViewGroup.LayoutParams.MATCH_PARENT, height));
           ((ImageRequest) ImageLoader.with(context).load(data.getList().get(0).getImgurl()).placeholder(R.drawable.place)).into(imageView1);
           imageView1.setOnClickListener(new ItemClickHandler(data.getList().get(0)));
       }else if (getItemViewType(position) == 116){// 横向数据
           if (data.getList() != null && data.getList().size() > 0){
               RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_doc);
               // One column per item puts the whole list in a single row, e.g. 4 items give 4
               // columns; the empty check above keeps the span count from being 0.
               recyclerView.setLayoutManager(new GridLayoutManager(context, data.getList().size()));
               // ImageRowAdapter receives the whole section, not only its item list.
               RecyclerAdapter<MainItem, ItemViewHolder> nativeItemAdapter = new ImageRowAdapter(context, data);
               recyclerView.setAdapter(nativeItemAdapter);
               nativeItemAdapter.setData(data.getList());
               nativeItemAdapter.setOnItemClickListener(this);
           } else {
               ((RecyclerView) holder.findView(R.id.rv_doc)).setAdapter(null);
           }
       }
    }

    /**
     * 调整FrameLayout image布局
     */
    private FrameLayout.LayoutParams resizeFrameImage(ImageView imageView, int w, int h) {
        // The current params are cast, so the image must sit directly in a FrameLayout or
        // ClassCastException is thrown. The params object is changed in place and returned for
        // setLayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.width = w;
        params.height = h;
        return params;
    }

    /**
     * 调整LinearLayout image布局
     */
    public static LinearLayout.LayoutParams resizeLinearImage(ImageView imageView, int w, int h) {
        // Same as resizeFrameImage but for a LinearLayout parent. NativeItemAdapter ignores the
        // return value and keeps only the in-place change.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.width = w;
        params.height = h;
        return params;
    }

    /**
     * Holds the item captured at bind time; rebinding a view installs a new handler in place of
     * the old one.
     */
    class ItemClickHandler implements View.OnClickListener{
        MainItem item;

        public ItemClickHandler(MainItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(item);
        }
    }
    /**
     * With an empty title the text view keeps its previous text and style. The image is always
     * resized to w by h and gets a click handler for this item.
     */
    private void bindItem(MainItem item, TextView textView, ImageView imageView, int w, int h){
        if (!TextUtils.isEmpty(item.getTitle())){
            textView.setText(item.getTitle());
            textView.setTextSize(item.getTitlesize());
            textView.setTextColor(Color.parseColor(item.getTitlecolor()));
        }
        imageView.setLayoutParams(resizeFrameImage(imageView, w, h));
        ((ImageRequest) ImageLoader.with(context).load(item.getImgurl()).placeholder(R.drawable.place)).into(imageView);
        imageView.setOnClickListener(new ItemClickHandler(item));
    }

    @Override
    public void onItemClick(View view, MainItem data, int position) {
        // Null items from nested adapters are dropped rather than passed to the listener.
        if (data != null){
            itemClickListener.onItemClick(data);
        }
    }

}

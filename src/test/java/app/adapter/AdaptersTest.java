/*
 * Robolectric tests for the home screen's RecyclerView adapters and the smaller adapters beside
 * them. Each test starts a fresh MainActivity, takes the HomeAdapter from the home list, and reads
 * home.json from the assets, so expected section types and item addresses come from the same data
 * the adapter shows. Sections are bound into stand-alone holders at a fixed 1080 px width and then
 * checked for sizes, colours and visibility. A tap is judged by the URL the activity's web
 * fragment opens, and by the home list hiding and coming back when the back stack pops.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.recycler.BaseItemAdapter;
import app.recycler.ItemViewHolder;

import com.bslyun.app.TestSupport;
import com.bslyun.app.activity.MainActivity;
import com.bslyun.app.modes.MainData;
import com.bslyun.app.modes.MemberDecorate1;
import com.bslyun.app.modes.MemberDecorate3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import huanyj3k.dikon43d.R;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdaptersTest {
    private MainActivity activity;
    private RecyclerView home;
    private HomeAdapter adapter;
    /**
     * Parsed in the same order as the adapter's positions; position relies on index i here
     * matching adapter position i.
     */
    private List<MainData> sections;

    @Before
    public void start() throws Exception {
        // Runs before the activity is built, so whatever it prepares is in place when MainActivity
        // sets up.
        TestSupport.freshStart();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = activity.findViewById(R.id.home);
        adapter = (HomeAdapter) home.getAdapter();
        // The anonymous TypeToken subclass keeps the List<MainData> element type, so Gson builds
        // MainData objects rather than maps.
        sections = new Gson().fromJson(new InputStreamReader(activity.getAssets().open("home.json"), StandardCharsets.UTF_8),
                new TypeToken<List<MainData>>() {
                }.getType());
    }

    /**
     * Binds the home section at position in a holder of its own, laid out 1080 pixels wide.
     */
    private ItemViewHolder bind(int position) {
        // Each call makes a new holder that is never attached to the home list, so sections bound
        // in one test don't share views.
        ItemViewHolder holder = adapter.createViewHolder(home, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // An unspecified height lets the section take its content height. Laying it out afterwards
        // makes nested RecyclerViews create the children that getChildAt reads later.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0, 1080, holder.itemView.getMeasuredHeight());
        return holder;
    }

    /**
     * Returns the first position whose section has the given type, and fails the test with that
     * type as the message when none matches.
     */
    private int position(String type) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (sections.get(i).getType().equals(type)) {
                return i;
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Pending transactions are run so the web fragment exists before its URL is read. Popping the
     * back stack and checking that home is visible again leaves the screen as it was, so one test
     * can check several taps in a row.
     */
    private void assertTapOpens(View view, String url) {
        view.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(url, activity.getWebFragment().getUrl());
        assertEquals(View.GONE, home.getVisibility());
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(View.VISIBLE, home.getVisibility());
    }

    @Test
    public void everyHomeSectionBindsAndATapOpensItsItem() {
        // Binding every position first checks that no section type throws while binding.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            bind(i);
        }
        RecyclerView grid = bind(position("gongge")).itemView.findViewById(R.id.recyclerView);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TextView title = grid.getChildAt(0).findViewById(R.id.classTxt);
        assertEquals("新闻", title.getText().toString());
        assertEquals(Color.parseColor("#212121"), title.getCurrentTextColor());
        // 120 px is 40dp at density 3.
        assertEquals(120, grid.getChildAt(0).findViewById(R.id.classImg).getLayoutParams().width);
        assertTapOpens(grid.getChildAt(0), "http://localhost:8080/page/3.html");

        assertTapOpens(bind(position("banner")).findView(R.id.banner_view), "http://localhost:8080/page/1.html");

        RecyclerView list = bind(position("piclistimgleft_subright")).itemView.findViewById(R.id.rv_doc);
        assertEquals(Color.parseColor("#E53935"), ((TextView) list.getChildAt(0).findViewById(R.id.content2)).getCurrentTextColor());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.icon1).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.icon2).getVisibility());
        assertTapOpens(list.getChildAt(1), sections.get(position("piclistimgleft_subright")).getList().get(1).getUrl());

        ItemViewHolder pictures = bind(position("titleimg3"));
        assertEquals("更多", pictures.getTextView(R.id.title2).getText().toString());
        assertEquals(View.VISIBLE, pictures.findView(R.id.imageView3).getVisibility());
        // A third of the 1080 px width less 40: 360 - 40 = 320 px.
        assertEquals(1080 / 3 - 40, pictures.findView(R.id.imageView3).getLayoutParams().height);
        assertTapOpens(pictures.findView(R.id.imageView3), sections.get(position("titleimg3")).getList().get(2).getUrl());

        RecyclerView row = bind(position("imgrow")).itemView.findViewById(R.id.rv_doc);
        assertEquals(3, ((GridLayoutManager) row.getLayoutManager()).getSpanCount());
        RecyclerView twoText = bind(position("twotext")).itemView.findViewById(R.id.rv_doc);
        RecyclerView lines = twoText.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals("今日更新", ((TextView) lines.getChildAt(1)).getText().toString());
    }

    @Test
    public void aTapOnATwoTextLineOpensItsSection() {
        int position = position("twotext");
        // This test uses the real home list rather than a detached holder. The touch below needs
        // window coordinates, so the section is scrolled in and the main looper is idled until it
        // is laid out.
        home.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView twoText = home.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_doc);
        View line = ((RecyclerView) twoText.getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(1);
        int[] at = new int[2];
        line.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up 5 px inside the line's top-left corner, sent through the activity
            // so the full touch dispatch runs. The expected address is the section's first list
            // item, even though the second line is touched.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sections.get(position).getList().get(0).getUrl(), activity.getWebFragment().getUrl());
    }

    @Test
    public void viewTypesPickTheirLayouts() {
        assertEquals(100, HomeAdapter.getViewType("banner"));
        // A type with no mapping falls back to 102.
        assertEquals(102, HomeAdapter.getViewType("unknown"));
        assertEquals(R.layout.fragment_doc, adapter.getLayoutRes(HomeAdapter.getViewType("twotext")));
        assertEquals(R.layout.native_item_view_4, adapter.getLayoutRes(HomeAdapter.getViewType("titleimg2")));
        assertEquals(R.layout.native_item_view_3, adapter.getLayoutRes(HomeAdapter.getViewType("img4")));
        // The second constructor argument selects the row layout: 113 gives native_item_style_5
        // for view type 0, while 109 gives 0.
        NativeItemAdapter inner = new NativeItemAdapter(activity, 113);
        assertEquals(R.layout.native_item_style_5, inner.getLayoutRes(0));
        assertEquals(0, new NativeItemAdapter(activity, 109).getLayoutRes(0));
        // The sub-right goods list puts its texts on the right.
        RecyclerView goods = bind(position("goodslistimgup_subright")).itemView.findViewById(R.id.rv_doc);
        // Gravity.HORIZONTAL_GRAVITY_MASK is 7, so the mask drops vertical bits and compares only
        // the horizontal gravity with RIGHT.
        assertEquals(android.view.Gravity.RIGHT, ((LinearLayout) goods.getChildAt(0).findViewById(R.id.linear)).getGravity() & 7);
    }

    @Test
    public void img4PutsTheSecondItemTopRight() {
        ItemViewHolder holder = bind(position("img4"));
        assertEquals("二", holder.getTextView(R.id.textView3).getText().toString());
        assertEquals("三", holder.getTextView(R.id.textView2).getText().toString());
        // Half of the 1080 px width; the height below is a quarter, 270 px.
        assertEquals(540, holder.findView(R.id.imageView1).getLayoutParams().width);
        assertEquals(270, holder.findView(R.id.imageView4).getLayoutParams().height);
        // img3left's third image is the large square one.
        assertEquals(540, bind(position("img3left")).findView(R.id.imageView3).getLayoutParams().height);
    }

    @Test
    public void aSectionWithoutItemsShowsItsTitlesAndNothingOfAnEarlierOne() {
        // Three sections built inline: titleimg2 with titles but no items, imgrow with no items,
        // and titleimg3 with a single item.
        List<MainData> empty = new Gson().fromJson("[{\"type\":\"titleimg2\",\"title\":\"空\",\"titlecolor\":\"#000000\","
                + "\"titlesize\":12,\"list\":[]},{\"type\":\"imgrow\",\"list\":[]},"
                + "{\"type\":\"titleimg3\",\"list\":[{\"url\":\"http://localhost:8080/one.html\"}]}]", new TypeToken<List<MainData>>() {
        }.getType());
        // These holders are first bound to home.json's sections, so they already hold images and
        // click targets. Rebinding them to the sparse data below shows that those are cleared.
        ItemViewHolder pictures = bind(position("titleimg2"));
        ItemViewHolder row = bind(position("imgrow"));
        ItemViewHolder three = bind(position("titleimg3"));
        // The field is replaced, so assertTapOpens and the binds below use the new adapter.
        // position is not called after this point, because it now counts the new adapter's items.
        adapter = new HomeAdapter(activity, empty, activity);
        adapter.setData(empty);
        adapter.bindViewHolder(pictures, 0);
        adapter.bindViewHolder(row, 1);
        // A three-picture section with one item shows that one and clears the other two.
        adapter.bindViewHolder(three, 2);
        assertEquals(null, three.getImageView(R.id.imageView3).getDrawable());
        assertTapOpens(three.findView(R.id.imageView1), "http://localhost:8080/one.html");
        three.findView(R.id.imageView2).performClick();
        // assertTapOpens has popped the back stack, and the null checked here shows that no web
        // fragment is left afterwards, so a null after this click means the tap opened nothing.
        assertEquals(null, activity.getWebFragment());
        assertEquals("空", pictures.getTextView(R.id.title1).getText().toString());
        for (int id : new int[]{R.id.imageView1, R.id.imageView2}) {
            assertEquals(null, pictures.getImageView(id).getDrawable());
            pictures.findView(id).performClick();
            assertEquals(null, activity.getWebFragment());
        }
        // After the rebind to an empty list, laying the row out at a fixed 200 px height must
        // produce no children.
        row.itemView.layout(0, 0, 1080, 200);
        assertEquals(0, ((RecyclerView) row.itemView).getChildCount());
    }

    /**
     * Binds item position as view type 0 into a throwaway vertical list, laid out 300 px wide.
     */
    private ItemViewHolder bindRow(BaseItemAdapter<?> rows, int position) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ItemViewHolder holder = rows.createViewHolder(list, 0);
        rows.bindViewHolder(holder, position);
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0, 300, holder.itemView.getMeasuredHeight());
        return holder;
    }

    @Test
    public void memberDecorationsShowSizedImageBadgeAndTitles() {
        MemberDecorateAdapter buttons = new MemberDecorateAdapter(activity);
        buttons.setData(new Gson().fromJson("[{\"img\":\"\",\"width\":30,\"height\":20,\"badge\":\"5\",\"txt\":\"订单\","
                + "\"color\":\"#212121\",\"size\":14,\"txt1\":\"3 件\",\"color1\":\"#757575\",\"size1\":12},"
                + "{\"img\":\"\",\"width\":30,\"height\":20,\"badge\":\"\",\"txt\":\"收藏\",\"color\":\"#212121\",\"size\":14}]",
                new TypeToken<List<MemberDecorate1>>() {
                }.getType()));
        ItemViewHolder first = bindRow(buttons, 0);
        ImageView image = first.getImageView(R.id.imageView);
        // The item's 30 x 20 size is in dp, so at density 3 it becomes 90 x 60 px.
        assertEquals(90, image.getLayoutParams().width);
        assertEquals(60, image.getLayoutParams().height);
        assertEquals("3 件", first.getTextView(R.id.tv_title2).getText().toString());
        // The red badge sits at the image's top right corner, 8dp in.
        Bitmap bitmap = Bitmap.createBitmap(300, first.itemView.getHeight(), Bitmap.Config.ARGB_8888);
        first.itemView.draw(new Canvas(bitmap));
        // The red sample is taken 30 px (10dp) left of the image's right edge and 48 px (16dp)
        // down. The bottom-left sample must not be red, which shows the badge is not a tint over
        // the whole image.
        assertEquals(Color.RED, bitmap.getPixel(image.getRight() - 30, image.getTop() + 48));
        assertNotEquals(Color.RED, bitmap.getPixel(image.getLeft() + 2, image.getBottom() - 2));

        // Bound again without a badge, the image loses the one it had.
        buttons.bindViewHolder(first, 1);
        assertEquals("收藏", first.getTextView(R.id.tv_title1).getText().toString());
        // The second item has no txt1, so the second title is hidden but keeps its space.
        assertEquals(View.INVISIBLE, first.findView(R.id.tv_title2).getVisibility());
        // Erased before redrawing so red left from the first draw can't make the check below pass
        // or fail.
        bitmap.eraseColor(Color.TRANSPARENT);
        first.itemView.draw(new Canvas(bitmap));
        assertNotEquals(Color.RED, bitmap.getPixel(image.getRight() - 30, image.getTop() + 48));

        SurplusAdapter surplus = new SurplusAdapter();
        surplus.setData(new Gson().fromJson("[{\"txt\":\"余额 10\",\"color\":\"#E53935\",\"size\":16}]",
                new TypeToken<List<MemberDecorate3>>() {
                }.getType()));
        TextView text = bindRow(surplus, 0).getTextView(R.id.text);
        assertEquals("余额 10", text.getText().toString());
        assertEquals(Color.parseColor("#E53935"), text.getCurrentTextColor());
    }

    @Test
    public void theMemberAddressOpensTheMemberPageFromTheHomeAndAtStart() {
        // The fourth gongge cell holds the member address. Opening it hides home without creating
        // a web fragment, and instead shows the member buttons in a four-column grid. A back press
        // brings home back and removes those views.
        RecyclerView grid = bind(position("gongge")).itemView.findViewById(R.id.recyclerView);
        grid.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(null, activity.getWebFragment());
        RecyclerView buttons = activity.findViewById(R.id.member_buttons);
        assertEquals("订单", ((TextView) buttons.getChildAt(0).findViewById(R.id.tv_title1)).getText().toString());
        assertEquals(4, ((GridLayoutManager) buttons.getLayoutManager()).getSpanCount());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(null, activity.findViewById(R.id.member_buttons));

        // Changes the shared config instance before building a second activity, so that activity
        // starts on the member page with home hidden.
        AppConfig.getInstance(activity).mainUrl = "native://member";
        MainActivity member = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lines = member.findViewById(R.id.member_lines);
        assertEquals("积分：120", ((TextView) lines.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, member.findViewById(R.id.home).getVisibility());
    }

    @Test
    public void pagerTitlesRepeatOverTheFragments() {
        List<Fragment> fragments = Arrays.asList(new Fragment(), new Fragment(), new Fragment());
        // Three fragments but two titles: the count follows the fragments, and title 2 comes back
        // as title 0 (2 % 2 = 0).
        FragmentTitlePagerAdapter pager = new FragmentTitlePagerAdapter(activity.getSupportFragmentManager(),
                fragments, Arrays.asList("甲", "乙"));
        assertEquals(3, pager.getCount());
        assertEquals("甲", pager.getPageTitle(2));
        assertSame(fragments.get(1), pager.getItem(1));
    }

    @Test
    public void holderAdapterReusesItsHoldersInAListView() {
        AbstractHolderAdapter<String> rows = new AbstractHolderAdapter<String>(activity, R.layout.native_item_surplus,
                new ArrayList<>(Arrays.asList("一", "二"))) {
            @Override
            protected void bind(ListItemHolder holder, String item, int position) {
                holder.<TextView>getView(R.id.text).setText(item);
            }
        };
        ListView listView = new ListView(activity);
        listView.setAdapter(rows);
        View first = rows.getView(0, null, listView);
        Object holder = first.getTag();
        // Passing the first view back as convertView returns that same view with its holder tag,
        // rebound to the second item. A null convertView below inflates a new view.
        View reused = rows.getView(1, first, listView);
        assertSame(first, reused);
        assertSame(holder, reused.getTag());
        assertEquals("二", ((TextView) reused).getText().toString());
        assertTrue(rows.getView(0, null, listView) != first);
    }
}

/*
 * Starts MainActivity on a 360x640dp xxhdpi screen with native graphics and checks the native home
 * list it shows at first. One test walks the visible view tree for its texts, prints them and
 * renders the decor view into target/start.png. The other opens a page from the home list,
 * recreates the activity and checks that the page survives and that back brings the home list
 * back.
 */
package com.bslyun.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bslyun.app.activity.MainActivity;
import com.bslyun.app.modes.MainItem;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MainActivity with the shipped config. Prints the texts on screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {

    @Test
    public void showsTheNativeHomePage() throws Exception {
        // setup runs the activity through resume and lays out the window, so the decor view has a
        // real size for the bitmap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView home = activity.findViewById(huanyj3k.dikon43d.R.id.home);
        assertEquals(View.VISIBLE, home.getVisibility());
        assertTrue(home.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Texts on screen: " + texts);
        // At least one visible text on the home screen must equal "新闻".
        assertTrue(texts.contains("新闻"));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aPageOpenOverTheHomeComesBackAfterRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A MainItem holding only a url is enough to open the web fragment over the home list.
        controller.get().onItemClick(new Gson().fromJson("{\"url\":\"http://localhost:8080/page/7.html\"}", MainItem.class));
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.recreate().get();
        assertEquals("http://localhost:8080/page/7.html", activity.getWebFragment().getUrl());
        View home = activity.findViewById(huanyj3k.dikon43d.R.id.home);
        // After recreation the home list stays hidden behind the restored page.
        assertEquals(View.GONE, home.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, home.getVisibility());
        // Back removes the web fragment, so the activity has none left.
        assertNull(activity.getWebFragment());
    }

    /**
     * An invisible view ends the walk for its whole subtree; texts are collected in drawing order,
     * depth first.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

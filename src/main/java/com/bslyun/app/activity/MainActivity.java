/*
 * Picks the first screen from the configured main address. When that address equals the native
 * home match string, the home list is built from the bundled home.json. Otherwise the address is
 * opened as the root page in the container, with no back-stack entry. Home item taps go through
 * onItemClick to openPage with overHome true, which hides the list and pushes the page; a
 * back-stack listener shows the list again and clears webFragment once the stack empties.
 * Permission refusals and sign-in results are only shown as toasts.
 */
package com.bslyun.app.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeAdapter;
import app.adapter.ItemClickListener;
import app.config.AppConfig;
import app.device.Utils;

import com.bslyun.app.browser.listeners.PermissionListener;
import com.bslyun.app.component.LoginListener;
import com.bslyun.app.fragment.MemberFragment;
import com.bslyun.app.fragment.WebFragment;
import com.bslyun.app.modes.MainData;
import com.bslyun.app.modes.MainItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import huanyj3k.dikon43d.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The start: the native home page when the main address is the native one, else the page at the
 * main address: the native member page for its address, the web page for any other. A home item's
 * tap opens its address the same way above the home page.
 */
public class MainActivity extends AppCompatActivity implements PermissionListener, LoginListener, ItemClickListener {
    /**
     * The page callback that a pay result goes to.
     */
    public static String jsCallbackMethod;

    /**
     * The web page now in the container. It is null while the native member page is shown, and
     * null again on the home list once the back stack has emptied.
     */
    private WebFragment webFragment;
    /**
     * The home list. It stays visible only while no pushed page covers it.
     */
    private RecyclerView home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        home = findViewById(R.id.home);
        String mainUrl = AppConfig.getInstance(this).mainUrl;
        // equals is called on the resource string, so a null main address falls through to the
        // else branch and is never matched as home.
        if (getString(R.string.nativeMainMatchUrl).equals(mainUrl)) {
            showHome();
        } else if (savedInstanceState == null) {
            // Only a fresh start opens the main page. On recreation the fragment manager has
            // already restored the replaced page, and opening it again would replace that restored
            // page with a new one.
            openPage(mainUrl, false);
        }
        // After a recreation the page that was open comes back by itself, above the home.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.container);
        // Rebinds the restored web page so getWebFragment keeps working after recreation. A
        // restored MemberFragment leaves webFragment null.
        if (page instanceof WebFragment) {
            webFragment = (WebFragment) page;
        }
        // showHome has just made the list visible, so a restored pushed page needs it hidden
        // again.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            home.setVisibility(View.GONE);
        }
    }

    private void showHome() {
        List<MainData> sections = null;
        // If home.json is missing or unreadable, the trace is printed and sections stays null;
        // that null goes to the adapter unchanged.
        try (Reader reader = new InputStreamReader(getAssets().open("home.json"), StandardCharsets.UTF_8)) {
            sections = new Gson().fromJson(reader, new TypeToken<List<MainData>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        HomeAdapter adapter = new HomeAdapter(this, sections, this);
        adapter.setData(sections);
        home.setLayoutManager(new LinearLayoutManager(this));
        home.setAdapter(adapter);
        home.setVisibility(View.VISIBLE);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Popping the last pushed page leaves the container empty in home mode, so the list
            // returns and no web page is current.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                webFragment = null;
                home.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openPage(String url, boolean overHome) {
        // An address equal to the member match string gives a MemberFragment and a null
        // webFragment. Any other address gives a new WebFragment. For example, tapping an item
        // whose url is the member match string pushes the member page over the hidden home list.
        webFragment = getString(R.string.nativeMemberMatchUrl).equals(url) ? null : WebFragment.newInstance(url);
        Fragment page = webFragment == null ? new MemberFragment() : webFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, page);
        // Without the back-stack entry the replaced page is the root, and Back would leave the
        // activity instead of returning to the home list.
        if (overHome) {
            home.setVisibility(View.GONE);
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * May return null; see webFragment.
     */
    public WebFragment getWebFragment() {
        return webFragment;
    }

    @Override
    public void onItemClick(MainItem data) {
        openPage(data.getUrl(), true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first refusal, so only one denied permission is reported per result even
        // when several were refused. An empty result array reports nothing.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                onPermissionDenied(requestCode, permissions[i]);
                return;
            }
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, String permissionName) {
        Utils.showToast(this, "未获得权限：" + permissionName);
    }

    @Override
    public void onLoginSuccess(String userInfo) {
        Utils.showToast(this, "登录成功");
    }

    @Override
    public void onLoginFail(String message) {
        Utils.showToast(this, "登录失败：" + message);
    }
}

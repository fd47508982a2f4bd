/*
 * Exercises FeatureHelper and ShareManager inside a MainActivity built by Robolectric: the share
 * panel, sign-in, payment, cache clearing, scan permissions and push tags. Each platform component
 * (WechatComponent, TencentComponent, WeiboComponent, ALPay, PushComponent) keeps a static list of
 * the calls it received, and assertions read those lists, mostly their first entry. start resets
 * the app's singletons, builds the activity, clears every call list and registers the test on the
 * default EventBus, so onMessage collects the flag1 of each posted message. The tests drive the
 * main looper by hand with idle, so posted work and dialogs exist before they are checked.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.dialogs.LoadingDialog;
import app.push.PushState;
import app.social.LoginApi;
import app.social.ShareManager;

import com.bslyun.app.TestSupport;
import com.bslyun.app.activity.MainActivity;
import com.bslyun.app.component.LoginListener;
import com.bslyun.app.component.PushComponent;
import com.bslyun.app.component.WeiboComponent;
import com.bslyun.app.component.pay.alipay.ALPay;
import com.bslyun.app.component.qq.TencentComponent;
import com.bslyun.app.component.wx.WechatComponent;
import com.bslyun.app.modes.EventBusMessage;
import com.bslyun.app.modes.LoginItem;
import com.bslyun.app.modes.PayModel;
import com.bslyun.app.modes.SHARE_MEDIA;
import com.bslyun.app.modes.ShareItem;
import com.bslyun.app.modes.TagPushModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import huanyj3k.dikon43d.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeatureHelperTest {
    /**
     * Used both as config.mainUrl and as the targetUrl of every share item, so the copy-link
     * button puts this address on the clipboard.
     */
    private static final String PAGE = "http://localhost:8080/index.html";
    /**
     * Filled anew by freshStart for each test; tests switch features off by writing its fields
     * directly, and FeatureHelper reacts to them on the next call.
     */
    private AppConfig config;
    private MainActivity activity;
    /**
     * Root view of the web fragment, passed as the view argument to login, pay2, clearCache and
     * setPushTags.
     */
    private ViewGroup webView;
    /**
     * Receives the flag1 of every EventBusMessage while the test is registered; login and payment
     * tests expect a "dialog" entry per call.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onMessage(EventBusMessage message) {
        posted.add(message.flag1);
    }

    @Before
    public void start() throws Exception {
        // freshStart clears ShareManager and LoginManager, which keep the first context they get,
        // so this test's activity is the one they bind to.
        config = TestSupport.freshStart();
        // Must be set before the activity is built, since the activity reads mainUrl while it
        // starts.
        config.mainUrl = PAGE;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-thread work so the web fragment's view exists before getView is read.
        shadowOf(Looper.getMainLooper()).idle();
        webView = (ViewGroup) activity.getWebFragment().getView();
        // Clearing happens after the activity is built, so calls made during startup are dropped
        // and get(0) in each test is that test's own first call.
        for (List<String> calls : Arrays.asList(WechatComponent.calls, TencentComponent.calls, WeiboComponent.calls,
                ALPay.calls, PushComponent.calls)) {
            calls.clear();
        }
        // Registered last, so only messages posted by the test body reach posted.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering keeps a finished test instance from hearing messages posted by a later
        // test.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Single quotes become double quotes so JSON can be written inside Java strings without
     * escapes; a value can therefore never hold an apostrophe.
     */
    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    private static ShareItem item(String image) {
        return json("{'title':'标题','content':'内容','imageurl':'" + image + "','targetUrl':'" + PAGE + "'}", ShareItem.class);
    }

    /**
     * Opens the share panel and taps the button with that label.
     */
    private void shareAndTap(ShareItem item, String label) {
        // The last argument is 1; the trailing "| 1" in the recorded share calls comes from it.
        FeatureHelper.share(activity, item, 1);
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialog dialog = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.mRlv);
        // Each child of the grid is a Button; the first whose text equals the label is clicked,
        // and the click must also close the panel.
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button button = (Button) grid.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                button.performClick();
                assertFalse(dialog.isShowing());
                return;
            }
        }
        // Reached only when no button carries the label, failing with that label as the message.
        throw new AssertionError(label);
    }

    @Test
    public void shareOpensThePanelAndEachPlatformGetsTheShare() {
        FeatureHelper.share(activity, item("http://localhost:8080/a.png"), 1);
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialog dialog = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        FrameLayout sheet = dialog.findViewById(R.id.design_bottom_sheet);
        // The panel opens fully expanded rather than peeking.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        RecyclerView grid = dialog.findViewById(R.id.mRlv);
        // The grid holds 6 platform entries.
        assertEquals(6, grid.getAdapter().getItemCount());
        dialog.findViewById(R.id.mTvCancle).performClick();
        assertFalse(dialog.isShowing());

        shareAndTap(item("http://localhost:8080/a.png"), "发送给朋友");
        // Each component records "method title | content | image | targetUrl | type", here with
        // the item's fields in order.
        assertEquals("shareWX 标题 | 内容 | http://localhost:8080/a.png | " + PAGE + " | 1", WechatComponent.calls.get(0));
        shareAndTap(item("http://localhost:8080/b.png"), "QQ好友");
        assertEquals("qqShare 标题 | 内容 | http://localhost:8080/b.png | " + PAGE + " | 1", TencentComponent.calls.get(0));
        shareAndTap(item(""), "新浪微博");
        // Only the prefix is pinned, since the rest of the string is not asserted.
        assertTrue(WeiboComponent.calls.get(0).startsWith("shareSina 1000000002 | 标题"));
        shareAndTap(item(""), "复制当前链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied address equals PAGE; aLaterActivityGetsItsOwnShareAndSignIn shows it is the
        // current page's address, not the item's targetUrl.
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareWithConfigSharesToTheNamedPlatformOnly() {
        ShareManager manager = ShareManager.getInstance(activity);
        // The last argument is the callback name, which FeatureHelper stores in its static
        // callbackMethod.
        manager.shareWithConfig(SHARE_MEDIA.QZONE, "t", "c", "img", "url", 2, "back");
        assertEquals("qqShareTOZone t | c | img | url | 2", TencentComponent.calls.get(0));
        assertEquals("back", FeatureHelper.callbackMethod);
        manager.shareWithConfig(SHARE_MEDIA.WEIXIN_TIMELINE, "t", "c", "img", "url", 2, "back");
        // Each component's list has its own first entry, so get(0) is right for both.
        assertEquals("shareWXTimeline t | c | img | url | 2", WechatComponent.calls.get(0));
        manager.shareWithConfig(SHARE_MEDIA.COPY, "t", "c", "img", "url", 2, "back");
        // COPY records nothing on either component, so the total stays at the two entries above.
        assertEquals(2, WechatComponent.calls.size() + TencentComponent.calls.size());
    }

    @Test
    public void shareFromJsonCapturesThePageAndSharesThePicture() {
        // Binds ShareManager to this activity before the static shareFromJson is used.
        ShareManager.getInstance(activity);
        // Robolectric's web view has no size, so the page's container is captured.
        ViewGroup page = activity.findViewById(R.id.container);
        ShareManager.shareFromJson("{\"title\":\"截图\",\"content\":\"c\",\"targetUrl\":\"" + PAGE + "\",\"platform\":\"weixin\"}", page);
        shadowOf(Looper.getMainLooper()).idle();
        File picture = new File(activity.getExternalFilesDir(null), "shareData/code.jpg");
        // The capture is written to shareData/code.jpg under external files; a positive length
        // shows the bitmap was saved.
        assertTrue(picture.length() > 0);
        // A capture is shared with type 2 and its local file path as the image.
        assertEquals("shareWX 截图 | c | " + picture.getPath() + " | " + PAGE + " | 2", WechatComponent.calls.get(0));

        ShareManager.shareFromJson("not json", webView);
        // Text that is not JSON yields only a toast, and no component is called.
        assertEquals("分享数据格式错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithDownloadSharesTheDownloadedPicture() throws Exception {
        Map<String, byte[]> bodies = new HashMap<>();
        bodies.put("/share.png", new byte[]{1, 2, 3});
        HttpServer server = TestSupport.serve(bodies);
        ShareManager.getInstance(activity);
        // The picture is fetched off the main thread, so the panel appears later.
        ShareManager.shareWithDownload(activity, item(TestSupport.url(server, "/share.png")));
        // Polls and idles the looper until the panel is the latest dialog, failing after ten
        // seconds.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        File picture = new File(activity.getExternalFilesDir(null), "shareData/shareImae.png");
        // The saved file holds exactly the 3 bytes the server sent.
        assertEquals(3, picture.length());
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.mRlv);
        // The first grid entry records a WechatComponent call, whose image is the downloaded
        // file's path.
        grid.getChildAt(0).performClick();
        assertTrue(WechatComponent.calls.get(0).contains(picture.getPath()));

        // A picture that can't be fetched is shared by its address after a toast.
        Dialog first = ShadowDialog.getLatestDialog();
        String missing = TestSupport.url(server, "/missing.png");
        ShareManager.shareWithDownload(activity, item(missing));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != first);
        // Stopped only after the second panel shows, so both downloads could reach it.
        server.stop(0);
        assertEquals("图片地址有误，请重新尝试！", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.mRlv)).getChildAt(0).performClick();
        // After a failed download the remote address itself is shared, recorded as the second
        // WechatComponent call.
        assertTrue(WechatComponent.calls.get(1).contains(missing));
    }

    @Test
    public void shareIntentsCarryTheirContent() throws Exception {
        ShareManager.shareText(activity, "文字");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The text rides inside the chooser's EXTRA_INTENT, not on the chooser itself.
        assertEquals("文字", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        File image = new File(activity.getExternalFilesDir(null), "a.png");
        Files.write(image.toPath(), new byte[]{1});
        ShareManager.shareImage(activity, image.getPath());
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is handed out through a content URI whose authority is the package name plus
        // ".fileprovider".
        assertEquals("huanyj3k.dikon43d.fileprovider", uri.getAuthority());

        ShareManager.shareToWechatTimeline(activity, "说明", Arrays.asList("/missing.png"));
        // When no listed file exists the call ends with a toast.
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
        ShareManager.shareToWechatTimeline(activity, "说明", Arrays.asList(image.getPath(), "/missing.png"));
        Intent timeline = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
        // Paths that don't exist are dropped: of two paths, only the one existing file is
        // attached.
        assertEquals(1, timeline.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The description travels in the "Kdescription" extra.
        assertEquals("说明", timeline.getStringExtra("Kdescription"));
    }

    @Test
    public void loginReachesThePlatformAndAsksForTheDialog() {
        LoginItem qq = json("{'platform':'QQ','forwardurl':'http://localhost:8080/back','callbackMethod':'cb','type':'t'}", LoginItem.class);
        // login returns true once the request reached the platform, even though the sign-in then
        // fails.
        assertTrue(FeatureHelper.login(activity, webView, qq));
        assertEquals("qqLogin 1000000001 | sample-qq-secret", TencentComponent.calls.get(0));
        // The component's failure message reaches a toast after a fixed prefix.
        assertEquals("登录失败：QQ sign-in is not available", ShadowToast.getTextOfLatestToast());
        // Exactly one "dialog" message is posted for the attempt.
        assertEquals(Arrays.asList("dialog"), posted);

        FeatureHelper.login(activity, webView, json("{'platform':'weixin','forwardurl':'f','callbackMethod':'cb','type':'t'}", LoginItem.class));
        // For this platform the recorded call carries the app id, secret and the item's type
        // field.
        assertEquals("login wx0000000000000001 | sample-wx-secret | t", WechatComponent.calls.get(0));
        FeatureHelper.login(activity, webView, json("{'platform':'sina','forwardurl':'f','callbackMethod':'cb','type':'t'}", LoginItem.class));
        // For this platform the second and third fields are recorded as null.
        assertEquals("login 1000000002 | null | null", WeiboComponent.calls.get(0));
    }

    /**
     * Stands for a later activity: it hears the sign-in result.
     */
    static class LaterPage extends ContextWrapper implements LoginListener {
        /**
         * Messages given to onLoginFail, in order.
         */
        final List<String> failures = new ArrayList<>();

        LaterPage(Context base) {
            super(base);
        }

        @Override
        public void onLoginSuccess(String userInfo) {
        }

        @Override
        public void onLoginFail(String message) {
            failures.add(message);
        }
    }

    @Test
    public void aLaterActivityGetsItsOwnShareAndSignIn() {
        ShareManager.getInstance(activity);
        FeatureHelper.login(activity, webView, json("{'platform':'QQ'}", LoginItem.class));
        LaterPage later = new LaterPage(activity);
        // The failure goes to the context passed to this call, even though LoginManager first saw
        // the activity.
        FeatureHelper.login(later, webView, json("{'platform':'QQ'}", LoginItem.class));
        // Exactly one failure, so the earlier call's result did not reach this listener.
        assertEquals(Arrays.asList("QQ sign-in is not available"), later.failures);

        config.mainUrl = "http://localhost:8080/later.html";
        // A second activity with a new mainUrl, while ShareManager was first obtained with the old
        // one.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shareAndTap(item(""), "复制当前链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied address is the new page's, so sharing follows the activity that asked.
        assertEquals(config.mainUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void loginSaysWhichKeyIsMissing() {
        // Wraps the activity so QQ_AppSecret reads as an empty string while all other strings stay
        // as they are.
        Context withoutQqKey = new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                Resources resources = super.getResources();
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.QQ_AppSecret ? "" : super.getString(id);
                    }
                };
            }
        };
        // Lowercase "qq" still reaches the same branch; with the secret empty, login returns false
        // before any component call.
        assertFalse(FeatureHelper.login(withoutQqKey, webView, json("{'platform':'qq'}", LoginItem.class)));
        assertEquals("请检查QQ_APP_ID或者QQ_AppSecret是否配置正确", ShadowToast.getTextOfLatestToast());
        // The key check runs before TencentComponent is reached.
        assertTrue(TencentComponent.calls.isEmpty());
    }

    @Test
    public void loginApiCallsReachTheServerAndParseTheAnswers() throws Exception {
        Map<String, byte[]> bodies = new HashMap<>();
        bodies.put("/req/api/server/Onekey/mobileQuery", "{\"code\":0,\"msg\":\"ok\",\"mobile\":\"13800000000\"}".getBytes());
        bodies.put("/show.json", "{\"idstr\":\"42\",\"screen_name\":\"甲\"}".getBytes("UTF-8"));
        bodies.put("/token", "{\"access_token\":\"tok\"}".getBytes());
        HttpServer server = TestSupport.serve(bodies);
        try {
            // The API is built against the local server, so each call lands in
            // TestSupport.requests.
            LoginApi api = new Retrofit.Builder().baseUrl(TestSupport.url(server, "/"))
                    .addConverterFactory(GsonConverterFactory.create()).build().create(LoginApi.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"token\":\"t1\"}");
            assertEquals("13800000000", api.mobileQuery(body).execute().body().mobile);
            // Requests are recorded as "METHOD uri body".
            assertTrue(TestSupport.requests.contains("POST /req/api/server/Onekey/mobileQuery {\"token\":\"t1\"}"));
            // post takes a full address rather than a path relative to the base URL.
            assertEquals("tok", api.post(TestSupport.url(server, "/token"), body).execute().body().get("access_token").getAsString());
            assertEquals("甲", api.showUser("42", "tok").execute().body().screen_name);
            // A GET has no body, hence the trailing space after the query.
            assertTrue(TestSupport.requests.contains("GET /show.json?uid=42&access_token=tok "));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void payReachesWechatOrAlipay() {
        FeatureHelper.pay2(activity, webView, json("{'paytype':'weixin','forwardurl':'order-1','callbackMethod':'paid'}", PayModel.class));
        assertEquals("pay order-1", WechatComponent.calls.get(0));
        // The callback name is kept in MainActivity's static jsCallbackMethod.
        assertEquals("paid", MainActivity.jsCallbackMethod);
        FeatureHelper.pay2(activity, webView, json("{'paytype':'ALIPAY','forwardurl':'order-2','callbackMethod':'paid2'}", PayModel.class));
        assertEquals("pay2 order-2", ALPay.calls.get(0));
        // Each successful payment posts one "dialog" message, two in all.
        assertEquals(Arrays.asList("dialog", "dialog"), posted);
        FeatureHelper.pay2(activity, webView, json("{'paytype':'ALIPAY','forwardurl':'','callbackMethod':'x'}", PayModel.class));
        // An empty forwardurl stops the payment before ALPay, so its list keeps one entry.
        assertEquals(1, ALPay.calls.size());
    }

    @Test
    public void eachSwitchThatIsOffAndNoNetworkGiveTheirMessage() {
        config.share = false;
        config.login = false;
        config.pay = false;
        config.clearCache = false;
        config.qrCode = false;
        FeatureHelper.share(activity, item(""), 1);
        assertEquals("你没有开通分享功能哦!", ShadowToast.getTextOfLatestToast());
        FeatureHelper.login(activity, webView, json("{'platform':'QQ'}", LoginItem.class));
        assertEquals("你没有开通联合登陆功能哦!", ShadowToast.getTextOfLatestToast());
        FeatureHelper.pay2(activity, webView, json("{'paytype':'weixin','forwardurl':'o'}", PayModel.class));
        assertEquals("你没有开通支付功能哦!", ShadowToast.getTextOfLatestToast());
        FeatureHelper.clearCache(activity, webView, 0);
        assertEquals("您没有开通此功能哦", ShadowToast.getTextOfLatestToast());
        // With scanning off requestScanPermission returns false and shows its own toast.
        assertFalse(FeatureHelper.requestScanPermission(activity, ""));
        assertEquals("您没开启扫一扫功能！", ShadowToast.getTextOfLatestToast());

        config.share = true;
        config.pay = true;
        // Clearing the active network makes the connectivity check fail for every later call.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FeatureHelper.share(activity, item(""), 1);
        assertEquals("请链接网络！", ShadowToast.getTextOfLatestToast());
        // Reset so the next check sees pay2's toast and not the one share just left.
        ShadowToast.reset();
        FeatureHelper.pay2(activity, webView, json("{'paytype':'weixin','forwardurl':'o'}", PayModel.class));
        assertEquals("请链接网络！", ShadowToast.getTextOfLatestToast());
        // No payment reached WechatComponent while offline.
        assertTrue(WechatComponent.calls.isEmpty());
    }

    @Test
    public void clearCacheShowsTheLoadingDialogAndEmptiesTheCacheFolder() throws Exception {
        // A file deep inside the WebView cache folder, so the test can show the whole folder goes.
        File cached = new File(activity.getCacheDir(), "WebView/Default/HTTP Cache/entry");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        FeatureHelper.clearCache(activity, webView, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        // The folder is gone as soon as the looper idles, while the loading dialog still shows.
        assertFalse(new File(activity.getCacheDir(), "WebView").exists());
        // Within one second of looper time the loading dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    /**
     * Checks the title of the latest AlertDialog, presses one of its buttons and idles so the
     * result shows.
     */
    private void answerPermissionDialog(String title, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanAsksForTheCameraThenForStorage() {
        // Without the camera permission the method returns false and shows a rationale dialog
        // first.
        assertFalse(FeatureHelper.requestScanPermission(activity, ""));
        answerPermissionDialog("需要相机权限", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("未获得权限：相机", ShadowToast.getTextOfLatestToast());
        FeatureHelper.requestScanPermission(activity, "");
        answerPermissionDialog("需要相机权限", AlertDialog.BUTTON_POSITIVE);
        // Accepting the rationale requests CAMERA with request code 110.
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera granted the method returns true, yet it still asks for storage
        // afterwards.
        assertTrue(FeatureHelper.requestScanPermission(activity, ""));
        answerPermissionDialog("需要存储权限", AlertDialog.BUTTON_POSITIVE);
        // The storage request uses code 10133 and asks for READ_MEDIA_IMAGES.
        assertEquals(10133, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void pushTagsGoToTheConfiguredProvider() {
        // Tags given as [b, a]; the recorded calls show which provider keeps that order.
        TagPushModel model = json("{'tag':['b','a'],'callbackMethod':'tagged'}", TagPushModel.class);
        FeatureHelper.setPushTags(activity, webView, model);
        config.pushProvider = "2";
        FeatureHelper.setPushTags(activity, webView, model);
        config.pushProvider = "4";
        FeatureHelper.setPushTags(activity, webView, model);
        config.pushProvider = "3";
        FeatureHelper.setPushTags(activity, webView, model);
        // Four calls yield three entries: one sorted list with the callback, one carrying a single
        // tag, and one in the given order with the callback.
        assertEquals(Arrays.asList("jpush [a, b] tagged", "mi b", "oppo [b, a] tagged"), PushComponent.calls);
        // The callback name is kept in PushState's static tagCallbackMethod.
        assertEquals("tagged", PushState.tagCallbackMethod);
        config.pushProvider = "1";
        config.tagPush = false;
        FeatureHelper.setPushTags(activity, webView, model);
        // With tagPush off nothing is recorded, whatever the provider.
        assertEquals(3, PushComponent.calls.size());
    }
}

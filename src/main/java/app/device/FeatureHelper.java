/*
 * Carries out web page requests for native features: clearing browser caches, third-party login,
 * payment, sharing, scan permissions and push tags. Most methods first check a switch in AppConfig
 * and, when it is off, show a toast and return; pay2 and share also stop when Utils.getNetworkType
 * reports 0. Credentials are read from string resources and handed to LoginManager, ShareManager,
 * WechatComponent or ALPay, and the login and pay paths post an EventBus message whose flag1 is
 * "dialog" once the platform call has been started. Static fields keep state across calls: the
 * cache-clearing dialog with its dismiss handler, and the callback name of the latest share.
 */
package app.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.config.AppConfig;
import app.dialogs.LoadingDialog;
import app.push.PushState;
import app.social.LoginManager;
import app.social.ShareManager;

import com.bslyun.app.activity.MainActivity;
import com.bslyun.app.browser.listeners.PermissionListener;
import com.bslyun.app.browser.local.LocalBrowser;
import com.bslyun.app.browser.x5.X5Browser;
import com.bslyun.app.component.PushComponent;
import com.bslyun.app.component.pay.alipay.ALPay;
import com.bslyun.app.component.wx.WechatComponent;
import com.bslyun.app.modes.EventBusMessage;
import com.bslyun.app.modes.LoginItem;
import com.bslyun.app.modes.PayModel;
import com.bslyun.app.modes.SHARE_MEDIA;
import com.bslyun.app.modes.ShareItem;
import com.bslyun.app.modes.TagPushModel;

import huanyj3k.dikon43d.R;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class FeatureHelper {
    /**
     * Shared by every clearCache call and closed by dismissHandler; a new dialog is created only
     * when none is showing.
     */
    private static LoadingDialog loadingDialog;

    /**
     * Clears the cache of the given web view, which must be an X5Browser or a LocalBrowser; any
     * other view type makes it return without doing anything. flag is passed unchanged to the
     * browser's static clearCacheFolder.
     */
    public static void clearCache(final Context context, ViewGroup webview, final int flag) {
        if (!AppConfig.getInstance(context).clearCache) {
            Utils.showToast(context, "您没有开通此功能哦");
            return;
        }
        final X5Browser x5Browser;
        x5Browser = webview instanceof X5Browser ? (X5Browser) webview : null;
        final LocalBrowser localBrowser;
        localBrowser = webview instanceof LocalBrowser ? (LocalBrowser) webview : null;
        if (x5Browser == null && localBrowser == null) {
            return;
        }
        if (x5Browser != null) {
            // Posting to the view runs the work on the UI thread, where the dialog can be shown
            // and the browser touched.
            x5Browser.post(new Runnable() {
                @Override
                public void run() {
                    // Reuses a dialog that is still showing, so overlapping clears do not stack
                    // dialogs.
                    if (loadingDialog == null || !loadingDialog.isShowing()) {
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                    }

                    x5Browser.clearCache(true);
                    X5Browser.clearCacheFolder(context, flag);
                    // Dismissal is delayed by 1000 ms through dismissHandler, so the dialog stays
                    // up about a second even when clearing finishes at once.
                    dismissHandler.sendEmptyMessageDelayed(0, 1000);
                }
            });
        }

        if (localBrowser != null) {
            // Same steps as the X5Browser branch, using LocalBrowser's own clear methods.
            localBrowser.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null || !loadingDialog.isShowing()) {
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                    }

                    localBrowser.clearCache(true);
                    LocalBrowser.clearCacheFolder(context, flag);
                    dismissHandler.sendEmptyMessageDelayed(0, 1000);
                }
            });
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that initialises this class; every message, whatever its what value, closes the current
     * loadingDialog.
     */
    private static Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
        }
    };

    /**
     * Starts a third-party login for loginItem.platform, matched case-insensitively: "QQ" and
     * "WEIXIN" need an id and a secret, and any other value falls through to the SINA_APP_KEY
     * path. Returns false only when the needed resource strings are empty; a disabled feature, a
     * null manager or a started login all return true.
     */
    public static boolean login(Context context, ViewGroup webview, LoginItem loginItem) {
        if (!AppConfig.getInstance(context).login) {
            Utils.showToast(context, "你没有开通联合登陆功能哦!");
            return true;
        }

        String appid = context.getResources().getString(R.string.QQ_APP_ID);
        String appSecret = context.getResources().getString(R.string.QQ_AppSecret);

        String weixinAPPID = context.getResources().getString(R.string.WX_APP_ID);
        String weixinAppSecret = context.getResources().getString(R.string.WX_AppSecret);

        String sinaAppKey = context.getResources().getString(R.string.SINA_APP_KEY);
        LoginManager manager = null;
        if (loginItem.platform.equalsIgnoreCase("QQ")) {
            if (appid.isEmpty() || appSecret.isEmpty()) {
                Utils.showToast(context, "请检查QQ_APP_ID或者QQ_AppSecret是否配置正确");
                return false;
            }
            manager = LoginManager.getInstance(context).initTencent(appid, appSecret);
            if (manager == null) {
                return true;
            }
        }else if (loginItem.platform.equalsIgnoreCase("WEIXIN")){
            if (weixinAPPID.isEmpty() || weixinAppSecret.isEmpty()) {
                Utils.showToast(context, "请检查WX_APP_ID或者WX_AppSecret是否配置正确");
                return false;
            }

            manager = LoginManager.getInstance(context).initWechat(weixinAPPID, weixinAppSecret);
            if (manager == null) {
                return true;
            }
        } else {
            if (sinaAppKey.isEmpty()) {
                Utils.showToast(context, "请检查SINA_APP_KEY是否配置正确");
                return false;
            }
            manager = LoginManager.getInstance(context).setSinaAppKey(sinaAppKey);
            if (manager == null) {
                return true;
            }
        }
        // manager is the instance returned by the chosen init call and gets the redirect uri from
        // loginItem.type, while the login itself is started through getInstance(context).
        manager.setRedirectUri(loginItem.type);
        LoginManager.getInstance(context).login(loginItem.getPlatform());
        // Sent once login has been started, the same "dialog" signal pay2 sends after launching a
        // payment.
        EventBusMessage message = EventBusMessage.Factory.factory();
        message.flag1 = "dialog";
        EventBus.getDefault().post(message);
        return true;
    }

    /**
     * Launches a payment for payModel.getPaytype(), compared case-insensitively with "WEIXIN" and
     * "ALIPAY"; any other type, or an empty forward url, does nothing and shows no message.
     */
    public static void pay2(Context context, ViewGroup webview, PayModel payModel) {
        if (!AppConfig.getInstance(context).pay) {
            Utils.showToast(context, "你没有开通支付功能哦!");
            return;
        }

        // A network type of 0 is treated as no connection.
        boolean isNetworkConnect = Utils.getNetworkType(context) != 0;
        if (!isNetworkConnect) {
            Utils.showToast(context, "请链接网络！");
            return;
        }
        if (payModel.getPaytype().equalsIgnoreCase("WEIXIN")) {
            if (!TextUtils.isEmpty(payModel.getForwardurl())) {
                String weChatPayKey = context.getResources().getString(R.string.WX_APP_ID);
                if (TextUtils.isEmpty(weChatPayKey)) {
                    Utils.showToast(context, "你没有填写微信APP_ID!");
                    return;
                }
                // The WEIXIN payment needs a class named <package>.wxapi.WXPayEntryActivity in the
                // app; when Class.forName cannot find it, the method stops with a toast before any
                // state is changed.
                try {
                    //检查微信支付相关的错误
                    Class.forName(context.getPackageName() + ".wxapi.WXPayEntryActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "微信文件缺失!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //微信支付
                try {
                    // The callback name goes into the static MainActivity.jsCallbackMethod before
                    // the payment is launched, replacing any earlier one.
                    MainActivity.jsCallbackMethod = payModel.getCallbackMethod();
                    // WX_APP_ID is passed twice here, once through weChatPayKey and once read
                    // again from resources.
                    WechatComponent component = new WechatComponent(context, weChatPayKey, context.getString(R.string.WX_APP_ID));
                    component.pay(payModel.getForwardurl());
                    EventBusMessage message = EventBusMessage.Factory.factory();
                    message.flag1 = "dialog";
                    EventBus.getDefault().post(message);
                } catch (Exception e) {
                    // An exception from building or starting the payment is only logged; since it
                    // skips the post above, no "dialog" message is sent.
                    e.printStackTrace();
                }
            }
        } else if (payModel.getPaytype().equalsIgnoreCase("ALIPAY")) {  //支付宝支付
            // Unlike the WEIXIN branch, no app id or class check is done here; ALPay receives the
            // forward url directly.
            if (!TextUtils.isEmpty(payModel.getForwardurl())) {
                MainActivity.jsCallbackMethod = payModel.getCallbackMethod();
                ALPay alPay = new ALPay();
                alPay.pay2(context, payModel.getForwardurl());
                EventBusMessage message = EventBusMessage.Factory.factory();
                message.flag1 = "dialog";
                EventBus.getDefault().post(message);
            }
        }
    }

    /**
     * Opens the share panel with shareItem's title, content, target url and image url; flag goes
     * to ShareManager.setShareInfo unchanged. Returns true on every path, including a disabled
     * feature and no network.
     */
    public static boolean share(Context context, ShareItem shareItem, int flag) {
        if (!AppConfig.getInstance(context).share) {
            Utils.showToast(context, "你没有开通分享功能哦!");
            return true;
        }

        boolean isNetworkConnect = Utils.getNetworkType(context) != 0;
        if (!isNetworkConnect) {
            Utils.showToast(context, "请链接网络！");
            return true;
        }
        String appid = context.getResources().getString(R.string.QQ_APP_ID);
        String appSecret = context.getResources().getString(R.string.QQ_AppSecret);

        String weixinAPPID = context.getResources().getString(R.string.WX_APP_ID);
        String weixinAppSecret = context.getResources().getString(R.string.WX_AppSecret);

        String sinaAppKey = context.getResources().getString(R.string.SINA_APP_KEY);
        boolean isTencentPlatform = false;
        boolean isWXPlatform = false;
        boolean isSinaPlatform = false;

        ShareManager manager = ShareManager.getInstance(context);
        // A platform is set up and offered only when its resource strings are non-empty, with
        // TextUtils.isEmpty treating null and "" alike; QQ and WEIXIN need both id and secret,
        // SINA only its key.
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appSecret)) {
            isTencentPlatform = true;
            manager.getManager(appid, appSecret).initTencent(appid, appSecret);
        }

        if (!TextUtils.isEmpty(weixinAPPID) && !TextUtils.isEmpty(weixinAppSecret)) {
            isWXPlatform = true;
            manager.initWechat(weixinAPPID, weixinAppSecret);
        }

        if (!TextUtils.isEmpty(sinaAppKey)) {
            isSinaPlatform = true;
            manager.setSinaAppKey(sinaAppKey);
        }

        // Overwrites the static callbackMethod, so only the latest share's callback name is kept.
        callbackMethod = shareItem.callbackMethod;
        manager.setShareInfo(shareItem.title, shareItem.content, shareItem.targetUrl, shareItem.imageurl, flag);
        // Each unconfigured platform is passed as null in its slot, while BROWSER and COPY are
        // passed on every call.
        manager.showSharePanel(
                isWXPlatform ? SHARE_MEDIA.WEIXIN : null,
                isWXPlatform ? SHARE_MEDIA.WEIXIN_TIMELINE : null,
                isTencentPlatform ? SHARE_MEDIA.QQ : null,
                isTencentPlatform ? SHARE_MEDIA.QZONE : null,
                isSinaPlatform ? SHARE_MEDIA.SINA : null,
                SHARE_MEDIA.BROWSER,
                SHARE_MEDIA.COPY
        );
        return true;
    }

    /**
     * Set by share from shareItem.callbackMethod; being public and static, it holds a single value
     * for the whole process.
     */
    public static String callbackMethod;

    /**
     * Prepares the scanner's permissions, using context both as the Activity and as the
     * PermissionListener, so it must be both or the casts fail. Returns false when the feature is
     * off or camera permission is still missing, in which case only the camera request is sent;
     * returns true once camera is granted, after also requesting the media or storage permissions.
     */
    public static boolean requestScanPermission(Context context, String jsonData) {
        if (!AppConfig.getInstance(context).qrCode) {
            Utils.showToast(context, "您没开启扫一扫功能！");
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester requester = new PermissionRequester();
            requester.request((Activity) context, new String[]{
                            Manifest.permission.CAMERA
                    }, (PermissionListener) context,
                    110,
                    "permission_camera_key",
                    context.getString(R.string.permission_CAMERA),
                    context.getString(R.string.permission_hint_camera_title),
                    context.getString(R.string.permission_hint_camera_detailed));
            return false;
        }

        // From Android 13 (TIRAMISU) on, the granular READ_MEDIA_* permissions are requested;
        // older versions get the external storage read and write pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionRequester requester = new PermissionRequester();
            requester.request((Activity) context, new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO
                    }, (PermissionListener) context,
                    10133,
                    "permission_storage_key",
                    context.getString(R.string.permission_WRITE_EXTERNAL_STORAGE),
                    context.getString(R.string.permission_hint_storage_write_read_title),
                    context.getString(R.string.permission_hint_storage_write_read_detailed));

        } else {
            PermissionRequester requester = new PermissionRequester();
            requester.request((Activity) context, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, (PermissionListener) context,
                    10133,
                    "permission_storage_key",
                    context.getString(R.string.permission_WRITE_EXTERNAL_STORAGE),
                    context.getString(R.string.permission_hint_storage_write_read_title),
                    context.getString(R.string.permission_hint_storage_write_read_detailed));
        }
        return true;

    }

    /**
     * Applies model's tags to the configured push provider, only when both pushMessage and tagPush
     * are on. Provider "1" receives the de-duplicated set, "2" subscribes just the first tag, "4"
     * receives the original list, and "3" or any other value does nothing. Example: tags [a, b, a]
     * give {a, b} for "1", [a, b, a] for "4" and only a for "2".
     */
    public static void setPushTags(Context context, ViewGroup webview, TagPushModel model) {
        // Copying into a HashSet drops duplicate tags and their order; the set is built even when
        // tag push is off.
        Set<String> set = new HashSet<String>();
        for (String tag : model.getTag()) {
            set.add(tag);
        }
        AppConfig config = AppConfig.getInstance(context);
        if (config.pushMessage && config.tagPush) {
            if ("1".equals(config.pushProvider)) {
                PushComponent.jpushSetTag(context, set, model.getCallbackMethod());
            } else if ("2".equals(config.pushProvider)) {
                // get(0) throws on an empty tag list; for this provider the callback name is kept
                // in PushState.tagCallbackMethod rather than passed along.
                String tagId = model.getTag().get(0);
                PushComponent.miSubscribeTag(context, tagId);
                PushState.tagCallbackMethod = model.getCallbackMethod();
            } else if ("4".equals(config.pushProvider)) {
                PushComponent.oppoSetTags(model.getCallbackMethod(), model.getTag());
            } else if ("3".equals(config.pushProvider)) {
                // no tag action for this push provider
            }
        }
    }
}

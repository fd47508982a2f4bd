/*
 * Drives sharing to social platforms and to the system share sheet. Static helpers build Android
 * send intents for text and images. An instance holds the share content and platform components,
 * shows a bottom sheet of platforms through SharePlatformAdapter, and routes the chosen platform
 * in shareTo. Web content arrives through shareFromJson, which parses a ShareItem into static
 * state and captures the view. shareFromPending reads that state, so it needs shareFromJson to
 * have run first. getInstance keeps one manager and replaces it whenever a different context is
 * passed.
 */
package app.social;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ShareBottomSheetDialog;
import app.device.FeatureHelper;
import app.device.FileDownloader;
import app.device.MainHandler;
import app.device.ScreenUtils;

import com.bslyun.app.activity.MainActivity;
import com.bslyun.app.component.WeiboComponent;
import com.bslyun.app.component.qq.TencentComponent;
import com.bslyun.app.component.wx.WechatComponent;
import com.bslyun.app.fragment.WebFragment;
import com.bslyun.app.modes.PlatformBean;
import com.bslyun.app.modes.SHARE_MEDIA;
import com.bslyun.app.modes.ShareItem;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import huanyj3k.dikon43d.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareManager {
    /**
     * 单例对象
     */
    private static ShareManager instance;
    /**
     * 上下文
     */
    private static Context appContext;
    /**
     * Context of the view last passed to shareFromJson. shareFromPending uses it for the image
     * path and for the manager it shares through, and getInstance never replaces it.
     */
    private static Context activityContext;
    /**
     * 文字,标题
     */
    private String content, title;
    /**
     * 图片的url或者路径
     */
    private String imageUrl;
    /**
     * 分享的目标地址
     */
    private String targetUrl;
    /**
     * Set by initWechat; while it is null, WeChat friend and timeline shares do nothing.
     */
    private WechatComponent wechatComponent;
    /**
     * Must be set by initTencent before QQ or Qzone sharing, because both call it directly.
     */
    private TencentComponent tencentComponent;
    /**
     * Sheet last built by showSharePanel; shareTo dismisses it before sharing.
     */
    BottomSheetDialog dialog;
    /**
     * 分享类型标示
     */
    private int shareFlag;
    /**
     * Parsed in shareFromJson and read by shareFromPending. Because it is static, it outlives any
     * one manager.
     */
    static ShareItem shareItem;
    /**
     * Key set by setSinaAppKey and passed to WeiboComponent in shareTo.
     */
    String sinaAppKey;

    /**
     * Sets only the static appContext, which every instance method reads. Content and components
     * from an earlier manager do not carry over.
     */
    private ShareManager(Context context) {
       // getInstance makes a new manager for each new context; shareTo casts it to an Activity or
       // MainActivity.
       appContext=context;


    }

    public static Uri getFileUri(Context c, File file) {
        // The authority is the package name plus ".fileprovider". The app must declare a
        // FileProvider with that authority whose paths cover the file, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(c, c.getPackageName() + ".fileprovider", file);
    }

    public static ShareManager getInstance(Context context) {
        // A context that differs by identity builds a new manager, and the old manager's
        // components and share content are dropped.
        if (instance == null || appContext != context) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    public static void shareFromPending() {

        // Replaces whatever image the JSON named with code.jpg in the shareData folder of the
        // external files directory.
        shareItem.imageurl = activityContext.getExternalFilesDir(null) + "/shareData/" + "code.jpg";
        // The share runs later as a task posted to MainHandler's handler, not inside this call.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(shareItem.platform)) {
                    for (SHARE_MEDIA value : SHARE_MEDIA.values()) {
                        // Matches enum names ignoring case, so "weixin" selects WEIXIN. The first
                        // match shares through shareWithConfig with flag 2 and the item's
                        // callback.
                        if ((value.toString()).equalsIgnoreCase(shareItem.platform)) {
                            getInstance(activityContext).shareWithConfig(value,
                                    shareItem.title,
                                    shareItem.content,
                                    shareItem.imageurl,
                                    shareItem.targetUrl,
                                    2,
                                    shareItem.callbackMethod);
                            return;
                        }
                    }
                    // A named platform that matches no enum value ends here without sharing.
                    return;
                }
                // With no platform named, the item goes to FeatureHelper.share with flag 2.
                FeatureHelper.share(activityContext, shareItem, 2);
            }
        });

    }


    public static void shareFromJson(String jsonStr, ViewGroup bridge) {

        // Stored before parsing, so the catch block and a later shareFromPending both have it even
        // when parsing fails.
        activityContext = bridge.getContext();
        try {
            Gson gson = new Gson();
            shareItem = gson.fromJson(jsonStr, ShareItem.class);
            // Any exception from parsing, capture or image handling lands in the same format-error
            // toast. That includes malformed JSON and a context that is not an Activity.
            String capturePath = ScreenUtils.captureView(bridge, activityContext);
            ScreenUtils.handleCapturedImage((Activity) activityContext, capturePath);
        } catch (Exception e) {
            ScreenUtils.showToast(activityContext, "分享数据格式错误！");
        }

    }

    public static void shareWithDownload(Context context, ShareItem shareItem) {
        // The image is saved as shareImae.png in the shareData folder of the external files
        // directory.
        String savePath = context.getExternalFilesDir(null) + "/" + "shareData" + "/";
        String fileName = "shareImae.png";
        FileDownloader.download(context, true, shareItem.imageurl, savePath, fileName, new FileDownloader.DownloadListener() {
            @Override
            public void onDownPath(List<String> path) {

            }

            @Override
            public void getDownPath(String path) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // On an empty path the toast shows, but the share still goes ahead with
                        // the item's original imageurl.
                        if (!TextUtils.isEmpty(path)) {
                            shareItem.imageurl = path;
                        } else {
                            ScreenUtils.showToast(context, "图片地址有误，请重新尝试！");
                        }
                        FeatureHelper.share(context, shareItem, 1);
                    }
                });

            }
        });
    }

    public static void shareToWechatTimeline(Context context, String content, List<String> imagePaths) {
        Intent intent = new Intent();
        // An explicit component opens that one activity with no chooser. If it is not installed,
        // startActivity throws ActivityNotFoundException.
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(componentName);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ArrayList<Uri> uris = new ArrayList<>();
        for (String imagePath : imagePaths) {
            File file = new File(imagePath);
            // Missing files are skipped. If no path exists, nothing is sent and a toast says so.
            if (file.exists()) {
                uris.add(Uri.fromFile(file));
            }
        }
        if (uris.size() == 0) {
            Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra("Kdescription", content);
        context.startActivity(intent);
    }

    public static void shareImagesToWechat(Context context, List<String> imageUrls) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        // Unlike shareToWechatTimeline, this does not check that the paths exist; each becomes a
        // file URI.
        for (int i = 0; i < imageUrls.size(); i++) {
            imageUris.add(Uri.fromFile(new File(imageUrls.get(i))));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.setType("image/*");
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        context.startActivity(Intent.createChooser(intent, "分享图片"));

    }

    public static void shareImage(Context context, String imageUrl) {
        Intent intent = new Intent();
        // Grants the receiving app read and write access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri data;
        // Above API 29 (Q) the file goes through FileProvider, and at 29 and below a plain file
        // URI is used. For example, on API 30 the content URI path applies.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            data = ShareManager.getFileUri(context, new File(imageUrl));
        } else {
            data = Uri.fromFile(new File(imageUrl));
        }

        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, data);
        intent.setType("image/*");

        context.startActivity(Intent.createChooser(intent, ""));

    }

    public static void shareImages(Context context, List<String> imageUrls) {
        // Each path becomes a file URI with no existence check, and all go in one
        // ACTION_SEND_MULTIPLE chooser.
        final ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (int i = 0; i < imageUrls.size(); i++) {
            imageUris.add(Uri.fromFile(new File(imageUrls.get(i))));
        }
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.setType("image/*");
        context.startActivity(Intent.createChooser(intent, ""));
    }

    public static void shareText(Context context, String shareText) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // Opens the system chooser with the text as EXTRA_TEXT and an empty title.
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * 初始化qq的sdk
     *
     * @param appId     qq关于开发申请的appid
     * @param appSecret qq的appsecret
     * @return 当前实现这个类返回出去
     */
    public ShareManager initTencent(String appId, String appSecret) {

        tencentComponent = new TencentComponent(appContext, appId);
        // Replaces any earlier component. Returns the static instance, which is this object only
        // while it is the current singleton.
        return instance;
    }

    public ShareManager setSinaAppKey(String sinaAppKey) {
        this.sinaAppKey = sinaAppKey;

        return instance;
    }

    public ShareManager initWechat(String appId, String appSecret) {
        wechatComponent = new WechatComponent(appContext, appId, appSecret);
        return instance;
    }

    /**
     * 返回当前实例
     */
    public ShareManager getManager(String appId, String appSecret) {
        return instance;
    }

    public void setShareInfo(String title, String content, String targetUrl, String imageUrl, int shareFlag) {
        // A null or empty title falls back to the app_name string resource.
        if (TextUtils.isEmpty(title)) {
             this.title= appContext.getResources().getString(R.string.app_name);
        }else {
            this.title = title;
        }
        // The other values are stored as given, including nulls.
        this.content = content;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.shareFlag = shareFlag;
    }

    public void shareTo(SHARE_MEDIA platform) {
        // Closes any open platform sheet before the share starts.
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (platform) {
            case COPY:
                // COPY requires appContext to be a MainActivity. It copies the current web URL, or
                // an empty string when getWebFragment returns null, since instanceof is false for
                // null.
                WebFragment webFragment = ((MainActivity) appContext).getWebFragment();
                String url = "";
                if (webFragment instanceof WebFragment) {
                    url = webFragment.getUrl();
                }
                //复制到剪切板
                ScreenUtils.copyToClipboard(appContext, url);
                break;
            case WEIXIN:
                shareWechatFriend(appContext, title, content, imageUrl, targetUrl, shareFlag);
                break;
            case WEIXIN_TIMELINE:
                shareWechatTimeline(appContext, title, content, imageUrl, targetUrl, shareFlag);
                break;
            case QQ:
                shareToQq(appContext, title, content, imageUrl, targetUrl, shareFlag);
                break;
            case QZONE:
                shareToQzone(appContext, title, content, imageUrl, targetUrl, shareFlag);
                break;
            case SINA:
                // Sina goes through a static WeiboComponent call with the launcher icon. It needs
                // appContext to be an Activity but needs no initialized component.
                WeiboComponent.shareSina((Activity) appContext,sinaAppKey, title, content, imageUrl, targetUrl, R.mipmap.ic_launcher, shareFlag);
                break;
            // Other enum values do nothing.
            default:
                break;
        }
    }

    public void shareWithConfig(SHARE_MEDIA shareMedia, String title,
                                String content, String imageUrl, String targetUrl, int shareFlag, String callbackId) {
        // Fields are written on this manager, while components are initialized on
        // getInstance(appContext). That is this same manager only when it is the current
        // singleton.
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.shareFlag = shareFlag;
        // The callback id lives in a static FeatureHelper field, so the next share overwrites it.
        FeatureHelper.callbackMethod = callbackId;

        ShareManager instance = getInstance(appContext);
        // Compares the enum's string ignoring case. WEIXIN and WEIXIN_TIMELINE load the WeChat id
        // and secret from resources, QQ and QZONE load the QQ ones, and SINA loads its key.
        if ("WEIXIN".equalsIgnoreCase(shareMedia.toString())) {
            instance.initWechat(appContext.getResources().getString(R.string.WX_APP_ID),
                    appContext.getResources().getString(R.string.WX_AppSecret));
        } else if ("WEIXIN_TIMELINE".equalsIgnoreCase(shareMedia.toString())) {
            instance.initWechat(appContext.getResources().getString(R.string.WX_APP_ID),
                    appContext.getResources().getString(R.string.WX_AppSecret));
        } else if ("QQ".equalsIgnoreCase(shareMedia.toString())) {
            instance.initTencent(appContext.getResources().getString(R.string.QQ_APP_ID),
                    appContext.getResources().getString(R.string.QQ_AppSecret));
        } else if ("qzone".equalsIgnoreCase(shareMedia.toString())) {
            instance.initTencent(appContext.getResources().getString(R.string.QQ_APP_ID),
                    appContext.getResources().getString(R.string.QQ_AppSecret));
        } else if ("sina".equalsIgnoreCase(shareMedia.toString())) {
            instance.setSinaAppKey(appContext.getResources().getString(R.string.SINA_APP_KEY));

        } else {
            // Any other platform, COPY included, returns without calling shareTo.
            return;
        }

        // Runs only after the matching component or key has been set above.
        shareTo(shareMedia);
    }

    /**
     * 分享给微信好友
     *
     * @param context   当前的app context
     * @param title     分享消息的标题
     * @param content   分享的文本
     * @param imgUrl    文章的图片地址或者路径
     * @param targetUrl 分享的目标地址
     * @param shareFlag 分享类型标示
     */
    public void shareWechatFriend(Context context, String title,
                                  String content, String imgUrl, String targetUrl, int shareFlag) {
        if (wechatComponent != null) {
            wechatComponent.shareWX(title, content, imgUrl, targetUrl, shareFlag);
        }
    }

    /**
     * 分享到微信朋友圈
     *
     * @param context   当前app的上下文
     * @param title     标题
     * @param content   文本内容
     * @param imgUrl    图片的地址或者路径
     * @param targetUrl 分享的目标地址
     * @param shareFlag 分享类型标示
     */
    public void shareWechatTimeline(Context context, String title,
                                    String content, String imgUrl, String targetUrl, int shareFlag) {
        if (wechatComponent != null) {
            wechatComponent.shareWXTimeline(title, content, imgUrl, targetUrl, shareFlag);
        }
    }

    /**
     * 分享给qq好友
     *
     * @param context   当前app的上下文
     * @param title     标题
     * @param content   文本内容
     * @param imgUrl    图片的地址或者路径
     * @param targetUrl 分享的目标地址
     * @param shareFlag 分享类型标示
     */
    public void shareToQq(Context context, String title,
                          String content, String imgUrl, String targetUrl, int shareFlag) {
        // Needs an Activity context and a tencentComponent set by initTencent.
        tencentComponent.qqShare((Activity) context, targetUrl, imgUrl, title, content, shareFlag);

    }

    /**
     * 分享给qq空间
     *
     * @param context   当前app的上下文
     * @param title     标题
     * @param content   文本内容
     * @param imgUrl    图片的地址或者路径
     * @param targetUrl 分享的目标地址
     * @param shareFlag 分享类型标示
     */
    public void shareToQzone(Context context, String title,
                             String content, String imgUrl, String targetUrl, int shareFlag) {
        tencentComponent.qqShareTOZone((Activity) context, targetUrl, imgUrl, title, content, shareFlag);
    }

    public void showSharePanel(SHARE_MEDIA... platforms) {
        List<PlatformBean> platformlist = new ArrayList<>();
        for (SHARE_MEDIA platform : platforms) {
            // Null entries and values not listed are skipped. The grid follows argument order, and
            // a repeated platform appears twice.
            if (platform != null) {
                switch (platform) {
                    case WEIXIN:
                        platformlist.add(new PlatformBean(SHARE_MEDIA.WEIXIN, "发送给朋友", R.drawable.share_wechat));
                        break;
                    case WEIXIN_TIMELINE:
                        platformlist.add(new PlatformBean(SHARE_MEDIA.WEIXIN_TIMELINE, "微信朋友圈", R.drawable.share_circle));
                        break;
                    case QQ:
                        platformlist.add(new PlatformBean(SHARE_MEDIA.QQ, "QQ好友", R.drawable.share_qq));
                        break;
                    case QZONE:
                        platformlist.add(new PlatformBean(SHARE_MEDIA.QZONE, "QQ空间", R.drawable.share_qzone));
                        break;
                    case SINA:
                        platformlist.add(new PlatformBean(SHARE_MEDIA.SINA, "新浪微博", R.drawable.share_sina));
                        break;
                    case COPY:
                        platformlist.add(new PlatformBean(SHARE_MEDIA.COPY, "复制当前链接", R.drawable.share_copy));
                        break;
                    default:
                        break;
                }
            }
        }
        // Each call builds a new dialog and overwrites the field, so shareTo dismisses only the
        // latest sheet.
        dialog = new ShareBottomSheetDialog(appContext);
        View view = LayoutInflater.from(appContext).inflate(R.layout.bottom_sheet_dialog,null);

        dialog.setContentView(view);
          view.findViewById(R.id.mTvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        RecyclerView recyclerView=view.findViewById(R.id.mRlv);
        // Four platform buttons per row.
        recyclerView.setLayoutManager(new GridLayoutManager(appContext,4));
        recyclerView.setAdapter(new SharePlatformAdapter(appContext, platformlist, this));

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                // design_bottom_sheet is the Material bottom sheet container. Expanding it makes
                // the sheet open fully instead of at its peek height.
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // A dialog created in this call is not yet showing, so this always reaches show.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }


    }
}

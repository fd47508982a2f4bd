package app.social;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bslyun.app.component.LoginListener;
import com.bslyun.app.component.WeiboComponent;
import com.bslyun.app.component.qq.TencentComponent;
import com.bslyun.app.component.wx.WechatComponent;
import com.bslyun.app.modes.SHARE_MEDIA;

public class LoginManager {
    private static LoginManager instance;
    private final Context context;
    private String sinaAppKey;
    WechatComponent wechatComponent;
    TencentComponent tencentComponent;
    private String appId;
    private String appSecret;
    private String redirectUri;

    public LoginManager(Context context) {
        this.context = context;
    }

    /**
     * A caller with another context, such as a later activity, gets a new manager for it.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    /**
     * 初始化qq的sdk
     *
     * @param appId     qq关于开发申请的appid
     * @param appSecret qq的appsecret
     * @return 当前实现这个类返回出去，参数为空时返回null
     */
    public LoginManager initTencent(String appId, String appSecret) {
        // Returns null for empty ids, so chained calls fail; a null argument throws instead.
        if (appId.equals("") || appSecret.equals("")) return null;
        tencentComponent = new TencentComponent(context, appId);
        this.appId = appId;
        this.appSecret = appSecret;
        return this;
    }

    public LoginManager setSinaAppKey(String sinaAppKey) {
        this.sinaAppKey = sinaAppKey;
        // Sina has only its key: no id or secret of another platform goes with it.
        this.appId = null;
        this.appSecret = null;
        // The key is stored before the empty check, so an empty key is still saved while null is
        // returned.
        if (TextUtils.isEmpty(sinaAppKey)) return null;
        return this;
    }

    public LoginManager initWechat(String appId, String appSecret) {
        wechatComponent = new WechatComponent(context, appId, appSecret);
        this.appId = appId;
        this.appSecret = appSecret;
        return this;
    }

    /**
     * Uses the appId and appSecret given to initWechat or initTencent, or to the setters after
     * them, and redirectUri from its setter.
     */
    public void login(SHARE_MEDIA media) {
        //1.判断当前类型是哪一个
        switch (media) {
            case WEIXIN:
                if (wechatComponent != null) {
                    // Skipped without a message when initWechat has not been called.
                    wechatComponent.login(appId, appSecret, redirectUri);
                }
                break;
            case QQ:

                // Needs initTencent first, and needs the context to be a LoginListener, otherwise
                // it throws.
                tencentComponent.qqLogin(context, appId, appSecret, (LoginListener) context);
                break;
            case SINA:
                // The stored context must be an Activity for the cast to succeed.
                WeiboComponent.login((Activity) context, sinaAppKey, appId, appSecret);
                break;
            default:
                break;
        }
    }

    //设置appSecret
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }
}

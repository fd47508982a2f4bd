/*
 * Holds the app's configuration as one process-wide object: fields marked with XStream aliases map
 * XML elements, and omitted fields hold values that are derived or set at runtime. getInstance
 * creates the singleton when none exists, and its constructor picks a layout source based on a
 * stored update record. init must then run on that instance to finish setup. init settles the
 * bottom and left menu state, derives colors, alpha strings, an icon map and a cache lifetime, and
 * loads replacement rules into a static holder. Other code reads the public fields directly and
 * uses the few accessors for the current URL, extra text and pending URLs.
 */
package app.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import app.device.ImageUrlUtils;
import app.device.JsonUtils;
import app.device.PrefsUtils;
import app.device.ScreenUtils;
import app.ip.IpEntry;
import app.layout.DataManager;
import app.layout.DataManagerFactory;
import app.layout.LayoutConfig;
import app.layout.LayoutConfigParser;
import app.replace.ReplaceRules;

import com.bslyun.app.MainApplication;
import com.bslyun.app.modes.GuideImages;
import com.bslyun.app.modes.UpdateMode;
import com.bslyun.app.uiconfig.LayoutItem;
import com.google.gson.JsonSyntaxException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import huanyj3k.dikon43d.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The alias makes XStream read and write this class as a "config" element. Fields marked
 * XStreamOmitField are skipped in both directions, so XML never sets them; they are filled by init
 * or by runtime setters.
 */
@XStreamAlias(value = "config")
public class AppConfig {
    @XStreamAlias(value = "mainUrl")
    public String mainUrl;
    @XStreamAlias(value = "enterType")
    public String enterType;

    /**
     * Set by parseColors from navColor, but only when nav is true. Otherwise it keeps whatever
     * value it already had.
     */
    @XStreamOmitField
    public int navColorValue;

    /**
     * Same as navColorValue: it is parsed from navTextColor only when nav is true.
     */
    @XStreamOmitField
    public int navTextColorValue;

    @XStreamAlias(value = "is_nav")
    public boolean nav;

    /**
     * Must be a string that Color.parseColor accepts whenever nav is true; otherwise init throws
     * while parsing colors.
     */
    @XStreamAlias(value = "nav_color")
    public String navColor;

    @XStreamAlias(value = "isJuLiangSDK")
    public boolean juLiangSdk;

    @XStreamAlias(value = "nav_text_color")
    public String navTextColor;

    @XStreamAlias(value = "NavigationBarButtonColor")
    public int navigationBarButtonColor;

    @XStreamAlias(value = "load_animation")
    public String loadAnimation;

    @XStreamAlias(value = "clear_load_animation")
    public String clearLoadAnimation;

    @XStreamAlias(value = "loadingTime_70")
    public String loadingTime70;

    @XStreamAlias(value = "loadingTime_100")
    public String loadingTime100;

    @XStreamAlias(value = "LeftBtn")
    public String leftButton;

    @XStreamAlias(value = "RightBtn")
    public String rightButton;

    @XStreamAlias(value = "NavigationBarColor")
    public String navigationBarColor;

    @XStreamAlias(value = "is_portrait")
    public boolean portrait;

    @XStreamAlias(value = "is_exit_dialog")
    public boolean exitDialog;

    @XStreamAlias(value = "is_timeout")
    public boolean timeout;

    @XStreamAlias(value = "is_ssid")
    public boolean ssid;

    /**
     * Gates the cache lifetime: when false, cacheTimeMillis is always -1 regardless of cacheTime.
     */
    @XStreamAlias(value = "is_clear_cache")
    public boolean clearCache;

    @XStreamAlias(value = "IsAutoClearCache")
    public boolean autoClearCache;

    /**
     * A number of seconds kept as text. parseCacheTimeMillis turns it into milliseconds, and only
     * positive whole numbers produce a lifetime.
     */
    @XStreamAlias(value = "CacheTime")
    public String cacheTime;

    @XStreamAlias(value = "CacheLimitSize")
    public int cacheLimitSize = 100;

    @XStreamAlias(value = "verisonType")
    public int versionType;

    @XStreamAlias(value = "is_Refresh")
    public boolean refresh;

    @XStreamAlias(value = "is_share")
    public boolean share;

    @XStreamAlias(value = "isShareByPlatform")
    public boolean shareByPlatform;

    @XStreamAlias(value = "is_browser")
    public boolean browser;

    @XStreamAlias(value = "is_qrcode")
    public boolean qrCode;
    @XStreamAlias(value = "qrCallbackType")
    public String qrCallbackType;

    @XStreamAlias(value = "is_copyrightBtn")
    public boolean copyrightButton;

    @XStreamAlias(value = "isFaceLiveness")
    public boolean faceLiveness;

    @XStreamAlias(value = "isReadResource")
    public boolean readResource;

    @XStreamAlias(value = "isH5FaceVerify")
    public boolean h5FaceVerify;

    @XStreamAlias(value = "isAliBC")
    public boolean aliBc;

    @XStreamAlias(value = "isFinger")
    public boolean fingerprint;

    @XStreamAlias(value = "isAutomaticLogin")
    public boolean automaticLogin;

    @XStreamAlias(value = "isBaiduAIText")
    public boolean baiduAiText;

    @XStreamAlias(value = "isOpenPrivacyStatement")
    public boolean openPrivacyStatement;

    @XStreamAlias(value = "isTodayOpenNumber")
    public boolean todayOpenNumberEnabled;

    @XStreamAlias(value = "todayOpenNumber")
    public int todayOpenNumber;

    @XStreamAlias(value = "isNativeMainNav")
    public boolean nativeMainNav;

    @XStreamAlias(value = "nativeMainNavColor")
    public String nativeMainNavColor;

    @XStreamAlias(value = "nativeMainNavLeftFuntion")
    public String nativeMainNavLeftFunction;

    @XStreamAlias(value = "nativeMainNavLeftImg")
    public String nativeMainNavLeftImg;

    @XStreamAlias(value = "nativeMainNavRightFuntion")
    public String nativeMainNavRightFunction;

    @XStreamAlias(value = "nativeMainNavRightImg")
    public String nativeMainNavRightImg;

    @XStreamAlias(value = "nativeMainNavTitleColor")
    public String nativeMainNavTitleColor;

    @XStreamAlias(value = "isNativeListNav")
    public boolean nativeListNav;

    @XStreamAlias(value = "nativeListNavColor")
    public String nativeListNavColor;

    @XStreamAlias(value = "nativeListNavLeftFuntion")
    public String nativeListNavLeftFunction;

    @XStreamAlias(value = "nativeListNavLeftImg")
    public String nativeListNavLeftImg;

    @XStreamAlias(value = "nativeListNavRightFuntion")
    public String nativeListNavRightFunction;

    @XStreamAlias(value = "nativeListNavRightImg")
    public String nativeListNavRightImg;

    @XStreamAlias(value = "nativeListNavTitleColor")
    public String nativeListNavTitleColor;

    @XStreamAlias(value = "isNativeMemberNav")
    public boolean nativeMemberNav;

    @XStreamAlias(value = "nativeMemberNavColor")
    public String nativeMemberNavColor;

    @XStreamAlias(value = "nativeMemberNavLeftFuntion")
    public String nativeMemberNavLeftFunction;

    @XStreamAlias(value = "nativeMemberNavLeftImg")
    public String nativeMemberNavLeftImg;

    @XStreamAlias(value = "nativeMemberNavRightFuntion")
    public String nativeMemberNavRightFunction;

    @XStreamAlias(value = "nativeMemberNavRightImg")
    public String nativeMemberNavRightImg;

    @XStreamAlias(value = "nativeMemberNavTitleColor")
    public String nativeMemberNavTitleColor;

    @XStreamAlias(value = "nativeMemberViewType")
    public String nativeMemberViewType;

    @XStreamAlias(value = "isNativeLinkageNav")
    public boolean nativeLinkageNav;

    @XStreamAlias(value = "nativeLinkageNavColor")
    public String nativeLinkageNavColor;

    @XStreamAlias(value = "nativeLinkageNavLeftFuntion")
    public String nativeLinkageNavLeftFunction;

    @XStreamAlias(value = "nativeLinkageNavLeftImg")
    public String nativeLinkageNavLeftImg;

    @XStreamAlias(value = "nativeLinkageNavRightFuntion")
    public String nativeLinkageNavRightFunction;

    @XStreamAlias(value = "nativeLinkageNavRightImg")
    public String nativeLinkageNavRightImg;

    @XStreamAlias(value = "nativeLinkageNavTitleColor")
    public String nativeLinkageNavTitleColor;

    /**
     * Rebuilt on every init from three string resources, in this order: main, list, member. Each
     * call replaces the list rather than appending to it.
     */
    @XStreamOmitField
    public List<String> nativeMatchUrls;

    /**
     * May be overwritten during init, both from a newer stored update record and when no valid
     * bottom items remain, in which case it is forced to false.
     */
    @XStreamAlias(value = "is_bottom_menu")
    public boolean bottomMenu;
    /**
     * Cleared by checkLeftMenuEmpty when pruning leaves the left menu without items.
     */
    @XStreamAlias(value = "is_left_menu")
    public boolean leftMenu;

    @XStreamAlias(value = "left_menu_type")
    public String leftMenuType;

    /**
     * Loaded once in the constructor, then pruned and possibly replaced with a single-item bottom
     * menu during init. The menu logic dereferences it, so it is expected to be non-null by then.
     */
    @XStreamOmitField
    public LayoutConfig layoutConfig;

    @XStreamAlias(value = "is_left_menu_top_image")
    public boolean leftMenuTopImage;

    @XStreamAlias(value = "isNavTitle")
    public boolean navTitle=true;

    @XStreamAlias(value = "is_left_menu_top_image_circle")
    public boolean leftMenuTopImageCircle;

    @XStreamAlias(value = "back_key_func")
    public int backKeyFunc;

    @XStreamAlias(value = "title_text_size")
    public String titleTextSize;

    @XStreamAlias(value = "upload_image_compress")
    public boolean uploadImageCompress;

    @XStreamAlias(value = "upload_image_compress_quality")
    public int uploadImageCompressQuality;

    @XStreamAlias(value = "file_upload_type")
    public int fileUploadType;

    @XStreamOmitField
    public String transientText;

    @XStreamOmitField
    public String transientValue;

    @XStreamAlias(value = "appoint_browser")
    public String appointBrowser;

    @XStreamAlias(value = "hiddeLunchImgProsess")
    public String hiddenLaunchImgProcess;

    @XStreamAlias(value = "isNoNetworkToReplace")
    public boolean noNetworkToReplace;

    @XStreamAlias(value = "jsDownloadFile")
    public boolean jsDownloadFile;

    @XStreamAlias(value = "webType")
    public String webType;
    @XStreamAlias(value = "userAgentType")
    public String userAgentType;

    @XStreamAlias(value = "CustomUA")
    public String customUa;

    @XStreamAlias(value = "loadType")
    public String loadType;

    @XStreamAlias(value = "open_new_window")
    public boolean openNewWindow;

    @XStreamAlias(value = "is_imei")
    public boolean imei;

    @XStreamAlias(value = "is_pay")
    public boolean pay;

    @XStreamAlias(value = "wx_mch_id")
    public String wxMchId;
    @XStreamAlias(value = "wx_mch_key")
    public String wxMchKey;
    @XStreamAlias(value = "wx_pay_notif_url")
    public String wxPayNotifUrl;

    @XStreamAlias(value = "is_adve")
    public boolean adve;

    @XStreamAlias(value = "adveType")
    public String adveType;

    @XStreamAlias(value = "isYMStatistics")
    public boolean ymStatistics;

    @XStreamAlias(value = "isRongYunSwitch")
    public boolean rongYunSwitch;

    @XStreamAlias(value = "mtjSwitch")
    public boolean mtjSwitch;
    @XStreamAlias(value = "isOpenHXad")
    public boolean openHXad;
    @XStreamAlias(value = "isOpenSplash")
    public boolean openSplash;
    @XStreamAlias(value = "isShowSkip")
    public boolean showSkip;
    @XStreamAlias(value = "splashAnimator")
    public int splashAnimator;
    @XStreamAlias(value = "splashImageScaleType")
    public int splashImageScaleType;
    @XStreamAlias(value = "isOpenMic")
    public boolean openMic;
    @XStreamAlias(value = "isOpenAdSet")
    public boolean openAdSet;
    @XStreamAlias(value = "isOpenUPPay")
    public boolean openUpPay;
    @XStreamAlias(value = "isOpenULink")
    public boolean openULink;
    @XStreamAlias(value = "isOpenProjection")
    public boolean openProjection;
    @XStreamAlias(value = "csjSplashAd")
    public boolean csjSplashAd;
    @XStreamAlias(value = "txSplashAd")
    public boolean txSplashAd;
    @XStreamAlias(value = "hxSplashAd")
    public boolean hxSplashAd;
    @XStreamAlias(value = "openAdSetSplashAd")
    public boolean openAdSetSplashAd;
    @XStreamAlias(value = "openZjSplashAd")
    public boolean openZjSplashAd;
    @XStreamAlias(value = "selectOpenAdlink")
    public String selectOpenAdLink;
    @XStreamAlias(value = "splashWaitTime")
    public int splashWaitTime;
    @XStreamAlias(value = "selectLoginAuth")
    public int selectLoginAuth;
    @XStreamAlias(value = "isIntentExternal")
    public boolean intentExternal;
    @XStreamAlias(value = "isDyAd")
    public boolean dyAd;
    @XStreamAlias(value = "isOpenSSLCheck")
    public boolean openSslCheck;
    @XStreamAlias(value = "isNetMethod")
    public boolean netMethod;
    @XStreamAlias(value = "isOpenZJAd")
    public boolean openZjAd;
    @XStreamAlias(value = "isOpenSeepchRecog")
    public boolean openSpeechRecognition;
    @XStreamAlias(value = "isOpenAllStorage")
    public boolean openAllStorage;
    @XStreamAlias(value = "isOpenCsjAd")
    public boolean openCsjAd;
    @XStreamAlias(value = "isTTSvoice")
    public boolean ttsVoice;
    @XStreamAlias(value = "x5_video_full")
    public boolean x5VideoFull;
    @XStreamAlias(value = "x5InstallFinishDialog")
    public boolean x5InstallFinishDialog;
    /**
     * Not kept as read from XML: init recomputes it, and it is true only when ttsVoice is on and
     * both TTS secret string resources are non-empty.
     */
    @XStreamAlias(value = "isPushToAudio")
    public boolean pushToAudio;

    @XStreamAlias(value = "placeholderText")
    public String pushProvider;

    @XStreamAlias(value = "jsCallNativeNav")
    public boolean jsCallNativeNav;

    /**
     * Derived from cacheTime in milliseconds, or -1 when caching is off or the value is unusable.
     * For example, cacheTime "600" with clearCache true gives 600000.
     */
    @XStreamOmitField
    public long cacheTimeMillis;

    /**
     * Set by the constructor and again by each init call. initNativeMatchUrls and
     * loadReplaceConfig read resources through it.
     */
    @XStreamOmitField
    private Context appContext;

    /**
     * Created once on the first init and reused by later init calls.
     */
    @XStreamOmitField
    public DataManager dataManager;

    /**
     * Lazy cache for getIpList. It stays null after a failed lookup, so the next call tries again.
     */
    @XStreamOmitField
    public List<IpEntry> ipEntries;

    @XStreamAlias(value = "jsControlRefresh")
    public boolean jsControlRefresh;

    @XStreamAlias(value = "isInjectJS")
    public boolean injectJs;

    @XStreamAlias(value = "longClickCopyUrl")
    public boolean longClickCopyUrl;

    @XStreamAlias(value = "longClickCopyImageUrl")
    public boolean longClickCopyImageUrl;

    @XStreamAlias(value = "isLongClick")
    public boolean longClick;

    /**
     * Always parsed by init, regardless of nav, so it must be a valid color string.
     */
    @XStreamAlias(value = "StatusBarColor")
    public String statusBarColor;

    /**
     * Integer form of statusBarColor, filled by parseColors on every init.
     */
    @XStreamOmitField
    public int statusBarColorInt;

    @XStreamAlias(value = "nav_back_icon")
    public String navBackIcon;

    @XStreamAlias(value = "notification_icon")
    public String notificationIcon;

    @XStreamAlias(value = "is_login")
    public boolean login;

    @XStreamAlias(value = "isPermissionDetailed")
    public boolean permissionDetailed;

    @XStreamAlias(value = "permissionPattern")
    public int permissionPattern;

    @XStreamAlias(value = "SlideHideNavWithTabLayout")
    public boolean slideHideNavWithTabLayout;

    @XStreamAlias(value = "is_location")
    public boolean location;

    @XStreamAlias(value = "mapCoordinatesystem")
    public String mapCoordinateSystem;

    @XStreamAlias(value = "start_page_time")
    public String startPageTime;

    @XStreamOmitField
    public String charset = "utf-8";

    @XStreamAlias(value = "jsOpenXCX")
    public boolean jsOpenXcx;

    @XStreamAlias(value = "is_guid_images")
    public boolean guideImagesEnabled;

    @XStreamAlias(value = "guide_images")
    public GuideImages guideImages;

    @XStreamAlias(value = "isSupportzoom")
    public boolean supportZoom;
    @XStreamAlias(value = "is_tag_push")
    public boolean tagPush;
    @XStreamAlias(value = "isHideStatusbar")
    public boolean hideStatusbar;
    @XStreamAlias(value = "is_push_message")
    public boolean pushMessage;
    @XStreamAlias(value = "isReadPhone")
    public boolean readPhone;
    @XStreamAlias(value = "isReadContacts")
    public boolean readContacts;
    @XStreamAlias(value = "isOpenMeiQiaSdk")
    public boolean openMeiQiaSdk;
    @XStreamAlias(value = "is_js_navigator")
    public boolean jsNavigator;

    @XStreamAlias(value = "api_updata")
    public String apiUpdate;
    @XStreamAlias(value = "api_adve")
    public String apiAdve;
    @XStreamAlias(value = "isCheckAppInstall")
    public boolean checkAppInstall;
    @XStreamAlias(value = "isOpenWXKF")
    public boolean openWxkf;
    @XStreamAlias(value = "is_js_screen")
    public boolean jsScreen;
    @XStreamAlias(value = "is_js_LeftMenu")
    public boolean jsLeftMenu;
    @XStreamAlias(value = "is_js_BottomTab")
    public boolean jsBottomTab;
    @XStreamAlias(value = "jsButtonMethod")
    public String jsButtonMethod;
    @XStreamAlias(value="longClickSaveImage")
    public boolean longClickSaveImage;
    @XStreamAlias(value="isJsScreenshot")
    public boolean jsScreenshot;

    @XStreamAlias(value="is_loading")
    public boolean loading;
    @XStreamAlias(value = "isOpenPullSpring")
    public boolean openPullSpring;
    @XStreamAlias(value = "apiNewWind")
    public boolean apiNewWindow;
    @XStreamAlias(value = "is_swipe")
    public String swipe;
    @XStreamAlias(value="isOpenBackLocation")
    public boolean openBackLocation;
    @XStreamAlias(value="isAudioSwitch")
    public boolean audioSwitch;
    @XStreamAlias(value="jsAudioSwitch")
    public boolean jsAudioSwitch;
    @XStreamAlias(value="isOpenTxAd")
    public boolean openTxAd;
    @XStreamAlias(value="LeftBGImage")
    public String leftBgImage;

    @XStreamAlias(value="browserOpenPrivacy")
    public boolean browserOpenPrivacy;
    @XStreamAlias(value="isFloatBt")
    public boolean floatBt;
    @XStreamAlias(value="floatBtLocation")
    public String floatBtLocation;
    @XStreamAlias(value="TabbarAlpha")
    public String tabBarAlpha;
    @XStreamAlias(value="isGuideEvery")
    public boolean guideEvery;
    @XStreamAlias(value="api_updata2")
    public String apiUpdate2;
    @XStreamAlias(value="isKeepScreenOn")
    public boolean isKeepScreenOn;
    @XStreamAlias(value="isOpenLinkpage")
    public boolean openLinkpage;
    @XStreamAlias(value="interceptVideo")
    public boolean interceptVideo;
    @XStreamAlias(value="controlHidenTabBar")
    public String controlHiddenTabBar;
    @XStreamAlias(value="notNetAdName")
    public String notNetAdName;
    @XStreamAlias(value="isNotNetAd")
    public boolean notNetAd;
    @XStreamAlias(value="downloadOpenFileDialog")
    public boolean downloadOpenFileDialog;
    @XStreamAlias(value="controlHidenNavBar")
    public String controlHiddenNavBar;
    @XStreamAlias(value="openUpClearCache")
    public boolean openUpClearCache;
    @XStreamAlias(value="isOpenStep")
    public boolean openStep;
    @XStreamAlias(value="keyListen")
    public boolean keyListen;
    @XStreamAlias(value="isOpenZb")
    public boolean openZb;

    @XStreamAlias(value="loadNoCache")
    public boolean loadNoCache;
    @XStreamAlias(value="isOpenADfilter")
    public boolean openAdFilter;
    @XStreamAlias(value="openRememberWindow")
    public boolean openRememberWindow;
    @XStreamAlias(value="splashType")
    public int splashType;
    @XStreamAlias(value="AboutSlideLength")
    public int aboutSlideLength;
    @XStreamAlias(value="slideHideNavWithTabBar")
    public boolean slideHideNavWithTabBar;
    @XStreamAlias(value="everyPrivacyStatement")
    public boolean everyPrivacyStatement;

    @XStreamAlias(value="stateBarTextColor")
    public int stateBarTextColor;
    @XStreamAlias(value = "inid")
    public String inId;
    @XStreamAlias(value = "exit_type")
    public String exitType;
    @XStreamAlias(value = "exit_mode")
    public String exitMode;

    @XStreamAlias(value="isSelectFolder")
    public boolean selectFolder;

    @XStreamAlias(value="hbMark")
    public String hbMark;


    @XStreamAlias(value="selectAdCorp")
    public int adCorpNumber;

    @XStreamAlias(value = "navBackgroundImage")
    public String navBackgroundImage;
    @XStreamAlias(value = "tabBackgroundImage")
    public String tabBackgroundImage;

    @XStreamAlias(value = "NavBarAlpha")
    public String navBarAlpha;
    /**
     * normalizeAlpha's output for navBarAlpha, recomputed on each init; the raw navBarAlpha text
     * is kept unchanged.
     */
    @XStreamOmitField
    public String processedNavBarAlpha;


    @XStreamAlias(value="NavBarLineColor")
    public String navBarLineColor;
    @XStreamAlias(value="TabBarLineColor")
    public String tabBarLineColor;
    @XStreamAlias(value="NavBarLeftBtnFunction")
    public String navBarLeftButtonFunction;
    @XStreamAlias(value="NavBarRightBtnFunction")
    public String navBarRightButtonFunction;
    /**
     * normalizeAlpha's output for tabBarAlpha, computed in init just like processedNavBarAlpha.
     */
    @XStreamOmitField
    public String processedTabBarAlpha;

    @XStreamAlias(value = "navBackgroundType")
    public int navBackgroundType;
    @XStreamAlias(value = "tabBackgroundType")
    public int tabBackgroundType;

    @XStreamAlias(value="IsBrightness")
    public boolean brightness;
    @XStreamAlias(value="saveImageNameRule")
    public int saveImageNameRule;

    /**
     * Resource id that ImageUrlUtils resolves from leftBgImage during parseColors.
     */
    @XStreamOmitField
    public int leftBgImageResId;


    /**
     * Maps string codes to drawable ids. It is rebuilt by initIconResMap on each init; a code with
     * no entry gets null from the map.
     */
    @XStreamOmitField
    public Map<String, Integer> iconResMap;


    @XStreamOmitField
    public ArrayList<String> pendingUrls;

    @XStreamOmitField
    public ArrayList<String> urlBuffer = new ArrayList<>();

    @XStreamOmitField
    public String extraText = "";

    @XStreamOmitField
    public String currentUrl;


    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    @XStreamOmitField
    private static volatile AppConfig instance;

    /**
     * Private, so new objects come only from getInstance; setInstance can swap in an object built
     * elsewhere. Only the context and layoutConfig are set here, and the remaining derived state
     * waits for init.
     */
    private AppConfig(Context context) {
        appContext = context;
        // Reads the stored update record under the "bottom_json" key. A null result means nothing
        // is stored, and the default loader is used.
        UpdateMode config = (UpdateMode) PrefsUtils.getObject(context,"bottom_json");
        // The file-based layout is used only when two things hold: the installed version code is
        // lower than the record's v_no, and layout_Config.xml exists in the app's external "xml"
        // files directory. For example, installed 5 with stored 6 and the file present loads from
        // the file; installed 6 with stored 6 uses the default loader.
        if (config != null && ScreenUtils.getVersionCode(context) < config.getDatas().getV_no() &&
                ScreenUtils.isFileExists(context.getExternalFilesDir("xml").getAbsolutePath() + File.separator + "layout_Config.xml")) {
            layoutConfig = LayoutConfigParser.loadLayoutConfigFromFile(context);
        } else {
            layoutConfig = LayoutConfigParser.loadLayoutConfig(context);
        }
    }



    /**
     * Does nothing unless bottomMenu is on and there is at least one item. Items are removed in
     * place from the layout's own list, so callers see the pruned list.
     */
    private void removeInvalidBottomMenuItems() {
        if (!bottomMenu) {
            return;
        }
        if (layoutConfig == null || layoutConfig.getBottomMenu().getItems().isEmpty()) {
            return;
        }
        List<LayoutItem> items = layoutConfig.getBottomMenu().getItems();
        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = items.get(i);

            // An item is dropped when it has neither URL nor name, or when it lacks an icon, or
            // when it lacks a title. So an item with a name but no URL survives only if its icon
            // and title are set.
            if ((TextUtils.isEmpty(item.getUrl()) && TextUtils.isEmpty(item.getName()) ) || TextUtils.isEmpty(item.getIcon()) || TextUtils.isEmpty(item.getTitle())) {
                layoutConfig.getBottomMenu().getItems().remove(i);
                // Stepping i back after a removal makes the loop recheck the element that shifted
                // into slot i. For [bad, good], i goes 0, then -1, then 0 again, and now checks
                // good.
                i--;
            }
        }
    }

    /**
     * Runs only when leftMenu is on and the left list is non-empty. Like the bottom version, it
     * removes entries directly from the layout's list.
     */
    private void removeInvalidLeftMenuItems() {
        if (!leftMenu) {
            return;
        }
        if (layoutConfig == null || layoutConfig.getLeftConfig().getItems().isEmpty()) {
            return;
        }

        List<LayoutItem> items = layoutConfig.getLeftConfig().getItems();
        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = items.get(i);
            // 检查地址、图片和链接是否为空

            if (TextUtils.isEmpty(item.getUrl()) && TextUtils.isEmpty(item.getImage())) {
                // Removed when both URL and image are empty.
                layoutConfig.getLeftConfig().getItems().remove(i);
                i--;
            }else if(TextUtils.isEmpty(item.getLink())){
                layoutConfig.getLeftConfig().getItems().remove(i);
                // Decrements i for the same reason as in the bottom pruning, so the shifted
                // element is not skipped.
                i--;
            }
        }
    }



    /**
     * 获取AppConfig单例实例
     *
     * @return AppConfig实例
     */
    public static AppConfig getInstance(Context context) {
        // The first null check avoids locking once the instance exists. The second, inside the
        // lock, stops two threads from both constructing. The context is used only on the call
        // that constructs; later calls ignore it.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(context);
                }
            }
        }
        return instance;
    }



    /**
     * Decides the final bottom menu. A newer stored update can override bottomMenu and mainUrl.
     * After pruning, either a one-item fallback is built or the selected item is pointed at
     * mainUrl.
     */
    private void updateBottomMenuState(Context context) {
        UpdateMode config = (UpdateMode) PrefsUtils.getObject(context,"bottom_json");
        // 检查版本
        if (config != null && ScreenUtils.getVersionCode(context) < config.getDatas().getV_no()) {
            bottomMenu = config.getDatas().getIs_bottom_menu() == 1;
            mainUrl = config.getDatas().getMainurl();
        }
        // 初始化原生页面匹配地址
        initNativeMatchUrls();
        // Pruning must come before the emptiness test below, so a menu whose items are all invalid
        // falls into the single-item fallback.
        removeInvalidBottomMenuItems();
        // Fallback when the menu is off or empty. It installs one selected item that opens mainUrl
        // with an empty name at index 0, and forces bottomMenu to false so the rest of the app
        // treats the menu as absent.
        if (!bottomMenu || (bottomMenu && layoutConfig != null && layoutConfig.getBottomMenu().getItems().isEmpty())) {
            layoutConfig.getBottomMenu().setSelectedIndex(0);
            List<LayoutItem> menuItems = new ArrayList<>();
            LayoutItem menuItem = new LayoutItem();
            menuItem.setUrl(mainUrl);
            menuItem.setName("");
            menuItems.add(menuItem);
            menuItem.setSelected(true);
            layoutConfig.getBottomMenu().setItems(menuItems);
            // Set even when bottomMenu was already false, because the branch is also taken for an
            // enabled menu that turned out empty.
            bottomMenu = false;
        } else if (bottomMenu && layoutConfig != null && !layoutConfig.getBottomMenu().getItems().isEmpty()) {
            int selectedIndex = layoutConfig.getBottomMenu().getSelectedIndex();
            LayoutItem item;
            // A stored index past the end is reset to 0. For example, with 3 items and index 5,
            // index 0 is selected and item 0 gets mainUrl.
            if (selectedIndex <= (layoutConfig.getBottomMenu().getItems().size() - 1)) {
                item = layoutConfig.getBottomMenu().getItems().get(selectedIndex);
            } else {
                layoutConfig.getBottomMenu().setSelectedIndex(0);
                item = layoutConfig.getBottomMenu().getItems().get(0);
            }
            // Only the selected item's URL is replaced, so the initially shown tab always loads
            // mainUrl while the other tabs keep their own URLs.
            item.setUrl(mainUrl);
        }
    }


    /**
     * Parses the "replace" config text into the static ReplaceRules.replaceConfig. If the JSON is
     * malformed, the exception is printed and the static field keeps its previous value.
     */
    private void loadReplaceConfig() {
        String replaceText = ScreenUtils.readConfigText(appContext, "replace");
        try {
            ReplaceRules.replaceConfig = JsonUtils.parseReplaceConfig(replaceText);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached list when present. Otherwise it queries the database once through
     * MainApplication.ipDao. Any exception is printed and yields null, without caching that
     * failure.
     */
    public List<IpEntry> getIpList() {
        if (ipEntries != null) {
            return ipEntries;
        }
        try {
            ipEntries = MainApplication.ipDao.getAll();
            return ipEntries;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化应用配置
     *
     * @param context 应用上下文
     * @return 初始化后的AppConfig实例，支持链式调用
     */
    public AppConfig init(Context context) {
        // Each call rebinds the context before anything else, because the later steps read
        // resources through appContext.
        appContext = context;

        // 单例未初始化检查
        if (instance == null) {
            throw new IllegalStateException("先调用getInstance()方法");
        }

        // 初始化数据管理器
        if (dataManager == null) {
            dataManager = DataManagerFactory.create(context);
        }


        // The steps below run in order on every call. Both menu steps rely on layoutConfig from
        // the constructor, and the color step can throw if a required color string cannot be
        // parsed.
        updateBottomMenuState(context);

        checkLeftMenuEmpty(context);


        // pushToAudio ends up true only when ttsVoice is on and both secret resources have text;
        // any missing piece turns it off.
        if (!ttsVoice || TextUtils.isEmpty(context.getString(R.string.tx_tts_secret_id)) || TextUtils.isEmpty(context.getString(R.string.tx_tts_secret_key))) {
            pushToAudio = false;
        } else {
            pushToAudio = true;
        }

        // 标准化透明度参数
        processedNavBarAlpha = ScreenUtils.normalizeAlpha(navBarAlpha);
        processedTabBarAlpha = ScreenUtils.normalizeAlpha(tabBarAlpha);
        // 初始化默认配置值
        parseColors(context);
        initIconResMap();
        parseCacheTimeMillis();
        loadReplaceConfig();

        // Returns the same object so callers can chain, for example getInstance(ctx).init(ctx).
        return this;
    }

    /**
     * 解析缓存时间字符串
     */
    private void parseCacheTimeMillis() {
        // Long.parseLong throws NumberFormatException for null, empty or non-numeric text. That
        // case is printed and leaves -1, so "abc", "0" and "-5" all produce -1, while "30"
        // produces 30000.
        if (clearCache) {
            long cacheTimeSeconds = -1L;
            try {
                cacheTimeSeconds = Long.parseLong(cacheTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (cacheTimeSeconds > 0) {
                cacheTimeMillis = cacheTimeSeconds * 1000;
            } else {
                cacheTimeMillis = -1L;
            }
        } else {
            cacheTimeMillis = -1L;
        }
    }



    /**
     * 检查并处理菜单数据
     *
     * @param context
     */
    private void checkLeftMenuEmpty(Context context) {
        // Pruning happens only when leftMenu is on, but the emptiness check below runs either way
        // and can only turn leftMenu off.
        removeInvalidLeftMenuItems();
        if (layoutConfig.getLeftConfig().getItems().isEmpty()) {
            leftMenu = false;
        }
    }


    /**
     * 初始化原生页面匹配地址
     */
    private void initNativeMatchUrls() {
        // A fresh list each time, so repeated init calls never accumulate duplicate entries.
        nativeMatchUrls = new ArrayList<>();
        nativeMatchUrls.add(appContext.getString(R.string.nativeMainMatchUrl));
        nativeMatchUrls.add(appContext.getString(R.string.nativeListMatchUrl));
        nativeMatchUrls.add(appContext.getString(R.string.nativeMemberMatchUrl));
    }

    /**
     * 初始化H5图标映射
     */
    private void initIconResMap() {
        // Codes are string keys, not ints. Codes "6", "15" and "16" all map to the same back icon,
        // and codes 10 to 14 have no entry.
        iconResMap = new HashMap<>();
        iconResMap.put("0", R.drawable.js_share);
        iconResMap.put("1", R.drawable.js_qr);
        iconResMap.put("2", R.drawable.js_about);
        iconResMap.put("3", R.drawable.js_clear);
        iconResMap.put("4", R.drawable.js_link);
        iconResMap.put("5", R.drawable.js_go);
        iconResMap.put("6", R.drawable.js_back);

        iconResMap.put("15", R.drawable.js_back);
        iconResMap.put("16", R.drawable.js_back);
        iconResMap.put("7", R.drawable.js_refresh);
        iconResMap.put("8", R.drawable.js_close);
        iconResMap.put("9", R.drawable.js_slide);
    }

    /**
     * 解析颜色字符串为颜色值
     */
    private void parseColors(Context context) {
        // The navigation colors are parsed only when the navigation bar is enabled, so their
        // strings may be absent when nav is false.
        if (nav) {
            navColorValue = Color.parseColor(navColor);
            navTextColorValue = Color.parseColor(navTextColor);
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // aborts init after the menu steps have already run.
        statusBarColorInt = Color.parseColor(statusBarColor);
        leftBgImageResId = ImageUrlUtils.getImageResId(context, leftBgImage);

    }

    /**
     * Replaces the singleton outright. Later getInstance calls return this object without
     * constructing one, and init then sees a non-null instance.
     */
    public static void setInstance(AppConfig appConfig) {
        instance = appConfig;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public String getExtraText() {
        return extraText;
    }


    /**
     * Returns the live list field, not a copy, so changes made by callers affect this object.
     */
    public ArrayList<String> getPendingUrls() {
        return pendingUrls;
    }

    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    /**
     * Overrides the "utf-8" value the field starts with; nothing here checks the name.
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Stores the given text as is. Its initial value is an empty string rather than null.
     */
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }


}

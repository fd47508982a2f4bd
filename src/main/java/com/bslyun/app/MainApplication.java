/*
 * Sets up shared app state once per process: foreground tracking, the ip store, the server
 * address, and the AppConfig singleton read from the raw config XML. The Retrofit service is built
 * lazily on first request from the address stored here, so getServerAPI depends on onCreate having
 * run.
 */
package com.bslyun.app;

import android.app.Application;

import app.config.AppConfig;
import app.device.ScreenUtils;
import app.ip.IpDao;
import app.social.ForegroundTracker;

import com.bslyun.app.modes.GuideImages;
import com.thoughtworks.xstream.XStream;

import huanyj3k.dikon43d.R;

import retrofit2.Retrofit;

/**
 * Fills AppConfig from the shipped config before any page starts.
 */
public class MainApplication extends Application {
    public static IpDao ipDao;
    private static ServerAPI serverAPI;
    private static String serverUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        ForegroundTracker.init(this);
        ipDao = new IpDao(this);
        // Kept in a static field so that getServerAPI, which has no context, can build its base
        // address.
        serverUrl = getString(R.string.server_url);
        XStream xStream = new XStream();
        xStream.processAnnotations(AppConfig.class);
        // XStream only instantiates the listed types, so other classes named in the XML are
        // refused.
        xStream.allowTypes(new Class[]{AppConfig.class, GuideImages.class});
        // Elements with no matching field are skipped instead of failing the parse.
        xStream.ignoreUnknownElements();
        AppConfig config = AppConfig.getInstance(this);
        // fromXML fills the existing instance instead of making a new one, so the singleton holds
        // the parsed values before init runs.
        xStream.fromXML(ScreenUtils.readConfigText(this, "config"), config);
        config.init(this);
    }

    /**
     * The server calls, at the address of the server_url setting.
     */
    public static synchronized ServerAPI getServerAPI() {
        // The method is synchronized, so concurrent first calls build only one service.
        if (serverAPI == null) {
            serverAPI = new Retrofit.Builder().baseUrl(serverUrl).build().create(ServerAPI.class);
        }
        return serverAPI;
    }
}

/*
 * Robolectric tests for loading and normalising the app configuration: the layout XML packaged
 * with the app or downloaded to external storage, the part config, and the clean-up that
 * AppConfig.init does to menus, colours, cache time and the IP list. Tests get their AppConfig
 * from TestSupport.freshStart, then change fields and call init again to see what it keeps,
 * removes or resets. Which layout file wins depends on an update stored in preferences under
 * bottom_json, together with whether the downloaded file exists.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import app.device.HexSerializer;
import app.device.PrefsUtils;
import app.ip.IpDao;
import app.ip.IpEntry;
import app.layout.LayoutConfig;
import app.layout.LayoutConfigParser;
import app.layout.PartConfig;
import app.layout.PartConfigParser;
import app.replace.ReplaceRules;

import com.bslyun.app.MainApplication;
import com.bslyun.app.TestSupport;
import com.bslyun.app.modes.UpdateMode;
import com.bslyun.app.uiconfig.LayoutItem;
import com.google.gson.Gson;

import huanyj3k.dikon43d.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // A padded style and a word for a page type are read past, not thrown.
    private static final String DOWNLOADED = "<layoutConfig><bottomConfig><defIndex>1</defIndex>"
            + "<bottomItem><style> 2 </style><pageType>x</pageType><title>甲</title><iconNormal>a.png</iconNormal><url> http://localhost:8080/a.html </url></bottomItem>"
            + "<bottomItem><title>乙</title><iconNormal>b.png</iconNormal><name>b</name></bottomItem></bottomConfig>"
            + "<leftConfig><leftItem><title>丙</title><iconNormal>c.png</iconNormal><functionFlag>2</functionFlag></leftItem></leftConfig>"
            + "</layoutConfig>";

    /**
     * Builds an UpdateMode from JSON with the given v_no, the bottom menu switched on and a main
     * address, and stores its HexSerializer form under bottom_json. The next freshStart picks it
     * up, as the assertions after each call show.
     */
    private void storeUpdate(int version) throws Exception {
        UpdateMode mode = new Gson().fromJson("{\"datas\":{\"v_no\":" + version
                + ",\"is_bottom_menu\":1,\"mainurl\":\"http://localhost:8080/new.html\"}}", UpdateMode.class);
        PrefsUtils.putPref(app, "bottom_json", HexSerializer.serialize(mode));
    }

    @Test
    public void readsThePackagedLayoutConfig() {
        LayoutConfig config = LayoutConfigParser.loadLayoutConfig(app);
        List<LayoutItem> bottom = config.getBottomMenu().getItems();
        assertEquals(2, bottom.size());
        assertEquals("首页", bottom.get(0).getTitle());
        assertEquals("http://localhost:8080/mine.html", bottom.get(1).getUrl());
        assertEquals("tab_mine.png", bottom.get(1).getIcon());
        assertEquals("1", config.getLeftConfig().getItems().get(0).getLink());
        assertEquals(1, config.getTopLeftMenu().getItems().size());
        assertEquals("#FFFFFF", config.getTopRightMenu().getBackgroundColor());
        assertEquals(1, config.getFloatMenuItems().size());
    }

    @Test
    public void readsTheDownloadedLayoutConfigWhenANewerVersionIsStored() throws Exception {
        // The downloaded copy lives in the "xml" folder of external files, under the name
        // layout_Config.xml.
        File file = new File(app.getExternalFilesDir("xml"), "layout_Config.xml");
        Files.write(file.toPath(), DOWNLOADED.getBytes(StandardCharsets.UTF_8));
        storeUpdate(2);
        AppConfig config = TestSupport.freshStart();
        List<LayoutItem> bottom = config.layoutConfig.getBottomMenu().getItems();
        assertEquals("甲", bottom.get(0).getTitle());
        // The URL is written with spaces around it in DOWNLOADED, and is read back trimmed.
        assertEquals("http://localhost:8080/a.html", LayoutConfigParser.loadLayoutConfigFromFile(app).getBottomMenu().getItems().get(0).getUrl());
        // The stored update gives the main address, and the selected item opens it.
        assertEquals("http://localhost:8080/new.html", config.mainUrl);
        // defIndex 1 selects the second item. That item has no url in the XML, so its address
        // comes from mainUrl.
        assertEquals(1, config.layoutConfig.getBottomMenu().getSelectedIndex());
        assertEquals(config.mainUrl, bottom.get(1).getUrl());
        assertEquals("丙", config.layoutConfig.getLeftConfig().getItems().get(0).getTitle());

        // A stored version that is not newer than the app's keeps the packaged config.
        storeUpdate(1);
        config = TestSupport.freshStart();
        assertEquals("首页", config.layoutConfig.getBottomMenu().getItems().get(0).getTitle());
        assertEquals("native://main", config.mainUrl);
        // Without the downloaded file the packaged config is read too.
        storeUpdate(2);
        // Version 2 stays stored but the file is gone, so the packaged config is read and loading
        // from the file gives null.
        file.delete();
        assertEquals("首页", TestSupport.freshStart().layoutConfig.getBottomMenu().getItems().get(0).getTitle());
        assertNull(LayoutConfigParser.loadLayoutConfigFromFile(app));
    }

    @Test
    public void readsThePartConfig() {
        PartConfig config = PartConfigParser.parsePartConfig(app);
        assertEquals(1, config.getItems().size());
        assertEquals("首页", config.getItems().get(0).getTitle());
        assertFalse(config.getItems().get(0).getFullScreen());
    }

    @Test
    public void initAppliesTheShippedConfig() throws Exception {
        AppConfig config = TestSupport.freshStart();
        assertEquals("native://main", config.mainUrl);
        // All six feature switches are on in the shipped config.
        assertTrue(config.bottomMenu && config.leftMenu && config.share && config.login && config.pay && config.qrCode);
        assertEquals("1", config.pushProvider);
        assertEquals(config.mainUrl, config.layoutConfig.getBottomMenu().getItems().get(0).getUrl());
        assertEquals(Color.parseColor("#1565C0"), config.statusBarColorInt);
        assertEquals(Color.parseColor("#1E88E5"), config.navColorValue);
        // Alphas are kept as two hex digits: FF is fully opaque, and E6 is 230 of 255.
        assertEquals("FF", config.processedNavBarAlpha);
        assertEquals("E6", config.processedTabBarAlpha);
        // 86400000 ms is 86400 s, one day. The later test turns "60" into 60000, so the configured
        // time is in seconds.
        assertEquals(86400000, config.cacheTimeMillis);
        assertFalse(config.pushToAudio);
        assertEquals(R.drawable.js_clear, (int) config.iconResMap.get("3"));
        assertEquals(R.drawable.js_back, (int) config.iconResMap.get("16"));
        assertTrue(config.nativeMatchUrls.contains(app.getString(R.string.nativeMemberMatchUrl)));
        assertEquals("file:///android_asset/offline.html", ReplaceRules.replaceConfig.get("http://localhost:8080/offline"));
        assertEquals(2, config.guideImages.images.size());
    }

    @Test
    public void bottomMenuFallsBackToOneItemAtTheMainAddress() throws Exception {
        AppConfig config = TestSupport.freshStart();
        // With the bottom menu switched off, init replaces the items with a single one at mainUrl.
        config.bottomMenu = false;
        config.init(app);
        List<LayoutItem> items = config.layoutConfig.getBottomMenu().getItems();
        assertEquals(1, items.size());
        assertEquals("native://main", items.get(0).getUrl());

        // Items without an icon or a title are removed; none left gives the same fallback.
        config = TestSupport.freshStart();
        // Clearing every icon invalidates every item. init then switches bottomMenu off and falls
        // back to the single main-address item.
        for (LayoutItem item : config.layoutConfig.getBottomMenu().getItems()) {
            item.setIconNormal(null);
        }
        config.init(app);
        assertFalse(config.bottomMenu);
        assertEquals(1, config.layoutConfig.getBottomMenu().getItems().size());
    }

    @Test
    public void removesInvalidItemsAndResetsASelectedIndexOutOfRange() throws Exception {
        AppConfig config = TestSupport.freshStart();
        LayoutItem noTitle = new LayoutItem();
        noTitle.setUrl("http://localhost:8080/x.html");
        noTitle.setIconNormal("x.png");
        config.layoutConfig.getBottomMenu().getItems().add(noTitle);
        // The added item has no title, and index 5 is beyond the three items. init removes the
        // item, leaving 2, and resets the index to 0.
        config.layoutConfig.getBottomMenu().setSelectedIndex(5);
        config.init(app);
        List<LayoutItem> items = config.layoutConfig.getBottomMenu().getItems();
        assertEquals(2, items.size());
        assertEquals(0, config.layoutConfig.getBottomMenu().getSelectedIndex());
        assertEquals("native://main", items.get(0).getUrl());

        // A left item without a link is removed, and an empty left menu is switched off.
        config.layoutConfig.getLeftConfig().getItems().get(0).setFunctionFlag(null);
        config.init(app);
        assertTrue(config.layoutConfig.getLeftConfig().getItems().isEmpty());
        assertFalse(config.leftMenu);
    }

    @Test
    public void cacheTimeIsOnlyKeptWhenClearingIsOnAndTheTimeIsPositive() throws Exception {
        AppConfig config = TestSupport.freshStart();
        // A non-numeric time gives -1. A valid time gives -1 as well while clearCache is off, and
        // only both together give 60 x 1000 = 60000 ms.
        config.cacheTime = "soon";
        config.init(app);
        assertEquals(-1, config.cacheTimeMillis);
        config.cacheTime = "60";
        config.clearCache = false;
        config.init(app);
        assertEquals(-1, config.cacheTimeMillis);
        config.clearCache = true;
        config.init(app);
        assertEquals(60000, config.cacheTimeMillis);
    }

    @Test
    public void ipListComesFromTheDaoOnceAndIsNullWhenItFails() throws Exception {
        AppConfig config = TestSupport.freshStart();
        // The first call reads the DAO and keeps the result. The second insert is not seen, so the
        // size stays 1.
        MainApplication.ipDao.insert(new IpEntry("example.test", "127.0.0.1"));
        assertEquals("example.test", config.getIpList().get(0).host);
        MainApplication.ipDao.insert(new IpEntry("other.test", "127.0.0.1"));
        assertEquals(1, config.getIpList().size());

        // Clearing the kept list forces a new read. With no DAO, getIpList returns null instead of
        // throwing, and the finally block puts the static DAO back for other tests.
        config.ipEntries = null;
        IpDao dao = MainApplication.ipDao;
        MainApplication.ipDao = null;
        try {
            assertNull(config.getIpList());
        } finally {
            MainApplication.ipDao = dao;
        }
    }
}

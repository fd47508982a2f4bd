/*
 * Robolectric tests for saving and reading contacts through ContactsHelper, downloading files
 * through FileDownloader, and showing progress with DownloadNotifier. Each test gets a local HTTP
 * server from TestSupport.serve with one body, "hello", at /files/a.txt, and the server is stopped
 * after the test. Downloads finish asynchronously: the shared listener writes the reported path or
 * path list into result, and tests wait until it is set before asserting.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.ContactsContract;

import app.config.AppConfig;

import com.bslyun.app.ServerAPI;
import com.bslyun.app.TestSupport;
import com.bslyun.app.modes.AddContact;
import com.bslyun.app.modes.ContactModel;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import contactsstub.ContactsStubProvider;

import huanyj3k.dikon43d.R;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.http.Streaming;

@RunWith(RobolectricTestRunner.class)
public class ContactsAndDownloadsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    private HttpServer server;
    /**
     * Holds whichever callback fired last: single downloads store a String, image batches a List,
     * and the tests tell them apart by type.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
        @Override
        public void onDownPath(List<String> destPath) {
            result.set(destPath);
        }

        @Override
        public void getDownPath(String downPath) {
            result.set(downPath);
        }
    };

    @Before
    public void serve() throws Exception {
        Map<String, byte[]> bodies = new HashMap<>();
        bodies.put("/files/a.txt", "hello".getBytes());
        // The /moved address resolves to the same 5-byte body, as the length checks below show.
        server = TestSupport.serve(bodies);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private AddContact contact(String json) {
        // Single quotes let the JSON be written inside Java strings without escapes; they become
        // double quotes before parsing.
        return gson.fromJson(json.replace('\'', '"'), AddContact.class);
    }

    @Test
    public void savedContactsComeBackWithNamesPhonesAndEmails() {
        // Registers the stub provider under the contacts authority, so ContactsHelper reads and
        // writes through it in the test.
        Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsHelper helper = new ContactsHelper(activity);
        assertTrue(helper.saveContact(contact("{'firstName':'三','lastName':'张','telNums':['13800000000','010-1234'],"
                + "'workEmails':['w@example.com'],'homeEmails':['h@example.com']}")));
        assertTrue(helper.saveContact(contact("{'lastName':'李','telNums':['13900000000']}")));
        List<ContactModel> all = helper.loadAllContacts();
        // When read back, the given name and family name are joined by a space into lastName, and
        // firstName is empty. Work emails come before home emails.
        String first = "{\"firstName\":\"\",\"lastName\":\"三 张\",\"telNums\":[\"13800000000\",\"010-1234\"],"
                + "\"emails\":[\"w@example.com\",\"h@example.com\"]}";
        assertEquals(2, all.size());
        assertEquals(first, gson.toJson(all.get(0)));
        // A contact saved without emails comes back with an empty list, not null.
        assertEquals("{\"firstName\":\"\",\"lastName\":\"李\",\"telNums\":[\"13900000000\"],\"emails\":[]}", gson.toJson(all.get(1)));

        // Id 1 is the first contact saved in the stub, so the picked contact matches first.
        Intent picked = new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1));
        assertEquals(first, gson.toJson(helper.getContactFromIntent(picked)));
    }

    @Test
    public void downloadsLandInTheFilesTheirCodeNames() throws Exception {
        String url = TestSupport.url(server, "/files/a.txt");
        File dir = new File(app.getExternalFilesDir(null), "saved");
        FileDownloader.download(app, true, url, dir.getPath(), "b.txt", listener);
        TestSupport.waitFor(() -> result.get() != null);
        assertEquals(new File(dir, "b.txt").getPath(), result.get());
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "b.txt").toPath())));

        // Not renamed, a download keeps the address's file name in the Download folder, or a time
        // stamp when saveImageNameRule asks for one.
        result.set(null);
        FileDownloader.downloadToAppDir(app, TestSupport.url(server, "/moved"), listener);
        TestSupport.waitFor(() -> result.get() != null);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(new File(downloads, "moved").getPath(), result.get());
        // 5 bytes is the length of "hello".
        assertEquals(5, new File(downloads, "moved").length());
        result.set(null);
        AppConfig.getInstance(app).saveImageNameRule = 1;
        // Rule 1 names the file with a number while keeping the ".txt" extension. The rule is set
        // back to 0 before asserting, so a failed match doesn't leave it for later tests.
        FileDownloader.download(app, false, url, null, null, listener);
        TestSupport.waitFor(() -> result.get() != null);
        AppConfig.getInstance(app).saveImageNameRule = 0;
        assertTrue(((String) result.get()).matches(".*/Download/\\d+\\.txt"));
    }

    @Test
    public void imagesFollowARedirectAndAMissingFileGivesNoPath() throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "images");
        String moved = TestSupport.url(server, "/moved");
        // One redirected address and one missing one. Only the redirected image is saved, named
        // from Utils.toFileName of its address in lower case plus ".png".
        FileDownloader.downloadImages(new String[]{moved, TestSupport.url(server, "/missing.png")}, dir.getPath(), listener);
        TestSupport.waitFor(() -> result.get() instanceof List);
        File image = new File(dir, Utils.toFileName(moved).toLowerCase() + ".png");
        assertEquals(List.of(image.getPath()), result.get());
        assertEquals(5, image.length());
    }

    @Test
    public void fetchAndSaveStoresTheBodyAndRemembersItsPath() throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "adv");
        FileDownloader.fetchAndSave(app, TestSupport.url(server, "/files/a.txt"), "ad.txt", dir.getPath());
        File saved = new File(dir, "ad.txt");
        // Waits until both the file holds the 5 bytes and its path is stored as advName in
        // app_prefs, since the two are written asynchronously.
        TestSupport.waitFor(() -> saved.length() == 5
                && saved.getPath().equals(app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("advName", null)));
        // On a device the callback runs on the main thread, where a streamed body can't be read.
        assertNull(ServerAPI.class.getMethod("downloadFile", String.class).getAnnotation(Streaming.class));
    }

    @Test
    public void notifierPostsProgressThenTheFinishedMessage() {
        DownloadNotifier notifier = new DownloadNotifier(app, 7);
        // Uses notification id 9. show alone posts nothing, and the first setProgress posts it on
        // the js_download channel. showMessage then replaces the title and sets the progress to
        // 100.
        notifier.show(null, R.mipmap.ic_launcher, "下载", "下载中", "a.txt", false, false, false, 9);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        notifier.setProgress(100, 40, false);
        Notification notification = shadowOf(manager).getNotification(9);
        assertEquals("js_download", notification.getChannelId());
        assertEquals(40, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("下载中", notification.extras.getString(Notification.EXTRA_TITLE));
        notifier.showMessage("下载完成");
        notification = shadowOf(manager).getNotification(9);
        assertEquals("下载完成", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("js_download").getImportance());
    }
}

/*
 * Robolectric tests of shared helpers run against the test Application. They cover object
 * serialization into preferences, beacon parsing and its JSON, file writing, trimming and
 * deletion, the matrix, object and byte pools, the foreground tracker, and height setting.
 * FileUtils.cacheDir and ForegroundTracker.instance are static, so the tests reset them before use
 * to avoid carrying state from an earlier test.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.bluetooth.util.Beacon;
import app.bluetooth.util.BytePool;
import app.bluetooth.util.EmptyArrays;
import app.bluetooth.util.FileUtils;
import app.bluetooth.util.Matrix;
import app.device.DeviceInfo;
import app.device.HeightAnimator;
import app.device.HexSerializer;
import app.device.PrefsUtils;
import app.pool.BoundedPool;
import app.pool.SynchronizedPool;
import app.social.ForegroundTracker;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The test Application, under which the preferences and files written here are kept.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storedObjectsReadBackEqual() throws Exception {
        ArrayList<String> value = new ArrayList<>(Arrays.asList("甲", "b"));
        String text = HexSerializer.serialize(value);
        // Serialized text uses only the sixteen letters a to p, and it reads back as an equal list
        // even with a non-ASCII element.
        assertTrue(text.matches("[a-p]+"));
        assertEquals(value, HexSerializer.deserialize(text));
        PrefsUtils.putPref(app, "list", text);
        assertEquals(value, PrefsUtils.getObject(app, "list"));

        // null serializes to an empty string, and an empty string deserializes to null rather than
        // throwing.
        assertEquals("", HexSerializer.serialize(null));
        assertNull(HexSerializer.deserialize(""));
        // Text that is not a valid stream throws an IOException, while PrefsUtils.getObject below
        // turns the same text, and a missing key, into null.
        IOException error = assertThrows(IOException.class, () -> HexSerializer.deserialize("abcd"));
        assertTrue(error.getMessage().startsWith("Deserialization error"));
        PrefsUtils.putPref(app, "broken", "abcd");
        assertNull(PrefsUtils.getObject(app, "broken"));
        assertNull(PrefsUtils.getObject(app, "absent"));
    }

    /**
     * Builds a 30-byte payload from a fixed nine-byte head, with major at bytes 25 and 26 and
     * minor at 27 and 28, each high byte first; the rest stays zero. For example, major 258 gives
     * bytes 1 and 2.
     */
    private static byte[] advertisement(int major, int minor) {
        byte[] bytes = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, bytes, 0, head.length);
        bytes[25] = (byte) (major >> 8);
        bytes[26] = (byte) major;
        bytes[27] = (byte) (minor >> 8);
        bytes[28] = (byte) minor;
        return bytes;
    }

    @Test
    public void beaconsAreReadFromIBeaconAdvertisements() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:0F");
        // A minor of 65535 is stored as two 0xFF bytes and read back as 65535, so both values are
        // read as unsigned.
        Beacon beacon = Beacon.parse(device, -60, advertisement(258, 65535));
        assertEquals(258, beacon.getMajor());
        assertEquals(65535, beacon.getMinor());
        assertEquals(-60, beacon.getRssi());
        assertEquals("AA:BB:CC:DD:EE:0F", beacon.getBluetoothAddress());
        JSONObject json = new JSONArray(Beacon.toJson(Collections.singletonList(beacon))).getJSONObject(0);
        assertEquals("AA:BB:CC:DD:EE:0F", json.getString("mac"));
        assertEquals(258, json.getInt("major"));
        // The JSON time is the beacon's getTime divided by 1000.
        assertEquals(beacon.getTime() / 1000, json.getLong("time"));
        // An empty list and a null list both give "[]".
        assertEquals("[]", Beacon.toJson(new ArrayList<>()));
        assertEquals("[]", Beacon.toJson(null));

        byte[] other = advertisement(1, 1);
        // Changing one head byte is enough for parse to return null.
        other[8] = 0x16;
        assertNull(Beacon.parse(device, -60, other));
        // A payload cut to 28 bytes, short of the minor's second byte, is rejected, as is a null
        // device.
        assertNull(Beacon.parse(device, -60, Arrays.copyOf(advertisement(1, 1), 28)));
        assertNull(Beacon.parse(null, -60, advertisement(1, 1)));
    }

    @Test
    public void filesAreWrittenReadTrimmedAndDeleted() throws Exception {
        File dir = new File(app.getFilesDir(), "tree");
        File file = new File(dir, "a/b.txt");
        file.getParentFile().mkdirs();
        assertTrue(FileUtils.writeBytes(file, "ab".getBytes(), false));
        // The second write appends, so the file reads "abcd".
        assertTrue(FileUtils.writeBytes(file, "cd".getBytes(), true));
        assertEquals("abcd", new String(FileUtils.readBytes(file)));
        // A missing file gives the shared empty array instance, not a new array or null.
        assertSame(EmptyArrays.BYTES, FileUtils.readBytes(new File(dir, "none")));
        // writeBytes does not create missing parent folders; it returns false instead.
        assertFalse(FileUtils.writeBytes(new File(dir, "no/such/dir/x"), new byte[1], false));

        File cache = new File(dir, "cache");
        cache.mkdir();
        File old = new File(cache, "old.txt");
        FileUtils.writeBytes(old, new byte[10], false);
        // Backdates one file so it is the oldest of the two.
        old.setLastModified(1000);
        File recent = new File(cache, "new.txt");
        FileUtils.writeBytes(recent, new byte[10], false);
        // With 20 bytes in total, a limit of 21 deletes nothing, while a limit of 20 deletes the
        // older file and keeps the newer one, so reaching the limit is enough to trim.
        FileUtils.trimOldest(cache.getPath(), 21);
        assertTrue(old.exists());
        FileUtils.trimOldest(cache.getPath(), 20);
        assertFalse(old.exists());
        assertTrue(recent.exists());

        assertTrue(FileUtils.deleteRecursively(dir));
        assertFalse(dir.exists());
        // Deleting a tree that is already gone returns false.
        assertFalse(FileUtils.deleteRecursively(dir));
        // Clears the cached folder so the next getDiskDir call works it out again.
        FileUtils.cacheDir = null;
        assertEquals(app.getFilesDir(), FileUtils.getDiskDir(app, "cache"));
        FileUtils.cacheDir = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted, the external files folder for the type is chosen.
        assertEquals(app.getExternalFilesDir("cache"), FileUtils.getDiskDir(app, "cache"));
        // Once cached, a different type name gets the same folder, so the first type asked for
        // wins.
        assertSame(FileUtils.getDiskDir(app, "cache"), FileUtils.getDiskDir(app, "other"));
        // Mounted storage without an external files dir falls back to the internal one.
        FileUtils.cacheDir = null;
        assertEquals(app.getFilesDir(), FileUtils.getDiskDir(new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        }, "cache"));
    }

    @Test
    public void matrixCopiesScalesAndFills() {
        Matrix matrix = new Matrix(2, 3);
        matrix.set(1, 2, 4);
        Matrix copy = matrix.copy();
        matrix.scale(0.5);
        // Scaling the original by 0.5 turns 4 into 2, while the earlier copy still holds 4, so
        // copy does not share data.
        assertEquals(2, matrix.get(1, 2), 0);
        assertEquals(4, copy.get(1, 2), 0);
        copy.fill(7);
        // Row 0 has three values, so Matrix(2, 3) is read as two rows of three columns.
        assertArrayEquals(new double[]{7, 7, 7}, copy.getData()[0], 0);
        assertEquals(2, ((Matrix) matrix.clone()).get(1, 2), 0);
        // A clone owns its own data array.
        assertNotSame(matrix.getData(), ((Matrix) matrix.clone()).getData());
    }

    @Test
    public void poolsHandBackTheLastReleasedAndKeepTheirSize() {
        // Both pool types, each holding two, must pass the same checks.
        for (BoundedPool<Object> pool : Arrays.asList(new BoundedPool<>(2), new SynchronizedPool<>(2))) {
            Object a = new Object();
            Object b = new Object();
            assertNull(pool.acquire());
            assertTrue(pool.release(a));
            assertTrue(pool.release(b));
            assertFalse(pool.release(new Object()));
            // The pool is already full here, yet releasing an object it already holds throws
            // rather than returning false, so the duplicate check comes first.
            assertThrows(IllegalStateException.class, () -> pool.release(a));
            // Objects come back last released first.
            assertSame(b, pool.acquire());
            assertSame(a, pool.acquire());
        }
        assertThrows(IllegalArgumentException.class, () -> new BoundedPool<>(0));

        byte[] buffer = BytePool.getInstance().acquire(16);
        BytePool.getInstance().release(buffer);
        // A pooled 16-byte buffer serves a request for 8, so a buffer at least as large as the
        // request is reused.
        assertSame(buffer, BytePool.getInstance().acquire(8));
        BytePool.getInstance().release(buffer);
        // The 16-byte buffer is too small for a 65536-byte request, so a buffer of exactly that
        // length is returned.
        assertEquals(1 << 16, BytePool.getInstance().acquire(1 << 16).length);
    }

    @Test
    public void foregroundTrackerCountsStartedActivities() throws Exception {
        // Clears the static instance so init registers a fresh tracker with zero counts.
        ForegroundTracker.instance = null;
        ForegroundTracker.init(app);
        // The count is private and is read through reflection.
        Field started = ForegroundTracker.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, started.getInt(ForegroundTracker.getInstance()));
        // Each stopped activity lowers the count by one.
        first.pause().stop();
        assertEquals(1, started.getInt(ForegroundTracker.getInstance()));
        second.pause().stop();
        assertEquals(0, started.getInt(ForegroundTracker.getInstance()));
        Field resumed = ForegroundTracker.class.getDeclaredField("resumed");
        resumed.setAccessible(true);
        // After both activities pause, the tracker no longer reports resumed.
        assertFalse(resumed.getBoolean(ForegroundTracker.getInstance()));
    }

    @Test
    public void heightAnimatorSetsTheHeightsAndDeviceInfoTheBrand() {
        View view = new View(app);
        // The view gets layout params from a parent so the animator has a height to set.
        new FrameLayout(app).addView(view, new ViewGroup.LayoutParams(10, 0));
        HeightAnimator.expand(view, 120.9f);
        // 120.9 becomes 120, so the height is truncated, not rounded.
        assertEquals(120, view.getLayoutParams().height);
        HeightAnimator.collapse(view, null, 120.9f);
        assertEquals(0, view.getLayoutParams().height);
        assertEquals(Build.BRAND, DeviceInfo.getBrand());
    }
}

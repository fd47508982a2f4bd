/*
 * File helpers that read a whole file into memory, write or append a byte array, delete a file
 * tree, shrink a cache directory by removing its oldest file, and pick a directory for cached
 * files. The read, write, trim and directory helpers catch I/O failures and report them through
 * their return values or by doing nothing, so callers get no exceptions from them.
 */
package app.bluetooth.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件操作类
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileUtils {

    /**
     * use {@link IoUtils#closeQuietly(Closeable)} instead
     */
    @Deprecated
    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }

    /**
     * 字节读取
     *
     * @param file 文件
     * @return 字节数据
     */
    public static byte[] readBytes(File file) {
        // A missing or zero-length file returns the empty array at once. Any read error returns
        // the same array, so callers can't tell these cases apart.
        if (!file.exists() || file.length() == 0) {
            return EmptyArrays.BYTES;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = null;
        // The 2048-byte buffer is borrowed from the shared pool and must go back in the finally
        // block, whether the read succeeds or fails.
        byte[] bytes = BytePool.getInstance().acquire(2048);
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            int read;
            while ((read = is.read(bytes)) != -1) {
                baos.write(bytes, 0, read);
            }
            return baos.toByteArray();
        } catch (Throwable e) {
            return EmptyArrays.BYTES;
        } finally {
            BytePool.getInstance().release(bytes);
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(baos);
        }
    }

    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return false;
        }
        if (fileOrDirectory.isDirectory()) {
            // Children are deleted before the directory itself. The walk stops at the first child
            // that can't be deleted, leaving the rest in place.
            for (File child : fileOrDirectory.listFiles()) {
                if (!deleteRecursively(child)) {
                    return false;
                }
            }
        }

        return fileOrDirectory.delete();
    }

    /**
     * @param file file
     * @param byteArray data
     * @param append append
     * @return true if success
     */
    public static boolean writeBytes(File file, byte[] byteArray, boolean append) {
        FileOutputStream fileOutputStream = null;
        try {
            // With append false an existing file is truncated first; with true the bytes go after
            // its current end.
            fileOutputStream = new FileOutputStream(file, append);
            fileOutputStream.write(byteArray);
        } catch (Throwable e) {
            return false;
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }

        return true;
    }

    /**
     * 执行清理操作
     *
     * @param dirPath     缓存目录
     * @param maxCacheSize 最大缓存大小
     */
    public static void trimOldest(String dirPath, long maxCacheSize) {
        // A null or empty path does nothing.
        if (StringUtils.isEmpty(dirPath)) {
            return;
        }

        try {
            File oldestFile = null;
            long allSize = 0;
            File dir = new File(dirPath);
            File[] fs = dir.listFiles();
            // One pass both sums the sizes of the directory's direct entries and finds the least
            // recently modified one.
            for (File f : fs) {
                if (oldestFile == null) {
                    oldestFile = f;
                } else {
                    if (oldestFile.lastModified() > f.lastModified()) {
                        oldestFile = f;
                    }
                }
                allSize += f.length();
            }

            // At most one file is removed per call, and only when the total has reached the limit.
            // Entries of 40, 30 and 30 bytes with a limit of 100 remove the oldest; with a limit
            // of 101 nothing is removed.
            if (allSize >= maxCacheSize && oldestFile != null) {
                oldestFile.delete();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Shared by all callers once set. getDiskDir fills it on first use and then returns it
     * unchanged.
     */
    public static File cacheDir;

    /**
     * 返回一个缓存的File目录
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 缓存File目录
     */
    public static File getDiskDir(Context context, String fileName) {
        try {
            // After the first successful call the cached directory is returned and fileName is
            // ignored, so the first caller's name decides the directory for everyone.
            if (cacheDir != null) {
                return cacheDir;
            }

            // External app storage is used only when it is mounted and getExternalFilesDir returns
            // a directory. Otherwise, or on any exception, internal files storage is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && (cacheDir = context.getExternalFilesDir(fileName)) != null) {
                return cacheDir;
            }
        } catch (Exception e) {
        }

        return cacheDir = context.getApplicationContext().getFilesDir();
    }

}

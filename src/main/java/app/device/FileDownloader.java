/*
 * Downloads files and images over HTTP and writes them to local storage, reporting results through
 * DownloadListener. download, downloadToAppDir and the private downloadToDir all lead to
 * startDownload, an AsyncTask that picks the target file, follows at most one 301 or 302 redirect,
 * copies the body in 1 KB chunks and hands the path or null to getDownPath on the UI thread.
 * downloadImages does the same per url on a plain thread and reports the saved paths through
 * onDownPath. fetchAndSave instead goes through the Retrofit server API and saveResponseBody,
 * which also records the saved path in preferences under "advName".
 */
package app.device;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import app.bluetooth.util.IoUtils;
import app.config.AppConfig;

import com.bslyun.app.MainApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileDownloader {

    /**
     * getDownPath receives one path or null: from startDownload once per download, and from
     * downloadImages once for each url that answers with neither 200 nor a redirect. onDownPath
     * receives the list of paths downloadImages saved.
     */
    public interface DownloadListener {
         void onDownPath(List<String> destPath);

         void getDownPath(String downPath);
    }

    /**
     * Makes <external storage root>/<package name> with mkdir, which creates only that one level.
     * startDownload reads its directory only when renaming is on, so with the false flag passed by
     * downloadToDir the file path comes from CacheFiles instead.
     */
    public static void downloadToAppDir(final Context context, final String url, final DownloadListener listener) {
        String dest = Environment.getExternalStorageDirectory().getPath() + File.separator + context.getPackageName();
        File destDir = new File(dest);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        downloadToDir(context, destDir.getPath(), url, listener);
    }

    /**
     * Returns at once and saves when Retrofit calls back. Failures reach onFailure and are
     * dropped, and a response without a body (Retrofit gives null for non-2xx responses) makes
     * saveResponseBody return at once, so the caller gets no signal either way.
     */
    public static void fetchAndSave(final Context context, final String url, final String targetFile, final String dir) {
        Call<ResponseBody> call = MainApplication.getServerAPI().downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                saveResponseBody(context, dir, targetFile, body);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Writes body to path/targetFile, creating path with mkdir (one level, so its parent must
     * already exist) and deleting any old file first. The "advName" preference is written only
     * after the whole stream was copied and flushed, so a failed copy leaves it unchanged.
     * IOExceptions are logged, and the finally block closes fos and body whatever happened.
     */
    public static void saveResponseBody(Context context, String path, String targetFile, ResponseBody body) {
        if (null == body) {
            return;
        }
        FileOutputStream fos = null;
        try {
            InputStream is = body.byteStream();

            File target = new File(path);//文件夹路径
            if (!target.exists()) {
                //判断文件目录是否存在
                target.mkdir();
            }
            target = new File(path, targetFile); //文件路径
            if (target.exists()) {
                target.delete();
                target = new File(path, targetFile); //文件路径
            }
            fos = new FileOutputStream(target);
            BufferedInputStream bis = new BufferedInputStream(is);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            PrefsUtils.putPref(context, "advName", target.getAbsolutePath());
            fos.close();
            bis.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(body);
        }
    }

    /*文件下载
     *
     *@param  isRenameFile 下载下来的文件是否要重命名
     * */
    public static void download(final Context context, final boolean isRenameFile, final String sourceFileUrl, final String saveImageDir, final String imgName, final DownloadListener listener) {
        // With isRenameFile true the file is saved as saveImageDir/imgName; with false both are
        // ignored and startDownload derives the path from CacheFiles.
        startDownload(context, isRenameFile, sourceFileUrl, saveImageDir, imgName, listener);
    }

    private static void downloadToDir(final Context context, final String destDir, final String sourceFileUrl, final DownloadListener listener) {
        // Passes null as the file name, which startDownload reads only when renaming is on.
        startDownload(context, false, sourceFileUrl, destDir, null, listener);
    }

    //下载图片
    public static void downloadImages(final String[] array, final String savePath, final DownloadListener listener) {
        // Runs on a new thread, so both listener methods are called off the UI thread. Each url is
        // handled on its own: a failure skips it without stopping the loop, and onDownPath gets
        // only files that were fully written. Example: three urls where the second answers 404
        // give one getDownPath(null) call and then onDownPath with two paths.
        new Thread(new Runnable() {
            public void run() {
                List<String> savedPaths = new ArrayList<String>();
                for (String path : array) {
                    File mediaStorageDir = new File(savePath);
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                    // The name comes from Utils.toFileName(url), lowercased, with ".png" added
                    // whatever the content; an existing file of that name is deleted first.
                    File fullFilePath = new File(savePath, Utils.toFileName(path).toLowerCase() + ".png");
                    if (fullFilePath.exists()) {
                        fullFilePath.delete();
                    }
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    HttpURLConnection conn = null;
                    try {
                        URL imageUrl = new URL(path);
                        conn = (HttpURLConnection) imageUrl.openConnection();
                        // After a 301 or 302 the Location url is opened once and read directly;
                        // HttpURLConnection throws from getInputStream on an error status, which
                        // the catch below logs.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            inputStream = conn.getInputStream();
                        } else if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                            imageUrl = new URL(conn.getHeaderField("Location"));
                            conn.disconnect();
                            conn = (HttpURLConnection) imageUrl.openConnection();
                            inputStream = conn.getInputStream();
                        }
                        if (inputStream == null) {
                            listener.getDownPath(null);
                            // continue still runs the finally block, so the connection is closed
                            // before the next url.
                            continue;
                        }
                        outputStream = new FileOutputStream(fullFilePath);
                        int length = 0;
                        byte[] bytes = new byte[1024];
                        while ((length = (inputStream.read(bytes))) != -1) {
                            outputStream.write(bytes, 0, length);
                        }
                        // Added only after the whole body was copied; an exception during the copy
                        // leaves a partial file on disk but keeps it out of the list.
                        savedPaths.add(fullFilePath.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {

                            if (conn != null)
                                conn.disconnect();
                            if (inputStream != null)
                                inputStream.close();
                            if (outputStream != null)
                                outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Called once after every url was tried, even when the list is empty.
                listener.onDownPath(savedPaths);
            }
        }).start();
    }

    //下载图片或者文件
    private static void startDownload(final Context context, final boolean isRenameFile, final String sourceFileUrl, final String saveDir, final String saveRenameFileName, final DownloadListener listener) {
        // Downloads sourceFileUrl in doInBackground and reports through onPostExecute, which
        // AsyncTask runs on the UI thread. With isRenameFile false the path is CacheFiles.fileFor
        // or, when saveImageNameRule is not 0, CacheFiles.renamedFileFor, and saveDir and
        // saveRenameFileName are not read; with true it is saveDir/saveRenameFileName, whose
        // parent folders are created.
        new AsyncTask<Void, Void, String>() {
            // Kept as fields of the task so the finally block can close whichever streams were
            // opened.
            InputStream input = null;
            OutputStream output = null;

            @Override
            protected String doInBackground(Void... params) {
                File fullFilePath = null;
                if (!isRenameFile) {
                    if (AppConfig.getInstance(context).saveImageNameRule == 0) {
                        fullFilePath = CacheFiles.fileFor(sourceFileUrl);
                    } else {
                        fullFilePath = CacheFiles.renamedFileFor(sourceFileUrl);
                    }

                } else {
                    fullFilePath = new File(saveDir, saveRenameFileName);
                    if (!fullFilePath.getParentFile().exists()) {
                        fullFilePath.getParentFile().mkdirs();
                    }
                    if (!fullFilePath.exists()) {
                        try {
                            fullFilePath.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Any existing file at the chosen path is deleted so the copy starts from nothing.
                if (fullFilePath.exists()) {
                    fullFilePath.delete();
                }
                HttpURLConnection conn = null;
                try {
                    URL imageUrl = new URL(sourceFileUrl);
                    conn = (HttpURLConnection) imageUrl.openConnection();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        input = conn.getInputStream();
                    } else if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        imageUrl = new URL(conn.getHeaderField("Location"));
                        conn.disconnect();
                        conn = (HttpURLConnection) imageUrl.openConnection();
                        input = conn.getInputStream();
                    }
                    // A status other than 200, 301 or 302 leaves input null, and the listener then
                    // gets null.
                    if (input == null) {
                        return null;
                    }
                    output = new FileOutputStream(fullFilePath);
                    byte[] data = new byte[1024];
                    int len;
                    while ((len = input.read(data)) != -1) {
                        output.write(data, 0, len);
                    }
                    // The finally block below still runs after this return, closing the connection
                    // and both streams.
                    return fullFilePath.getPath();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (conn != null)
                            conn.disconnect();
                        if (input != null)
                            input.close();
                        if (output != null)
                            output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after a caught exception, which is logged; the listener then
                // receives null.
                return null;
            }


            @Override
            protected void onPostExecute(String imagePath) {
                super.onPostExecute(imagePath);
                // Called with the saved path or null; getDownPath is the only result signal
                // startDownload gives.
                listener.getDownPath(imagePath);
            }
        }.execute();
    }
}

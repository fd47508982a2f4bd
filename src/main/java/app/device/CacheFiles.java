package app.device;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Where downloads land that are not given a name: the public Download folder.
 */
public class CacheFiles {

    private static File dir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result of mkdirs is not checked; it is also false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    private static String lastSegment(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? Utils.toFileName(url) : name;
    }

    /**
     * The file under the address's own file name.
     */
    public static File fileFor(String url) {
        return new File(dir(), lastSegment(url));
    }

    /**
     * The file under a time stamp, keeping the address's extension.
     */
    public static File renamedFileFor(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        // "a.tar.gz" keeps ".gz". A name whose only dot comes first, such as ".cfg", gets no
        // extension.
        return new File(dir(), System.currentTimeMillis() + (dot > 0 ? name.substring(dot) : ""));
    }
}

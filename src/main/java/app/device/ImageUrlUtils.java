package app.device;

import android.content.Context;
import android.text.TextUtils;

public class ImageUrlUtils {

    /**
     * The drawable named by an image name such as "left_bg.png", or 0 when there is none.
     */
    public static int getImageResId(Context context, String imageName) {
        if (TextUtils.isEmpty(imageName)) {
            return 0;
        }
        int dot = imageName.lastIndexOf('.');
        // "left_bg.png" gives "left_bg"; a name whose only dot comes first is used whole.
        String name = dot > 0 ? imageName.substring(0, dot) : imageName;
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

/*
 * Returns the device brand string reported by android.os.Build.BRAND.
 */
package app.device;

import android.os.Build;

public final class DeviceInfo {
    //供应商
    public static String getBrand(){
        return Build.BRAND;
    }

}

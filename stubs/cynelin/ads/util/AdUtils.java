// Stand-in for the cynelin ads SDK's device-info helper: returns this device's own values.
package cynelin.ads.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class AdUtils {
    /** This device's ANDROID_ID. */
    public static String getClientId(Context context) {
        return getDeviceId(context);
    }

    /** This device's model name. */
    public static String getClientInfo(Context context) {
        return Build.MODEL;
    }

    /** This device's ANDROID_ID. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The country of the current locale. */
    public static String getCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }
}

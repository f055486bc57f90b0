// Stand-in for the cynelin ads SDK's ad preloader (no ad network here): preloads nothing.
package cynelin.ads.util;

import android.content.Context;

public class AdPreloader {
    public static void prepare(Context context) {
    }

    public static void load(Context context) {
    }
}

// Stand-in for the cynelin ads SDK's start-up helper (no ad network here): init reports a failed load.
package cynelin.ads.util;

import android.app.Activity;

import cynelin.ads.listener.AdDismissListener;

public class AdsHelper {
    /** No ad can load: reports onFailed() once. */
    public static void init(Activity activity, AdDismissListener listener) {
        listener.onFailed();
    }

    /** Nothing to refresh. */
    public static void refresh(Activity activity) {
    }
}

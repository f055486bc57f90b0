// Stand-in for the cynelin ads SDK's interstitial manager (no ad network here): it shows nothing.
package cynelin.ads.activity;

import android.app.Activity;

public class AdManager {
    public AdManager(Activity activity, String adId) {
    }

    /** A new manager for this placement. */
    public static AdManager getInstance(Activity activity, String adId) {
        return new AdManager(activity, adId);
    }

    /** No ad is ever due. */
    public void loadAdIfDue() {
    }

    /** Shows nothing. */
    public void showAd() {
    }

    /** Shows nothing. */
    public void showAd(boolean force) {
    }
}

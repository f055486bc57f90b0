// Stand-in for the cynelin ads SDK's Application base class: a plain Application.
package cynelin.ads.view;

import android.app.Application;

public class AdsApplication extends Application {
}

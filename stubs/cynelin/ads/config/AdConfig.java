// Stand-in for the cynelin ads SDK's configuration.
package cynelin.ads.config;

public class AdConfig {
    public static boolean debug;
}

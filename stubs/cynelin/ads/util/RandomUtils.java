// Stand-in for the cynelin ads SDK's random helper.
package cynelin.ads.util;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    /** Uniform in [min, max). */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }
}

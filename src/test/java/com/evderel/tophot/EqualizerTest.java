/*
 * Checks EqualizerActivity against the audio effects it drives and the values kept in
 * SettingsStore. Presets and band moves set band levels, the switch enables the effect and its
 * controls, and the bass dial sets bass boost strength. RangedEqualizer replaces Robolectric's
 * equalizer shadow so that the expected levels can be computed from a -1500..1500 range. open
 * builds the activity and idles the main looper; a second open reads back what the first one
 * stored.
 */
package com.evderel.tophot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evderel.tophot.support.SettingsStore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerTest.RangedEqualizer.class)
public class EqualizerTest {
    /** Robolectric's equalizer reports a 0..0 level range; this one reports -1500..1500 mB like a device. */
    @Implements(Equalizer.class)
    public static class RangedEqualizer extends ShadowEqualizer {
        /**
         * Matches the level-range query by comparing the request bytes with the parameter id
         * encoded the same way; every other parameter falls through to the parent shadow.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            if (param.equals(ByteBuffer.wrap(bytes(4).putInt(Equalizer.PARAM_LEVEL_RANGE).array())))
                return Optional.of(ByteBuffer.wrap(bytes(4).putShort((short) -1500).putShort((short) 1500).array()));
            return super.getDefaultParameter(param);
        }

        /**
         * Native byte order matches how effect parameters are packed, so the comparison above and
         * the returned pair of shorts line up.
         */
        static ByteBuffer bytes(int n) {
            return ByteBuffer.allocate(n).order(ByteOrder.nativeOrder());
        }
    }

    private static EqualizerActivity open() {
        EqualizerActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // Idles so work posted during setup has run before the test inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void presetSetsEachBandToItsPercentAndIsShownOnReopen() {
        EqualizerActivity a = open();
        // minLevel comes from the shadowed range, which the level arithmetic below relies on.
        assertEquals(-1500, a.minLevel);
        a.enableSwitch.setChecked(true);
        // Spinner position 10 is expected to select presetLevels row 10 and to be stored as preset
        // 10.
        a.presetSpinner.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        int[] levels = new int[5];
        for (short i = 0; i < 5; i++) {
            // Each preset entry is a percent of the 3000 mB span above the minimum; for example 50
            // gives -1500 + 3000 × 50 / 100 = 0 mB, with integer division truncating.
            levels[i] = -1500 + 3000 * a.presetLevels[10][i] / 100;
            assertEquals(levels[i], a.equalizer.getBandLevel(i));
            assertEquals(levels[i], SettingsStore.getEqBand(a, i));
        }
        assertEquals(10, SettingsStore.getPreset(a));

        EqualizerActivity b = open();
        assertEquals(10, b.presetSpinner.getSelectedItemPosition());
        for (short i = 0; i < 5; i++) {
            assertEquals(levels[i], b.equalizer.getBandLevel(i));
            // Bars count from the minimum level, so progress is level + 1500: -1500 shows as 0 and
            // 1500 as 3000.
            assertEquals(levels[i] + 1500, b.bandBars[i].getProgress());
        }
    }

    @Test
    public void userBandMoveStoresAppliesAndTurnsPresetToCustom() {
        // Stored before open, so the activity starts enabled with preset 3 applied.
        SettingsStore.setEqualizerEnabled(RuntimeEnvironment.getApplication(), true);
        SettingsStore.setPreset(RuntimeEnvironment.getApplication(), 3);
        EqualizerActivity a = open();
        int before = a.equalizer.getBandLevel((short) 2);
        // A right key on the bar raises its progress by one step, as a user would, which must
        // count as a user change.
        a.bandBars[2].onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        int after = a.equalizer.getBandLevel((short) 2);
        assertTrue(after > before);
        assertEquals(after, SettingsStore.getEqBand(a, 2));
        // Any user band move sets the preset to 0, the custom entry, both in storage and in a
        // freshly opened activity.
        assertEquals(0, SettingsStore.getPreset(a));
        assertEquals(0, open().presetSpinner.getSelectedItemPosition());
    }

    @Test
    public void switchEnablesEqualizerAndControlsFollow() {
        EqualizerActivity a = open();
        // With nothing stored, the equalizer starts off and its controls disabled.
        assertFalse(a.presetSpinner.isEnabled());
        a.enableSwitch.setChecked(true);
        assertTrue(a.equalizer.getEnabled());
        assertTrue(SettingsStore.isEqualizerEnabled(a));
        assertTrue(a.presetSpinner.isEnabled() && a.bandBars[0].isEnabled());
        a.enableSwitch.setChecked(false);
        assertFalse(a.equalizer.getEnabled());
        assertFalse(a.presetSpinner.isEnabled() || a.bandBars[4].isEnabled());
    }

    @Test
    public void bassDialDragStoresAndAppliesStrengthAndZeroDisables() {
        EqualizerActivity a = open();
        // A touch at the horizontal centre near the top (y = 2) is expected to give strength 500.
        int c = a.bassDial.getWidth() / 2;
        a.bassDial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c, 2, 0));
        a.bassDial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, c, 2, 0));
        assertEquals(500, a.bassBoost.getRoundedStrength());
        assertTrue(a.bassBoost.getEnabled());
        assertEquals(500, SettingsStore.getBassBoost(a));

        EqualizerActivity b = open();
        assertEquals(500, b.bassDial.getProgress());
        assertTrue(b.bassBoost.getEnabled());
        // A touch at (c/2, 3c/2), left of and below the centre, gives strength 0; zero both
        // disables bass boost and is stored as 0.
        b.bassDial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c - c / 2, c + c / 2, 0));
        assertEquals(0, b.bassBoost.getRoundedStrength());
        assertFalse(b.bassBoost.getEnabled());
        assertEquals(0, SettingsStore.getBassBoost(b));
    }
}

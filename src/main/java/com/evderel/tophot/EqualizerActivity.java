/*
 * Builds its own Equalizer, BassBoost and Virtualizer on the player service's audio session,
 * applies the values stored in SettingsStore, and shows one vertical bar per band plus two dials.
 * The effects and the band range must exist before initViews, because the bar ranges, labels and
 * dial positions are read from them. Listener classes write user changes back to both
 * SettingsStore and these effect instances. onDestroy releases all three.
 */
package com.evderel.tophot;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evderel.tophot.componentui.CircularSeekBar;
import com.evderel.tophot.service.MediaPlayService;
import com.evderel.tophot.support.SettingsStore;

public class EqualizerActivity extends AppCompatActivity {
    // Percent of the band range for the first 5 bands, one row per entry of R.array.eq_presets (row 0 = Custom).
    final int[][] presetLevels = {
            {50, 50, 50, 50, 50}, {60, 50, 50, 50, 60}, {67, 60, 43, 63, 63}, {70, 50, 57, 63, 53},
            {50, 50, 50, 50, 50}, {60, 50, 50, 57, 47}, {63, 53, 80, 60, 50}, {67, 60, 50, 53, 60},
            {63, 57, 43, 57, 67}, {47, 57, 67, 53, 43}, {67, 60, 47, 60, 67}};
    Equalizer equalizer;
    BassBoost bassBoost;
    Virtualizer virtualizer;
    /**
     * Band level bounds in millibels from getBandLevelRange; bars count from 0, so progress equals
     * level minus minLevel.
     */
    int minLevel;
    int maxLevel;
    SwitchCompat enableSwitch;
    Spinner presetSpinner;
    SeekBar[] bandBars;
    TextView[] bandLabels;
    CircularSeekBar bassDial;
    CircularSeekBar virtualizerDial;
    TextView bassLabel;
    TextView virtualizerLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.eq_title);

        // Priority 0 on MediaPlayService's session, so these effects act on the service's player
        // output.
        equalizer = new Equalizer(0, MediaPlayService.audioSessionId);
        bassBoost = new BassBoost(0, MediaPlayService.audioSessionId);
        virtualizer = new Virtualizer(0, MediaPlayService.audioSessionId);
        short[] range = equalizer.getBandLevelRange();
        minLevel = range[0];
        maxLevel = range[1];
        restoreEffects();
        initViews();
    }

    /** Applies the stored settings to the effects; unset values (-1) become flat 0 mB / strength 0. */
    private void restoreEffects() {
        equalizer.setEnabled(SettingsStore.isEqualizerEnabled(this));
        for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
            int level = SettingsStore.getEqBand(this, i);
            // -1 marks a band never set and becomes a flat 0 mB.
            equalizer.setBandLevel(i, (short) (level == -1 ? 0 : level));
        }
        // max(…, 0) turns an unset -1 into 0, and each effect is enabled only for a positive
        // strength.
        int bass = Math.max(SettingsStore.getBassBoost(this), 0);
        bassBoost.setStrength((short) bass);
        bassBoost.setEnabled(bass > 0);
        int virtualizerStrength = Math.max(SettingsStore.getVirtualizer(this), 0);
        virtualizer.setStrength((short) virtualizerStrength);
        virtualizer.setEnabled(virtualizerStrength > 0);
    }

    /** Looks up the controls, builds one vertical bar per band, shows the stored values, then attaches the listeners. */
    private void initViews() {
        enableSwitch = (SwitchCompat) findViewById(R.id.myEqSwitch);
        enableSwitch.setChecked(SettingsStore.isEqualizerEnabled(this));
        enableSwitch.setOnCheckedChangeListener(new EqualizerEnabledChangeListener(this));

        presetSpinner = (Spinner) findViewById(R.id.myEqPresetSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.eq_presets, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presetSpinner.setAdapter(adapter);
        // An unset preset (-1) shows row 0, Custom.
        presetSpinner.setSelection(Math.max(SettingsStore.getPreset(this), 0));
        presetSpinner.setOnItemSelectedListener(new EqualizerPresetSelectedListener(this));

        LinearLayout bands = (LinearLayout) findViewById(R.id.myEqBands);
        int count = equalizer.getNumberOfBands();
        // 200 dp in pixels; at density 2.0 this is 400 px.
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        bandBars = new SeekBar[count];
        bandLabels = new TextView[count];
        for (short i = 0; i < count; i++) {
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            bandLabels[i] = new TextView(this);
            column.addView(bandLabels[i]);
            FrameLayout frame = new FrameLayout(this);
            bandBars[i] = new SeekBar(this);
            // Rotated 270° so that low levels sit at the bottom. The frame gives it the column
            // height as its width, so after rotation it spans the column vertically.
            bandBars[i].setRotation(270f);
            // A range of -1500..1500 mB gives max 3000, with 1500 meaning 0 mB.
            bandBars[i].setMax(maxLevel - minLevel);
            bandBars[i].setOnSeekBarChangeListener(new EqualizerBandChangeListener(this, i));
            frame.addView(bandBars[i], new FrameLayout.LayoutParams(height, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            column.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            TextView freq = new TextView(this);
            // getCenterFreq returns milliHertz: 60000 becomes 60 Hz, and 14000000 becomes 14000
            // Hz, which shows as 14 kHz.
            int hz = equalizer.getCenterFreq(i) / 1000;
            freq.setText(hz < 1000 ? getString(R.string.eq_hz, hz) : getString(R.string.eq_khz, hz / 1000));
            column.addView(freq);
            // Zero width with weight 1 gives every band column an equal share.
            bands.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        bassDial = (CircularSeekBar) findViewById(R.id.myEqBassDial);
        // Strengths run 0..1000 and the dials show them as they are.
        bassDial.setProgress(bassBoost.getRoundedStrength());
        bassDial.setSeekBarChangeListener(new BassBoostStrengthChangeListener(this));
        virtualizerDial = (CircularSeekBar) findViewById(R.id.myEqVirtualizerDial);
        virtualizerDial.setProgress(virtualizer.getRoundedStrength());
        virtualizerDial.setSeekBarChangeListener(new VirtualizerStrengthChangeListener(this));
        bassLabel = (TextView) findViewById(R.id.myEqBassLabel);
        virtualizerLabel = (TextView) findViewById(R.id.myEqVirtualizerLabel);

        // The listeners are already attached, but the band listener ignores changes that are not
        // from the user, so this refresh stores nothing.
        refreshBands();
        refreshBandLabels();
        refreshStrengthLabels();
        updateControls();
    }

    /** Enables the preset spinner and the band bars only while the equalizer switch is on. */
    void updateControls() {
        boolean on = enableSwitch.isChecked();
        presetSpinner.setEnabled(on);
        for (SeekBar bar : bandBars) bar.setEnabled(on);
    }

    /** Moves each band bar to the equalizer's current level of that band. */
    void refreshBands() {
        for (short i = 0; i < bandBars.length; i++) bandBars[i].setProgress(equalizer.getBandLevel(i) - minLevel);
    }

    /** Shows each band's current level in dB above its bar. */
    void refreshBandLabels() {
        // Millibels divided by 100 with integer division: 350 shows 3 dB, -350 shows -3 dB.
        for (short i = 0; i < bandLabels.length; i++) bandLabels[i].setText(getString(R.string.eq_db, equalizer.getBandLevel(i) / 100));
    }

    /** Shows the bass boost and virtualizer strengths as percentages under their dials. */
    void refreshStrengthLabels() {
        // Per-mille strength to whole percent: 755 shows 75.
        bassLabel.setText(getString(R.string.eq_bass_boost, bassDial.getProgress() / 10));
        virtualizerLabel.setText(getString(R.string.eq_virtualizer, virtualizerDial.getProgress() / 10));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Frees this screen's effect instances (the player service keeps its own). */
    @Override
    protected void onDestroy() {
        // Releases only this screen's instances.
        super.onDestroy();
        equalizer.release();
        bassBoost.release();
        virtualizer.release();
    }
}

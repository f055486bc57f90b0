/*
 * A minute picker that writes the sleep timer to SettingsStore. MediaPlayService reads it once a
 * second and pauses when the stored start time plus the minutes has passed.
 */
package com.evderel.tophot.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.evderel.tophot.R;
import com.evderel.tophot.support.SettingsStore;

import java.util.Calendar;

/**
 * Lets the user choose after how many minutes playback stops.
 */
public class SleepTimerDialog extends Dialog implements View.OnClickListener {
	private final NumberPicker minutesPicker;

	public SleepTimerDialog(Context context) {
		super(context);
		setTitle(R.string.sleep_timer);
		setContentView(R.layout.dialog_sleep_timer);
		minutesPicker = (NumberPicker) findViewById(R.id.myNumberPickerMinutes);
		// The 1 to 180 range means a timer can never be stored with 0 minutes from this dialog.
		minutesPicker.setMinValue(1);
		minutesPicker.setMaxValue(180);
		findViewById(R.id.myButtonSleepStart).setOnClickListener(this);
	}

	/** Shows the stored minutes (the smallest choice when none is stored). */
	public void refresh() {
		// A stored 0 or negative value is raised to 1, the picker's minimum.
		minutesPicker.setValue(Math.max(1, SettingsStore.getCurTimeAlarm(getContext())));
	}

	/** Stores the chosen minutes, starts counting now with the timer on, and closes. */
	@Override
	public void onClick(View v) {
		Context context = getContext();
		SettingsStore.setCurTimeAlarm(context, minutesPicker.getValue());
		// The start is whole seconds since the epoch, matching the seconds comparison in
		// MediaPlayService.onTick. Choosing 15 at second T pauses at the first tick at or after T
		// + 900.
		SettingsStore.setStartTimeAlarm(context, (int) (Calendar.getInstance().getTimeInMillis() / 1000));
		SettingsStore.setSleepTimeEnabled(context, true);
		dismiss();
	}
}

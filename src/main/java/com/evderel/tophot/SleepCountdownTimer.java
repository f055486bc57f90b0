/*
 * Countdown timer that refreshes the settings screen on each tick; it keeps no count of its own.
 */
package com.evderel.tophot;

import android.os.CountDownTimer;

/**
 * Refreshes the sleep timer label and switch of the settings screen while it is counting.
 */
class SleepCountdownTimer extends CountDownTimer {
	final SettingActivity activity;

	SleepCountdownTimer(SettingActivity activity, long millisInFuture, long countDownInterval) {
		// Total length and tick interval, both in ms, go to CountDownTimer.
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Recomputes the remaining "hh:mm" and shows the stored on/off state on every tick.
		activity.updateSleepTimerText();
	}

	@Override
	public void onFinish() {
		// Nothing more to show once the timer ends.
	}
}

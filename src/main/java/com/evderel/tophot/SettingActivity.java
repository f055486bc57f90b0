/*
 * Settings screen for the recent-list quantity, a sleep timer and feedback. onCreate builds the
 * views, shows the remaining sleep time worked out from SettingsStore and starts a
 * SleepCountdownTimer that ticks every 500 ms; onDestroy cancels that timer. Row clicks go through
 * onClick to open the spinner, the sleep-timer dialog or FeedbackActivity, while separate listener
 * objects handle spinner, switch and dialog changes.
 */
package com.evderel.tophot;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lifecycle.tracker.ActivityTracker;
import com.evderel.tophot.dialogs.SleepTimerDialog;
import com.evderel.tophot.support.SettingsStore;

import java.util.Calendar;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * The allowed recent-list sizes; the stored setting selects the matching entry, or index 0
	 * when none matches.
	 */
	String[] quantities = new String[] { "10", "20", "25", "30", "40", "50" };
	private Spinner spinner;
	private ArrayAdapter spinnerAdapter;
	private int selectedIndex = 0;
	private TextView sleepTimerText;
	private TextView titleView;
	SleepTimerDialog sleepDialog;
	CountDownTimer sleepTimer;
	Calendar calendar;
	SwitchCompat timerSwitch;
	private int minutes;
	private int hours;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.onCreate(this);
		
		setContentView(R.layout.activity_setting);
		
		this.initViews();
		updateSleepTimerText();
		startCountdown();
	}
	
	/**
	 * Remaining minutes are the stored duration in minutes minus the whole minutes elapsed since
	 * the stored start time in seconds; the result is 00:00 unless both values are positive and
	 * the timer has not run out. Example: a 90-minute timer started 125 s ago gives 90 - 2 = 88,
	 * shown as 01:28.
	 */
	public void updateSleepTimerText() {
		int timer = 0;
		calendar = Calendar.getInstance();
		
		if (SettingsStore.getStartTimeAlarm(this) > 0 && SettingsStore.getCurTimeAlarm(this) > 0) {
			int time = (int) (calendar.getTimeInMillis() / 1000 - SettingsStore.getStartTimeAlarm(this));
			if (time > 0 && time < SettingsStore.getCurTimeAlarm(this) * 60)
				timer = SettingsStore.getCurTimeAlarm(this) - (time / 60);
		}
		
		hours = timer / 60;
		minutes = timer % 60;
		
		String txtHours = (hours <= 9 ? "0" + hours : hours + "");
		String txtMinutes = (minutes <= 9 ? "0" + minutes : minutes + "");
		
		sleepTimerText.setText(txtHours + ":" + txtMinutes);
		timerSwitch.setChecked(SettingsStore.isSleepTimeEnabled(this));
	}
	
	private void startCountdown() {
		sleepTimer = new SleepCountdownTimer(this, 60 * 60 * 24 * 180, 500);
		
		// Calling cancel before start restarts the countdown from its full length on this timer
		// object.
		if (sleepTimer != null) {
			sleepTimer.cancel();
			sleepTimer.start();
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ActivityTracker.onPostCreate(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sleepTimer.cancel();
		ActivityTracker.onDestroy(this);
	}

	protected void initViews() {
		sleepDialog = new SleepTimerDialog(this);
		sleepDialog.setOnDismissListener(new SleepDialogDismissListener(this));
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		titleView = (TextView)toolbar.findViewById(R.id.myTextViewTitle);
		titleView.setText(getString(R.string.settings));	
		
		sleepTimerText = (TextView) findViewById(R.id.mytextViewSleepTimer);
		timerSwitch = (SwitchCompat) findViewById(R.id.mySwitchCompatTimer);

		findViewById(R.id.myLayoutQuantityRecently).setOnClickListener(this);
		findViewById(R.id.myLayoutSleepTimer).setOnClickListener(this);
		findViewById(R.id.myLayoutFeedback).setOnClickListener(this);
				
		spinner = (Spinner) findViewById(R.id.mySpinner);
		
		spinnerAdapter = new ArrayAdapter<String>(this, R.layout.simple_text_adapter, R.id.myTextViewTitle, quantities);
		spinner.setAdapter(spinnerAdapter);
		
		// Compares the stored quantity as text with each entry; if none matches, selectedIndex
		// stays 0 and the first entry, 10, is selected.
		for (int i = 0; i < quantities.length; i++) {
			if ((SettingsStore.getQuantityRecently(this) + "").equals(quantities[i])) {
				selectedIndex = i;
				break;
			}
		}
		
		spinner.setSelection(selectedIndex, true);
		spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		
		timerSwitch.setChecked(SettingsStore.isSleepTimeEnabled(this));
		timerSwitch.setOnCheckedChangeListener(new SleepSwitchListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void openFeedback() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The one dialog built in initViews is refreshed and reused each time it is opened.
	 */
	private void showSleepDialog() {
		sleepDialog.refresh();
		sleepDialog.show();
	}

	@Override
	public void onClick(View v) {
		// A click on the quantity row opens the spinner's dropdown through performClick, so the
		// whole row acts as the spinner.
		switch (v.getId()) {
		case R.id.myLayoutQuantityRecently:
			spinner.performClick();
			break;
		case R.id.myLayoutSleepTimer:
			this.showSleepDialog();
			break;
		case R.id.myLayoutFeedback:
			openFeedback();
			break;
		}
	}
}

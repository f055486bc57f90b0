/*
 * Each input has its own watcher class and also this activity as a second watcher.
 * afterTextChanged posts validateRunnable, so the check runs after the current change has been
 * handled. checkInputs keeps the submit button enabled only for valid input. submitFeedback sends
 * the message through the comment service behind a non-cancelable progress dialog, with
 * FeedbackSubmitCallback receiving the reply.
 */
package com.evderel.tophot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.network.RemoteServiceProvider;
import com.evderel.tophot.support.ToastHelper;

/**
 * Sends a message (phone number, email, type, text) to the comment server.
 */
public class FeedbackActivity extends AppCompatActivity implements TextWatcher {
	EditText phoneInput;
	EditText emailInput;
	EditText contentInput;
	/**
	 * Start as 0 and null, so the first check disables submit.
	 */
	long phoneValue;
	String emailValue;
	String contentValue;
	/**
	 * Set when a send starts; while it is true, further taps do nothing.
	 */
	boolean submitting;
	ProgressDialog progressDialog;
	/**
	 * 0 is sent as "comment" and any other value as "other".
	 */
	int feedbackType;
	Handler handler = new Handler();
	Runnable validateRunnable = new FeedbackValidateRunnable(this);
	private boolean inputsValid;
	private View submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.feedback);

		phoneInput = (EditText) findViewById(R.id.myEditTextPhone);
		emailInput = (EditText) findViewById(R.id.myEditTextEmail);
		contentInput = (EditText) findViewById(R.id.myEditTextContent);
		phoneInput.addTextChangedListener(new FeedbackFirstWatcher(this));
		emailInput.addTextChangedListener(new FeedbackSecondWatcher(this));
		contentInput.addTextChangedListener(new FeedbackThirdWatcher(this));
		phoneInput.addTextChangedListener(this);
		emailInput.addTextChangedListener(this);
		contentInput.addTextChangedListener(this);

		((RadioGroup) findViewById(R.id.myRadioGroupType)).setOnCheckedChangeListener(new FeedbackTypeListener(this));
		submitButton = findViewById(R.id.myButtonSubmit);
		submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
		findViewById(R.id.myButtonReset).setOnClickListener(new FeedbackResetClickListener(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.feedback_sending));
		progressDialog.setCancelable(false);
		// Runs with the default values, so submit starts disabled until a phone number, email and
		// text are entered.
		checkInputs(phoneValue, emailValue, contentValue);
	}

	/** Valid when the phone number is positive and email and text are given; the submit button follows. */
	void checkInputs(long phone, String email, String content) {
		// A phone value of 0 or a null email or text makes the input invalid.
		inputsValid = phone > 0 && email != null && content != null;
		submitButton.setEnabled(inputsValid);
	}

	/** Sends the message unless the inputs are invalid or a send is still running. */
	void submitFeedback() {
		// A second tap while a send is running, or with invalid input, is ignored.
		if (!inputsValid || submitting)
			return;
		if (TextUtils.isEmpty(AppConfig.commentBaseUrl)) {
			// No comment server was named at start: the same message as a failed send.
			ToastHelper.getInstance(this).show(getString(R.string.unsuccessful));
			return;
		}
		submitting = true;
		progressDialog.show();
		// The phone is sent as the field's trimmed text, while email and text come from the stored
		// values.
		RemoteServiceProvider.getCommentServices(true).comment(AppConfig.feedbackUrl,
				phoneInput.getText().toString().trim(), emailValue, feedbackType == 0 ? "comment" : "other",
				contentValue, getPackageName(), new FeedbackSubmitCallback(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** Re-checks the inputs after the watchers stored the new values. */
	@Override
	public void afterTextChanged(Editable s) {
		// Posting rather than checking here lets the check run once this change has passed through
		// all the watchers.
		handler.post(validateRunnable);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

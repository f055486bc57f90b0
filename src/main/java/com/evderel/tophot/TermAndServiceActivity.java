/*
 * Shows the terms screen, and its Next text opens MainActivity and finishes this activity, so Back
 * does not return to it.
 */
package com.evderel.tophot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class TermAndServiceActivity extends AppCompatActivity {


    private TextView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term);
        nextButton = (TextView) findViewById(R.id.mytextViewNext);
        // TermNextClickListener receives this activity, which gives it access to openMainActivity.
        nextButton.setOnClickListener(new TermNextClickListener(this));
    }

    final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

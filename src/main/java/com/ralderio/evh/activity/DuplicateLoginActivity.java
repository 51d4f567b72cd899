/*
 * Shows a screen whose login-again link opens RegistrationActivity and finishes this activity, so
 * pressing back afterwards does not return here.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;

public class DuplicateLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so whatever it sets up is in place
        // before the views are built.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_login);

        TextView loginAgain = (TextView) findViewById(R.id.loginAgain);
        loginAgain.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
            finish();
        });
    }
}

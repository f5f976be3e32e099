/*
 * Calls PreferenceManager.init first in onCreate, ahead of AppCompat's own setup, so any screen
 * built on this class finds its settings ready once super.onCreate returns.
 */
package com.obvoria.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvoria.utils.PreferenceManager;

/**
 * Base of the app's screens. Hands PreferenceManager the application context before a screen
 * reads or saves its settings.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PreferenceManager.init(this);
        super.onCreate(savedInstanceState);
    }
}

package com.obvoria.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that the splash opens.
 */
public class LoginActivity extends AppCompatActivity {
}

package com.prisario.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the app's screens; popups and dialogs are tied to it.
 */
public class BActivity extends AppCompatActivity {
}

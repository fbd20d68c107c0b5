package com.zenderia.screenlocklauncher;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how to unlock, set and remove the PIN and change the background.
 */
public class Help extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}

/*
 * Stand-in for the Facebook sign-in and photo picker, which cannot be had here: it signs nobody
 * in and finishes with RESULT_CANCELED, so no picture comes back.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FbloginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

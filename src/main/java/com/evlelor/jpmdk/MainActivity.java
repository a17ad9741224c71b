package com.evlelor.jpmdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * The launcher activity: runs AppRater on each start and logs the outcome it reports.
 */
public class MainActivity extends Activity implements IRateInterface {
    static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRater.app_launched(this, this);
    }

    public void onRate() {
        Log.i(TAG, "rated");
    }

    public void onCancel() {
        Log.i(TAG, "cancelled");
    }
}

// Stand-in for the ZBar camera scanner screen: there is no scanner, so the activity closes as soon
// as it is created and the caller is back where it was.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/*
 * Bare activity that only runs the platform onCreate and sets no layout.
 */
package com.norralio.wisemansociety;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * An activity with no code of its own, which the loading screen opens.
 */
package com.WELVIVIA;

import android.app.Activity;

public class MainActivity extends Activity {
}

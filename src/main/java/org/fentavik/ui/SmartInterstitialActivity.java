package org.fentavik.ui;

import android.app.Activity;

/**
 * The SDK's own interstitial screen; the interstitial services treat its destruction as the end of a show.
 */
public class SmartInterstitialActivity extends Activity {
}

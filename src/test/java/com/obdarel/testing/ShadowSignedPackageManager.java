package com.obdarel.testing;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host part (robolectric.properties): on a device every installed app is signed, so asking for the app's own
 * signatures always gives at least one. Robolectric installs the app from its manifest without a certificate; this
 * shadow hands out one stand-in signature for the app's package (SmartManager.init logs its digest at start).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {
    @Override
    @Implementation
    @SuppressWarnings("deprecation")
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null
                && packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            // The signature bytes are the package name in UTF-8, so the logged digest is the same
            // on every run for this package.
            info.signatures = new Signature[] {new Signature(packageName.getBytes(StandardCharsets.UTF_8))};
        }
        return info;
    }
}

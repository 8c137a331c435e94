/*
 * Builds a default AdMob AdRequest after registering the ids in the admob_test_devices array
 * resource as test devices.
 */
package unnamed;

import android.content.Context;

import com.obdarel.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdRequestFactory {
    public static AdRequest buildAdRequest(Context context) {
        // register test device ids
        String[] testDeviceIds = context.getResources().getStringArray(R.array.admob_test_devices);
        RequestConfiguration configuration = new  RequestConfiguration.Builder()
                .setTestDeviceIds(new ArrayList<>(Arrays.asList(testDeviceIds)))
                .build();
        // Sets the process-wide MobileAds configuration on every call, so it applies to all later
        // requests, not only to the one returned.
        MobileAds.setRequestConfiguration(configuration);
        // build admob request
        return new AdRequest.Builder().build();
    }
}

/*
 * Ad service contract: show an ad, optionally with feature, placement and timeout, then destroy
 * it.
 */
package unnamed;

import android.app.Activity;

public interface AdServiceContract {
	void showAd(Activity activity);

	void show(Activity activity, String feature, String featureSource, String placement, int timeout);

	void destroy();
}

/*
 * An ad that can be shown and destroyed and that reports an integer load state.
 */
package unnamed;

import android.app.Activity;

public interface AdLoadListener {
	void showAd(Activity activity);
	void showAdWithPlacement(Activity activity, String placement);
	void destroy();

	int getLoadState();
}

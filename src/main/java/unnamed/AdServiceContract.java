package unnamed;

import android.app.Activity;

/**
 * Contract for showing an ad in an Activity, with or without placement details.
 */
public interface AdServiceContract {
	void showAd(Activity activity);

	void showAdWithPlacement(Activity activity, String placement, String feature, String featureSource, int delayMs);

	void destroy();
}

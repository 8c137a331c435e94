/*
 * Receives the Play install referrer connection result and passes the referrer to
 * AttributionManager.handleInstallReferrer, holding the same lock that guards the manager. On a
 * disconnect it retries through its RetryCounter: the first retry reconnects at once, and later
 * ones wait a growing delay until maxRetries is exceeded.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.joda.time.DateTime;

public final class ReferrerStateListener implements InstallReferrerStateListener {

	public final AttributionManager manager;
	/**
	 * Monitor held while reading the referrer; the caller passes the manager itself, so this work
	 * is serialized with the manager's synchronized methods.
	 */
	public final AttributionManager lock;
	public final Context context;
	public final ReferrerStateListener self;

	public final RetryCounter retryCounter;

	public ReferrerStateListener(AttributionManager manager, AttributionManager lock, Context context) {
		this.manager = manager;
		this.lock = lock;
		this.context = context;
		this.self = this;

		retryCounter = new RetryCounter(this);
	}

	@Override
	public final void onInstallReferrerSetupFinished(final int responseCode) {
		synchronized (lock) {
			// Connection success
			if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
				try {
					// The referrer is handled only if no install info exists yet. Otherwise the
					// connection is only ended.
					if (manager.installInfo == null) {
						ReferrerDetails referrerDetails = manager.referrerClient.getInstallReferrer();
						String referrer = referrerDetails.getInstallReferrer();
						// The referrer API reports timestamps in seconds; they are converted to
						// milliseconds for DateTime below.
						long clickTime = referrerDetails.getReferrerClickTimestampSeconds();
						long ts = referrerDetails.getInstallBeginTimestampSeconds();
						// Without an install begin timestamp the current time is used
						DateTime copy = ts > 0L ? new DateTime(ts * 1000L) : new DateTime();
						Log.d("TR@CK_Attribution", "Install time " + copy.toString() + " its " + ts);
						Log.d("TR@CK_Attribution", "Install referrer " + referrer);
						manager.handleInstallReferrer(context, referrer, copy, ts, clickTime);
						manager.referrerClient.endConnection();
						return;
					}
					manager.referrerClient.endConnection();
					return;
				} catch (RemoteException e) {
					e.printStackTrace();
					return;
				}
			}

			// Codes other than OK are only logged; no retry is scheduled from here.
			AttributionManager.logEmptyReferrerListener();
		}
	}

	@Override
	public final void onInstallReferrerServiceDisconnected() {
		RetryCounter counter = this.retryCounter;
		// attempts counts disconnects over the whole life of this listener.
		int attempt = ++counter.attempts;
		int maxRetries = counter.maxRetries;
		if (attempt <= maxRetries) {
			counter.log("Failure. Will retry no." + counter.attempts + ". Exception: Service disconnected");
			if (counter.attempts <= 3) {
				AttributionManager.logEmptyReferrerListener();
			}
			int currentAttempt = counter.attempts;
			if (currentAttempt == 1) {
				synchronized (counter.outer.lock) {
					ReferrerStateListener listener = counter.outer;
					listener.manager.referrerClient.startConnection(listener.self);
				}
			} else {
				// Delay grows by a second per attempt, up to ten seconds
				currentAttempt--;
				// Attempt 2 waits 1000 ms and attempt 5 waits 4000 ms; attempt 12 would compute
				// 11000 ms and is capped at 10000 ms.
				double delay = (double) 1000 * currentAttempt;
				double maxDelay = 10000;
				int retryTimeout = (int) (delay > maxDelay ? maxDelay : delay);
				new Handler().postDelayed(new RetryRunnable(counter, retryTimeout), retryTimeout);
			}
		} else {
			counter.log("Failure. Maximum number of retries (" + maxRetries + ") exceeded. Exception: Service disconnected");
			AttributionManager.logEmptyReferrerListener();
		}
	}

}

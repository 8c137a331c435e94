/*
 * Turns Play install referrer data and device details into a stored install record and reports it
 * to a tracking server. A device-only local record from fillInstallInfo is copied into the
 * attributed record when handleInstallReferrer parses the referrer query string. Both records are
 * kept as JSON in the "attribution" preferences, next to flags such as InstallRegistered and
 * ConversionRegistered that stop repeat sends. registerInstallIfNeeded drives the flow: it either
 * connects to the referrer service or sends the install, then the conversion and any queued app
 * actions. Most public methods are synchronized on the single instance, and the retry paths lock
 * that same object.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import analytics.AnalyticsLogger;

import app.AppContext;
import app.net.Endpoints;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.fentavik.SmartManager;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AttributionManager {
	/**
	 * Set by the first getInstance call; the static markConversionTriggered also locks on this
	 * instance.
	 */
	public static AttributionManager instance;

	public final SharedPreferences prefs;
	/**
	 * Built lazily by getTrackerApi, with its base URL fixed at that moment.
	 */
	public TrackerApi trackerApi;

	/**
	 * Decrypted from the referrer's ad_params, or read from the AdParams preference by
	 * loadAdParams.
	 */
	public AdUnitConfig adParams = null;
	/**
	 * Device-only record, from fillInstallInfo or the LocalInstallInfo preference;
	 * handleInstallReferrer copies it before adding referrer fields.
	 */
	public InstallInfo localInstallInfo = null;
	/**
	 * Attributed install record; null until it is loaded from the InstallInfo preference or built
	 * from a referrer.
	 */
	public InstallInfo installInfo = null;
	public InstallReferrerClient referrerClient;

	/**
	 * True while an app actions request is in flight; cleared on success or give-up, so only one
	 * batch is sent at a time.
	 */
	public boolean actionsSending = false;
	/**
	 * Only used to number requests in the log.
	 */
	public long actionRequestCount = 0L;

	public AttributionManager(Context context) {
		prefs = context.getSharedPreferences("attribution", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the shared instance, creating it with the given context on the first call; contexts
	 * passed later are ignored.
	 */
	public static AttributionManager getInstance(Context context) {
		if (instance == null) {
			instance = new AttributionManager(context);
		}
		return instance;
	}

	public static void logEmptyReferrerListener() {
		Log.d("TR@CK_Attribution", "InstallReferrerListener is empty during notification call");
	}

	public final TrackerApi getTrackerApi() {
		// The tid check runs only once: after the client is cached, a tid that appears later in
		// installInfo does not change the host.
		if (trackerApi == null) {
			InstallInfo currentInstallInfo = installInfo;
			// Installs with a tid go to the main host
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(currentInstallInfo != null && currentInstallInfo.hasTid()
							? Endpoints.resolve("https://attribution-main.example/") : Endpoints.resolve("https://attribution-backup.example/"))
					.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
					.build();
			trackerApi = retrofit.create(TrackerApi.class);
		}
		return trackerApi;
	}

	/**
	 * Returns the cached installInfo if set, otherwise parses the InstallInfo preference and
	 * caches the result. With returnEmpty true, a missing or unreadable record yields a fresh
	 * empty InstallInfo that is not cached; with false the caller gets null.
	 */
	public final synchronized InstallInfo loadInstallInfo(boolean returnEmpty) {
		if (installInfo != null) {
			return installInfo;
		}

		String installInfoJson = prefs.getString("InstallInfo", null);
		if (installInfoJson == null || installInfoJson.isEmpty()) {
			// No install info at all
			Log.d("TR@CK_Attribution", "loadInstallInfo(): install info is empty");
			if (returnEmpty) {
				return new InstallInfo();
			}
			return null;
		}

		try {
			installInfo = new Gson().fromJson(installInfoJson, InstallInfo.class);
			// Records saved with no app version get the current one; the change stays in memory
			// and is not written back.
			if (installInfo.appVersion == 0L) {
				installInfo.appVersion = getVersionCode(AppContext.appContext);
			}
			if (installInfo == null && returnEmpty) {
				return new InstallInfo();
			} else {
				return installInfo;
			}
		} catch (Exception e) {
			Log.d("TR@CK_Attribution", "Error during install info load: " + e.getMessage());
			if (returnEmpty) {
				return new InstallInfo();
			}
			return null;
		}
	}

	/**
	 * Version code of this package, read as the long value on API 28 and later; returns 0 if the
	 * package lookup fails.
	 */
	@SuppressWarnings("deprecation")
	public static long getVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				return packageInfo.getLongVersionCode();
			} else {
				return packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return 0L;
		}
	}

	/**
	 * Fills a record with device, OS, locale and app details. Each call draws a new random
	 * installId, so the id stays stable only if the filled record is stored and reused.
	 */
	public static void fillInstallInfo(Context context, InstallInfo installInfo) {
		// Generate GUID for install info
		installInfo.installId = UUID.randomUUID().toString();
		// Is it a primary key?
		installInfo.primaryKey = !SmartManager.useAlternateKey;
		try {
			installInfo.androidId = Settings.Secure.getString(AppContext.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			// A failure is only reported to analytics, and androidId keeps its prior value.
			AnalyticsLogger.logEvent(context, "AndroidIdGetError",
					"error", e.getMessage(),
					"stackTrace", Arrays.toString(e.getStackTrace()),
					"launch", SmartManager.getLaunchNo(context));
		}
		installInfo.sdkInt = Build.VERSION.SDK_INT;
		installInfo.osRelease = Build.VERSION.RELEASE;
		installInfo.osIncremental = Build.VERSION.INCREMENTAL;
		installInfo.buildDisplay = Build.DISPLAY;
		installInfo.securityPatch = Build.VERSION.SECURITY_PATCH;
		installInfo.buildBrand = Build.BRAND;
		installInfo.buildModel = Build.MODEL;
		// Only the first locale of the default list is used.
		installInfo.localeLanguage = LocaleList.getDefault().get(0).getLanguage();
		installInfo.localeIso3Language = LocaleList.getDefault().get(0).getISO3Language();
		installInfo.packageName = context.getPackageName();
		installInfo.appVersion = getVersionCode(context);
		installInfo.sdkVersion = 83L;
		// Raw offset in milliseconds, without daylight saving.
		installInfo.timezoneOffset = TimeZone.getDefault().getRawOffset();

		// Installation tracker install date/time, converted to the fixed zone before formatting
		DateTime now = new DateTime();
		installInfo.firstLaunchDate = now.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd");
		installInfo.firstLaunchDateTime = now.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd HH:mm:ss");

		// Optional fields
		AdIdResult adIdResult = AdvertisingIdLoader.getAdvertisingIdInfo();
		// The advertising id is taken only if its lookup has already finished; otherwise
		// saveAdvertisingId or updateInstallInfo can add it later.
		if (adIdResult.loaded) {
			installInfo.referrerId = adIdResult.advertisingId;
			installInfo.hasReferrerId = true;
		}
	}

	/**
	 * Builds the attributed installInfo from the local record plus the referrer query string,
	 * stores it with the raw referrer and the parsed parameters, then starts install registration.
	 * All preference writes go through one editor that is committed at the end, so if a step
	 * throws, nothing is stored and registration is not started.
	 */
	public final synchronized void handleInstallReferrer(Context context, String referrer, DateTime installTime, long ts, long clickTs) {
		AnalyticsLogger.logEvent(context, "InstallRefReceived", "launch", SmartManager.getLaunchNo(context));
		AnalyticsLogger.flush();

		try {
			SharedPreferences.Editor e = prefs.edit();

			e.putString("referrer", referrer);

			// The local record supplies the device fields, so it has to exist before it is copied.
			ensureLocalInstall(context);
			installInfo = new InstallInfo();
			installInfo.copyFrom(localInstallInfo);

			installInfo.referrer = referrer;
			installInfo.referrerClickTimestamp = clickTs;
			installInfo.installBeginTimestamp = ts;
			installInfo.installDate = installTime.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd");
			installInfo.installDateTime = installTime.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd HH:mm:ss");

			// Parse referrer query string parameters
			Hashtable<String, String> params = new Hashtable<>();
			// Parses pairs like tid=abc&city=X. Each entry is split at its first '=' only, so a
			// value may contain more '=' characters. Entries without '=' are skipped, and a
			// repeated name keeps its last value.
			if (referrer != null && referrer.length() > 0) {
				for (String nv : referrer.split("&")) {
					if (nv.isEmpty() || !nv.contains("=")) {
						continue;
					}
					String[] kv = nv.split("=", 2);
					String name = kv[0];
					String value = kv[1];
					// Names not listed fall through without touching installInfo, but they are
					// still kept in params below.
					switch (name) {
						case "tid":
							installInfo.tid = value;
							break;
						case "currency":
							installInfo.currency = value;
							break;
						case "payout":
							installInfo.payout = value;
							break;
						case "conversion_action":
							installInfo.conversionAction = value;
							break;
						case "country":
							installInfo.country = value;
							break;
						case "city":
							installInfo.city = InstallInfo.decodeValue(value);
							break;
						case "network":
							installInfo.network = InstallInfo.decodeValue(value);
							break;
						case "source":
							installInfo.source = InstallInfo.decodeValue(value);
							break;
						case "sub":
							installInfo.sub = InstallInfo.decodeValue(value);
							break;
						case "clickid":
							installInfo.clickId = value;
							break;
						case "externalid":
							installInfo.externalId = value;
							break;
						case "user":
							installInfo.user = value;
							break;
						case "affiliate_user":
							installInfo.affiliateUser = value;
							break;
						case "campaignid":
							installInfo.campaignId = value;
							break;
						case "landerid":
							installInfo.landerId = value;
							break;
						case "offerid":
							installInfo.offerId = value;
							break;
						case "campaign_path":
							installInfo.campaignPath = value;
							break;
						case "singular_click_id":
							installInfo.singularClickId = value;
							break;
						case "isp":
							installInfo.isp = InstallInfo.decodeValue(value);
							break;
						case "browser":
							installInfo.browser = InstallInfo.decodeValue(value);
							break;
						case "browserversion":
							installInfo.browserVersion = InstallInfo.decodeValue(value);
							break;
						case "os":
							installInfo.os = InstallInfo.decodeValue(value);
							break;
						case "osversion":
							installInfo.osVersion = InstallInfo.decodeValue(value);
							break;
						case "language":
							installInfo.language = InstallInfo.decodeValue(value);
							break;
						case "utm_source":
							installInfo.utmSource = InstallInfo.decodeValue(value);
							break;
						case "utm_medium":
							installInfo.utmMedium = InstallInfo.decodeValue(value);
							break;
						case "utm_campaign":
							installInfo.utmCampaign = InstallInfo.decodeValue(value);
							break;
						case "utm_term":
							installInfo.utmTerm = InstallInfo.decodeValue(value);
							break;
						case "utm_content":
							installInfo.utmContent = InstallInfo.decodeValue(value);
							break;

						case "ad_params":
							Log.d("TR@CK_Attribution", "Raw ad params " + value);
							// URL-safe Base64 to standard Base64 with padding
							value = value.replace('-', '+').replace('_', '/');
							// Pads to a multiple of four. Length 10 gives (13 % 4) = 1 and 3 - 1 =
							// 2, so "==" is added; length 9 gives 0, so "===" is added; length 12
							// gives 3, so nothing is added.
							int trailing = (value.length() + 3) % 4;
							trailing = 3 - trailing;
							if (trailing > 0) {
								// Builds the run of '=' by formatting zero to that many digits and
								// replacing each digit.
								String fill = String.format("%0" + trailing + "d", 0).replace("0", "=");
								value += fill;
							}
							Log.d("TR@CK_Attribution", "Urldecoded ad params " + value);
							AdParamsDecryptor decryptor = new AdParamsDecryptor("YOUR_AD_PARAMS_KEY");
							String decrypted = decryptor.decrypt(value);
							Log.d("TR@CK_Attribution", "Read ad params " + decrypted);

							Gson gson = new Gson();
							try {
								// A parse failure leaves adParams as it was; only a non-null
								// result is stored under AdParams.
								adParams = gson.fromJson(decrypted, AdUnitConfig.class);
							} catch (JsonSyntaxException e1) {
								Log.d("TR@CK_Attribution", "Ad params parse exception: " + e1.getMessage());
							}
							if (adParams != null) {
								e.putString("AdParams", decrypted);
							}
							break;

						case "diagonal":
							installInfo.diagonal = value;
							break;
						case "size":
							installInfo.size = value;
							break;
						case "brand":
							installInfo.brand = InstallInfo.decodeValue(value);
							break;
						case "model":
							installInfo.model = InstallInfo.decodeValue(value);
							break;
						case "device":
							installInfo.device = InstallInfo.decodeValue(value);
							break;

						case "token1":
							installInfo.token1 = InstallInfo.decodeValue(value);
							break;
						case "token2":
							installInfo.token2 = InstallInfo.decodeValue(value);
							break;
						case "token3":
							installInfo.token3 = InstallInfo.decodeValue(value);
							break;
						case "token4":
							installInfo.token4 = InstallInfo.decodeValue(value);
							break;
						case "token5":
							installInfo.token5 = InstallInfo.decodeValue(value);
							break;
						case "token6":
							installInfo.token6 = InstallInfo.decodeValue(value);
							break;
						case "token7":
							installInfo.token7 = InstallInfo.decodeValue(value);
							break;
						case "token8":
							installInfo.token8 = InstallInfo.decodeValue(value);
							break;
						case "token9":
							installInfo.token9 = InstallInfo.decodeValue(value);
							break;
						case "token10":
							installInfo.token10 = InstallInfo.decodeValue(value);
							break;
						case "token11":
							installInfo.token11 = InstallInfo.decodeValue(value);
							break;
						case "token12":
							installInfo.token12 = InstallInfo.decodeValue(value);
							break;
						case "token13":
							installInfo.token13 = InstallInfo.decodeValue(value);
							break;
						case "token14":
							installInfo.token14 = InstallInfo.decodeValue(value);
							break;
						case "token15":
							installInfo.token15 = InstallInfo.decodeValue(value);
							break;
					}

					// ad_params is kept out of the stored parameter map; its decrypted form is
					// saved separately.
					if (!name.equals("ad_params")) {
						Log.d("TR@CK_Attribution", "Parsed  " + name + " = " + value);
						params.put(name, value);
					}
				}
			}

			// Repeats the advertising id step, because the local record may have been filled
			// before the id was available.
			AdIdResult adIdResult = AdvertisingIdLoader.getAdvertisingIdInfo();
			if (adIdResult.loaded) {
				installInfo.referrerId = adIdResult.advertisingId;
				installInfo.hasReferrerId = true;
			}

			e.putString("InstallInfo", new Gson().toJson(installInfo));
			e.putString("ParsedParams", new Gson().toJson(params));
			// commit writes synchronously, so the record is stored before the registration below
			// reads it.
			e.commit();
		} catch (Exception ex) {
			AnalyticsLogger.logEvent(context, "InstallRefParseError",
					"error", ex.getMessage(),
					"stackTrace", Arrays.toString(ex.getStackTrace()),
					"launch", SmartManager.getLaunchNo(context));
			return;
		}

		AnalyticsLogger.logEvent(context, "InstallRefParsed",
				"launch", SmartManager.getLaunchNo(context),
				"hasTid", installInfo.hasTid());

		// This runs only after a successful parse. installInfo is now set, so registration sends
		// the install, unless there is no advertising id and consent is not pending; in that case
		// it reconnects, and the listener then only ends the connection.
		registerInstallIfNeeded(context);
		InstallTracker.onReferrerParsed(context);
		InstallTracker.setInstallInfo(context, installInfo);
		// Falls back to stored ad params when the referrer carried none.
		InstallTracker.setAdParams(context, adParams == null ? loadAdParams() : adParams);
		AnalyticsLogger.flush();
		AnalyticsLogger.flush();
	}

	/**
	 * Overwrites the whole stored queue with this list.
	 */
	public final synchronized void saveAppActions(AppActions appActions) {
		String v = new Gson().toJson(appActions);
		Log.d("TR@CK_Attribution", "Saving actions " + v);
		SharedPreferences.Editor e = prefs.edit();
		e.putString("AppActions", v);
		e.commit();
	}

	@NonNull
	public final synchronized AppActions loadAppActions() {
		AppActions appActions = null;
		String json = prefs.getString("AppActions", null);
		if (json != null && !json.isEmpty()) {
			try {
				appActions = new Gson().fromJson(json, AppActions.class);
			} catch (Exception ex) {
				// Broken saved actions are replaced with an empty list
			}
		}
		if (appActions == null) {
			appActions = new AppActions();
		}
		appActions.copyFrom(loadInstallInfo(true));
		return appActions;
	}

	/**
	 * Sends one batch of queued actions. While a send is active, further calls are dropped. On
	 * success only the sent actions are removed from the saved queue, and anything queued in the
	 * meantime is sent next.
	 */
	public final synchronized void sendPendingAppActions(Context context, AppActions appActions) {
		if (actionsSending) {
			Log.d("TR@CK_Attribution", "Tried to send pending app actions (" + appActions.actions.size() + ") but sending is already active");
			return;
		}
		actionsSending = true;

		final AttributionManager self = this;
		actionRequestCount++;
		Log.d("TR@CK_Attribution", "Send pending app actions. Request #" + actionRequestCount + " (" + appActions.actions.size() + ")");
		final AppActions currentActions = appActions;
		currentActions.currentAppVersion = getVersionCode(context);
		currentActions.currentSmartVersion = 83L;

		getTrackerApi().sendAppActions(currentActions).enqueue(new RetryingCallback<ResponseBody>(context, "sendAppActions") {
			// The callback's own batch; retry replaces it with the current saved queue, so the
			// success path removes exactly what was sent last.
			AppActions currentActions;

			{
				currentActions = appActions;
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				synchronized (self) {
					ResponseBody currentBody = response.body();
					// On retryable failures actionsSending stays true until a later success or
					// onGiveUp clears it.
					if (currentBody == null) {
						Log.d("TR@CK_Attribution", "App actions registration error - no response");
						onRetryableFailure(call, "App actions registration error - no response");
						return;
					}
					String reply = null;
					AppActions savedActions;
					try {
						reply = currentBody.string();
						ErrorInfo currentResponse = new Gson().fromJson(reply, ErrorInfo.class);
						if (currentResponse == null) {
							Log.d("TR@CK_Attribution", "App actions registration invalid response: " + reply);
							onRetryableFailure(call, "App actions registration invalid response: " + reply);
							return;
						} else if (currentResponse.errorCode != 0) {
							Log.d("TR@CK_Attribution", "App actions registration error #" + currentResponse.errorCode + ": " + currentResponse.errorMessage);
							onRetryableFailure(call, "App actions registration error #" + currentResponse.errorCode + ": " + currentResponse.errorMessage);
							return;
						}
						log("App actions registration done (" + currentActions.actions.size() + ")");
						savedActions = loadAppActions();
						// Remove registered actions from saved list
						for (int i = savedActions.actions.size() - 1; i >= 0; i--) {
							if (currentActions.actions.contains(savedActions.actions.get(i))) {
								savedActions.actions.remove(i);
							}
						}
						saveAppActions(savedActions);
					} catch (Exception e) {
						String message = "Error during app actions response processing: " + e.getMessage() + ", response: " + (reply == null ? "<empty>" : reply);
						Log.d("TR@CK_Attribution", message);
						onRetryableFailure(call, message);
						return;
					}
					// Cleared before the recursive call, which would otherwise be rejected as
					// already active.
					actionsSending = false;

					// If now have more actions - send them immediately
					if (savedActions.actions.size() > 0) {
						log("Send pending app actions recursively (" + savedActions.actions.size() + ")");
						// Reentrant call: this thread already holds the instance's monitor.
						sendPendingAppActions(context, savedActions);
					}
				}
			}

			@Override
			public void onGiveUp(String reason) {
				log("App actions registration failed: " + reason);
				actionsSending = false;
			}

			@Override
			public void retry() {
				synchronized (self) {
					currentActions = loadAppActions();
					currentActions.currentAppVersion = getVersionCode(context);
					currentActions.currentSmartVersion = 83L;
					log("Retry send pending app actions (" + currentActions.actions.size() + ")");
					getTrackerApi().sendAppActions(currentActions).enqueue(this);
				}
			}
		});
	}

	/**
	 * Sends the local record only while SmartManager.paused is true. The LocalInstallRegistered
	 * flag checked first is set by ensureLocalInstall when an attributed record already exists.
	 */
	public final synchronized void registerLocalInstall(Context context) {
		// If local is already registered or permanent skip
		if (prefs.getBoolean("LocalInstallRegistered", false)) {
			Log.d("TR@CK_Attribution", "Local install is already registered or permanent skip enabled");
			return;
		}

		// Prepare and save it
		ensureLocalInstall(context);

		if (SmartManager.paused) {
			synchronized (this) {
				Call<ResponseBody> call = getTrackerApi().sendLocalInstall(localInstallInfo);
				call.enqueue(new PreInstallCallback(this, context, this));
			}
		}
	}

	/**
	 * Makes localInstallInfo available: copied from installInfo if that is present, else read from
	 * LocalInstallInfo, else freshly filled and stored. A stored record is reused as it is, so its
	 * installId persists across restarts.
	 */
	public final synchronized void ensureLocalInstall(Context context) {
		if (localInstallInfo != null) {
			return;
		}
		SharedPreferences.Editor e = prefs.edit();
		if (installInfo != null) {
			// Local install is a copy of the install info
			localInstallInfo = new InstallInfo();
			localInstallInfo.copyFrom(installInfo);
			e.putString("LocalInstallInfo", new Gson().toJson(localInstallInfo));
			e.putBoolean("LocalInstallRegistered", true);
		} else {
			String localInstallInfoJson = prefs.getString("LocalInstallInfo", null);
			if (localInstallInfoJson != null && !localInstallInfoJson.isEmpty()) {
				try {
					localInstallInfo = new Gson().fromJson(localInstallInfoJson, InstallInfo.class);
					// Nothing changed, so the commit below is skipped.
					return;
				} catch (Exception ex) {
					Log.d("TR@CK_Attribution", "Error during local install info load: " + ex.getMessage());
					localInstallInfo = new InstallInfo();
					fillInstallInfo(context, localInstallInfo);
					e.putString("LocalInstallInfo", new Gson().toJson(localInstallInfo));
				}
			} else {
				localInstallInfo = new InstallInfo();
				fillInstallInfo(context, localInstallInfo);
				e.putString("LocalInstallInfo", new Gson().toJson(localInstallInfo));
			}
		}
		e.commit();
	}

	/**
	 * Entry point for registration. Once the install is registered, only a pending conversion is
	 * attempted. With no install info, or with no advertising id while consent is not pending, it
	 * connects to the referrer service, whose listener calls handleInstallReferrer. Otherwise,
	 * outside debugMode, installs without a tid are marked registered with no request.
	 */
	public final synchronized void registerInstallIfNeeded(Context context) {
		if (prefs.getBoolean("InstallRegistered", false)) {
			Log.d("TR@CK_Attribution", "Install is already registered or permanent skip enabled");
			logEmptyReferrerListener();
			registerConversion(context);
			return;
		}

		InstallInfo currentInstallInfo = loadInstallInfo(false);
		if (currentInstallInfo == null || (!SmartManager.consentPending && !currentInstallInfo.hasReferrerId)) {
			Log.d("TR@CK_Attribution", "Empty install info, connecting to GP...");
			if (referrerClient == null) {
				// The client is created once and reused on later calls.
				referrerClient = InstallReferrerClient.newBuilder(context).build();
			}
			// Connect to GooglePlay service and get install referrer data
			referrerClient.startConnection(new ReferrerStateListener(this, this, context));
		} else {
			logEmptyReferrerListener();

			// installInfo here is the field cached by the loadInstallInfo call above.
			if (!SmartManager.debugMode && !installInfo.hasTid()) {
				prefs.edit().putBoolean("InstallRegistered", true).apply();
			} else {
				sendInstall(context);
				registerConversion(context);
				// Actions queued before the install record was ready are sent now.
				AppActions appActions = loadAppActions();
				if (appActions.actions.size() > 0) {
					Log.d("TR@CK_Attribution", "Trying to send app actions accumulated before install info was ready");
					sendPendingAppActions(context, appActions);
				}
			}
		}
	}

	/**
	 * Adds an advertising id that arrived late to the attributed record, then reruns registration,
	 * which now sees hasReferrerId and can send instead of reconnecting.
	 */
	public final synchronized void updateInstallInfo(Context context) {
		AdIdResult adIdResult = AdvertisingIdLoader.getAdvertisingIdInfo();
		if (adIdResult.loaded) {
			loadInstallInfo(false);
			if (installInfo != null && !installInfo.hasReferrerId) {
				SharedPreferences.Editor e = prefs.edit();
				installInfo.referrerId = adIdResult.advertisingId;
				installInfo.hasReferrerId = true;
				e.putString("InstallInfo", new Gson().toJson(installInfo));
				e.commit();
				registerInstallIfNeeded(context);
			}
		}
	}

	/**
	 * Posts installInfo together with the queued actions' data. On errorCode 0 it sets
	 * InstallRegistered; if the referrer gave no conversion action, it also marks the conversion
	 * triggered and registered, so registerConversion then does nothing. Other codes, unreadable
	 * replies and exceptions go to onRetryableFailure, while a missing body ends without a retry.
	 */
	public final synchronized void sendInstall(Context context) {
		AppActions appActions = loadAppActions();
		installInfo.actionsData = appActions.actionsData;
		final AttributionManager self = this;
		getTrackerApi().sendInstall(installInfo).enqueue(new RetryingCallback<ResponseBody>(context, "sendInstall") {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// Error bodies are parsed as well, because the errorCode in the reply decides
				// success.
				ResponseBody currentBody = response.isSuccessful() ? response.body() : response.errorBody();
				if (currentBody == null) {
					Log.d("TR@CK_Attribution", "Install registration error - no response");
					return;
				}
				String reply = null;
				try {
					reply = currentBody.string();
					ErrorInfo currentResponse = new Gson().fromJson(reply, ErrorInfo.class);
					if (currentResponse == null) {
						Log.d("TR@CK_Attribution", "Install registration invalid response: " + reply);
						onRetryableFailure(call, "Install registration invalid response: " + reply);
					} else if (currentResponse.errorCode == 0) {
						Log.d("TR@CK_Attribution", "Install registration done " + reply);
						SharedPreferences.Editor e = prefs.edit();
						e.putBoolean("InstallRegistered", true).apply();
						if (installInfo.conversionAction == null || installInfo.conversionAction.length() == 0) {
							// If no conversion action - flag it as done
							e.putBoolean("ConversionActionTriggered", true).apply();
							e.putBoolean("ConversionRegistered", true).apply();
							AnalyticsLogger.logEvent(context, "InstallTracked",
									"launch", SmartManager.getLaunchNo(context),
									"retryCount", retryCount);
						}
					} else {
						Log.d("TR@CK_Attribution", "Install registration error #" + currentResponse.errorCode + ": " + currentResponse.errorMessage);
						onRetryableFailure(call, "Install registration error #" + currentResponse.errorCode + ": " + currentResponse.errorMessage);
					}
				} catch (Exception e) {
					String message = "Error during install registration response processing: " + e.getMessage() + ", response: " + (reply == null ? "<empty>" : reply);
					Log.d("TR@CK_Attribution", message);
					onRetryableFailure(call, message);
				}
			}

			@Override
			public void onGiveUp(String reason) {
				Log.d("TR@CK_Attribution", "Install registration failed: " + reason);
			}

			@Override
			public void retry() {
				synchronized (self) {
					AppActions appActions = loadAppActions();
					// Each retry refreshes actionsData from the current queue before resending.
					AttributionManager.this.installInfo.actionsData = appActions.actionsData;
					log("Retry send install");
					getTrackerApi().sendInstall(AttributionManager.this.installInfo).enqueue(this);
				}
			}
		});
	}

	/**
	 * Marks the conversion triggered only when revenue is positive and the referrer's conversion
	 * action is ShowInterstitial, then tries to register it. Revenue 0, or an action with any
	 * other name, changes nothing.
	 */
	public static void markConversionTriggered(Context context, int revenue) {
		AttributionManager manager = AttributionManager.getInstance(context);
		synchronized (manager) {
			if (manager.installInfo == null) {
				manager.loadInstallInfo(false);
			}
			if (manager.installInfo == null) {
				return;
			}
			String onInstallConversionAction = null;
			if (manager.installInfo.conversionAction != null && manager.installInfo.conversionAction.length() > 0) {
				onInstallConversionAction = manager.installInfo.conversionAction;
			}
			if (revenue > 0 && "ShowInterstitial".equals(onInstallConversionAction)) {
				synchronized (manager) {
					manager.prefs.edit().putBoolean("ConversionActionTriggered", true).commit();
					manager.registerConversion(context);
				}
			}
		}
	}

	/**
	 * Sends the conversion once it has been triggered and is not yet registered. Outside
	 * debugMode, installs without a tid are marked registered with no request, and so are installs
	 * with no conversion action.
	 */
	public final synchronized void registerConversion(Context context) {
		// If conversion is already registered or permanent skip
		if (prefs.getBoolean("ConversionRegistered", false)) {
			Log.d("TR@CK_Attribution", "Conversion is already registered or permanent skip enabled");
			return;
		}

		// Ensure conversion action happened
		if (!prefs.getBoolean("ConversionActionTriggered", false)) {
			return;
		}

		loadInstallInfo(false);
		if (installInfo == null) {
			return;
		}

		if (!SmartManager.debugMode && !installInfo.hasTid()) {
			prefs.edit().putBoolean("ConversionRegistered", true).apply();
			return;
		}

		String onInstallConversionAction = null;
		if (installInfo.conversionAction != null && installInfo.conversionAction.length() > 0) {
			onInstallConversionAction = installInfo.conversionAction;
		}

		if (onInstallConversionAction != null) {
			sendConversion(context);
		} else {
			prefs.edit().putBoolean("ConversionRegistered", true).apply();
		}
	}

	/**
	 * Handles replies like sendInstall does, but sets ConversionRegistered on errorCode 0.
	 */
	public final synchronized void sendConversion(Context context) {
		AppActions appActions = loadAppActions();
		installInfo.actionsData = appActions.actionsData;
		final AttributionManager self = this;
		getTrackerApi().sendConversion(installInfo).enqueue(new RetryingCallback<ResponseBody>(context, "sendConversion") {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				ResponseBody currentBody = response.isSuccessful() ? response.body() : response.errorBody();
				if (currentBody == null) {
					Log.d("TR@CK_Attribution", "Conversion registration error - no response");
					return;
				}
				String reply = null;
				try {
					reply = currentBody.string();
					ErrorInfo currentResponse = new Gson().fromJson(reply, ErrorInfo.class);
					if (currentResponse == null) {
						Log.d("TR@CK_Attribution", "Conversion registration invalid response: " + reply);
						onRetryableFailure(call, "Install action registration invalid response: " + reply);
					} else if (currentResponse.errorCode == 0) {
						Log.d("TR@CK_Attribution", "Conversion registration done " + reply);
						prefs.edit().putBoolean("ConversionRegistered", true).apply();
						AnalyticsLogger.logEvent(context, "InstallTracked",
								"launch", SmartManager.getLaunchNo(context),
								"retryCount", retryCount);
					} else {
						Log.d("TR@CK_Attribution", "Conversion registration error #" + currentResponse.errorCode + ": " + currentResponse.errorMessage);
						onRetryableFailure(call, "Install action registration error #" + currentResponse.errorCode + ": " + currentResponse.errorMessage);
					}
				} catch (Exception e) {
					Log.d("TR@CK_Attribution", "Error during conversion registration response processing: " + e.getMessage() + ", response: " + (reply == null ? "<empty>" : reply));
					onRetryableFailure(call, "Error during conversion registration response processing: " + e.getMessage() + ", response: " + (reply == null ? "<empty>" : reply));
				}
			}

			@Override
			public void onGiveUp(String reason) {
				Log.d("TR@CK_Attribution", "Conversion registration failed: " + reason);
			}

			@Override
			public void retry() {
				synchronized (self) {
					AppActions appActions = loadAppActions();
					AttributionManager.this.installInfo.actionsData = appActions.actionsData;
					log("Retry send conversion");
					getTrackerApi().sendConversion(AttributionManager.this.installInfo).enqueue(this);
				}
			}
		});
	}

	/**
	 * Cached after the first call; missing or unreadable stored data gives an empty config, which
	 * is cached as well.
	 */
	public final synchronized AdUnitConfig loadAdParams() {
		if (adParams != null) {
			return adParams;
		}
		String adParamsJson = prefs.getString("AdParams", null);
		if (adParamsJson == null || adParamsJson.isEmpty()) {
			adParams = new AdUnitConfig();
		} else {
			try {
				adParams = new Gson().fromJson(adParamsJson, AdUnitConfig.class);
			} catch (JsonSyntaxException e) {
				adParams = new AdUnitConfig();
				Log.d("TR@CK_Attribution", "Ad params parse exception: " + e.getMessage());
			}
		}
		return adParams;
	}
	/**
	 * Stores the advertising id, once its lookup has finished, in the local install record, then lets
	 * updateInstallInfo add it to the attributed install.
	 */
	public final synchronized void saveAdvertisingId(Context context) {
		ensureLocalInstall(context);
		AdIdResult adIdResult = AdvertisingIdLoader.getAdvertisingIdInfo();
		// An advertising id that is already present is kept.
		if (adIdResult.loaded && !localInstallInfo.hasReferrerId) {
			localInstallInfo.referrerId = adIdResult.advertisingId;
			localInstallInfo.hasReferrerId = true;
			prefs.edit().putString("LocalInstallInfo", new Gson().toJson(localInstallInfo)).commit();
		}
		updateInstallInfo(context);
	}
}

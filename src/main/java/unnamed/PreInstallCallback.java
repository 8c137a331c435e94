/*
 * Handles the server reply to the local install registration and resends it through the inherited
 * retry logic. A 200 reply, or another reply whose JSON body has error code 0, stores the
 * LocalInstallRegistered preference and logs a LocalInstallTracked event with launch number and
 * retry count. Other error codes, unparsable bodies and processing exceptions go to
 * onRetryableFailure, which may lead to retry or onGiveUp.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.yandex.metrica.YandexMetrica;

import okhttp3.ResponseBody;

import org.fentavik.SmartManager;

import retrofit2.Call;
import retrofit2.Response;

import analytics.AnalyticsLogger;

public final class PreInstallCallback extends RetryingCallback<ResponseBody> {
  public final AttributionManager manager;
  public final AttributionManager lock;

  /**
   * The first AttributionManager, stored as manager, sends the request and keeps the registration flag. The
   * third, stored as lock, only serves as the monitor for retry.
   */
  public PreInstallCallback(AttributionManager manager, Context context, AttributionManager lock) {
    super(context, "sendPreInstall");
    this.manager = manager;
    this.lock = lock;
  }

  @Override
  public void retry() {
    // Holding this object's monitor serializes resends with other code synchronized on the same
    // manager object.
    synchronized (this.lock) {
      log("Retry send PreInstall");
      // The same callback instance is enqueued again, so its inherited retry state carries over
      // between attempts.
      this.manager.getTrackerApi().sendLocalInstall(this.manager.localInstallInfo).enqueue(this);
    }
  }

  @Override
  public void onGiveUp(String error) {
    Log.d("TR@CK_Attribution", "PreInstall registration failed: " + String.valueOf(error));
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    ErrorInfo info;
    String responseStr = null;
    // A failed response keeps its payload in errorBody, so both outcomes are parsed alike.
    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
    // A missing body is only logged and is not retried.
    if (body == null) {
      Log.d("TR@CK_Attribution", "PreInstall registration error - no response");
    } else if (response.code() == 200) {
      this.manager.prefs.edit().putBoolean("LocalInstallRegistered", true).apply();
      AnalyticsLogger.logEvent(this.context, "LocalInstallTracked", "launch", SmartManager.getLaunchNo(this.context), "retryCount", retryCount);
      try {
        // Catching NoClassDefFoundError lets registration finish when the Yandex classes cannot be
        // loaded at runtime.
        YandexMetrica.sendEventsBuffer();
      } catch (NoClassDefFoundError | Exception e) {
      }
    } else {
      try {
        responseStr = body.string();
        Gson gson = new Gson();
        // Gson returns null for an empty body, which takes the invalid-response branch.
        info = gson.fromJson(responseStr, ErrorInfo.class);

        if (info != null) {
          if (info.errorCode == 0) {
            Log.d("TR@CK_Attribution", "PreInstall registration done " + String.valueOf(responseStr));
            this.manager.prefs.edit().putBoolean("LocalInstallRegistered", true).apply();
            AnalyticsLogger.logEvent(this.context, "LocalInstallTracked", "launch", SmartManager.getLaunchNo(this.context), "retryCount", retryCount);
          } else {
            Log.d("TR@CK_Attribution", "PreInstall registration error #" + info.errorCode + ": " + info.errorMessage);
            onRetryableFailure(call, "Install registration error #" + info.errorCode + ": " + info.errorMessage);
          }
        } else {
          Log.d("TR@CK_Attribution", "PreInstall registration invalid response: " + String.valueOf(responseStr));
          onRetryableFailure(call, "Install registration invalid response: " + String.valueOf(responseStr));
        }
      } catch (Exception e2) {
        // responseStr is still null if reading the body failed, so the message shows <empty>.
        String error = "Error during PreInstall registration response processing: " + e2.getMessage() + ", response: " + (responseStr == null ? "<empty>" : responseStr);
        Log.d("TR@CK_Attribution", error);
        onRetryableFailure(call, error);
      }
    }
  }
}

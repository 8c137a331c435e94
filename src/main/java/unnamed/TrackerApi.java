package unnamed;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The attribution server's endpoints. Each answers with an ErrorInfo JSON ({"ec": 0, "em": ""} on success).
 */
public interface TrackerApi {
    /**
     * Paths resolve against the Retrofit base URL; the raw body comes back for the caller to parse
     * as ErrorInfo.
     */
    @POST("install")
    Call<ResponseBody> sendInstall(@Body InstallInfo installInfo);

    @POST("conversion")
    Call<ResponseBody> sendConversion(@Body InstallInfo installInfo);

    @POST("preinstall")
    Call<ResponseBody> sendLocalInstall(@Body InstallInfo installInfo);

    @POST("actions")
    Call<ResponseBody> sendAppActions(@Body ActionsRequest actions);
}

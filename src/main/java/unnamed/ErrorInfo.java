/*
 * Gson holder for an error message and a numeric code, serialized as em and ec.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class ErrorInfo {
    @SerializedName("em")
    public String errorMessage;
    @SerializedName("ec")
    public int errorCode;
}

package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Upload body that adds the action list and the app and SDK versions to the InstallInfo fields.
 * schemaVersion is fixed at 0.
 */
public class ActionsRequest extends InstallInfo {
    @SerializedName("currentAppVersion")
    public Long currentAppVersion;
    @SerializedName("actions")
    public ArrayList<AdAction> actions = new ArrayList<>();
    @SerializedName("currentSmartVersion")
    public Long currentSmartVersion;

    public ActionsRequest() {
        super();
        this.schemaVersion = 0;
    }
}

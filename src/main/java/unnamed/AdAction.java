/*
 * Holds one ad action for JSON upload, with each field mapped to a short serialized key through
 * Gson annotations. Equality and hashing both use only time, actionType and actionNo, so two
 * records with the same three values count as one in hash-based collections even when their
 * amounts or placements differ.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class AdAction {
    @SerializedName("rpm")
    public double rpm;
    @SerializedName("pub")
    public String publisher;
    @SerializedName("cost")
    public double cost;
    @SerializedName("feature")
    public String feature;
    @SerializedName("featureSource")
    public String featureSource;
    @SerializedName("placement")
    public String placement;
    @SerializedName("actionType")
    public String actionType;
    @SerializedName("time")
    public String time;
    @SerializedName("actionNo")
    public int actionNo;
    @SerializedName("sunit")
    public String secondaryUnit;
    @SerializedName("unit")
    public long unit;

    /**
     * The arguments come in a different order from the field declarations: time and actionType
     * come first, and rpm comes before cost.
     */
    public AdAction(String time, String actionType, double rpm, double cost, String publisher, long unit, String secondaryUnit, int actionNo, String feature, String featureSource, String placement) {
        this.time = time;
        this.actionType = actionType;
        this.rpm = rpm;
        this.cost = cost;
        this.publisher = publisher;
        this.unit = unit;
        this.secondaryUnit = secondaryUnit;
        this.actionNo = actionNo;
        this.feature = feature;
        this.featureSource = featureSource;
        this.placement = placement;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true; else if (obj != null && AdAction.class == obj.getClass()) {
            final AdAction other = (AdAction) obj;
            // Requires this object's actionType and time to be non-null. hashCode below accepts
            // nulls.
            return actionType.equals(other.actionType) && time.equals(other.time) && actionNo == other.actionNo;
        } else return false;
    }

    @Override
    public final int hashCode() {
        // Worked example: with time and actionType both null, h = (217 + 0) * 31 + 0 = 6727. With
        // actionNo 3, the result is 3 + 6727 * 31 = 208540.
        int h = ((217 + (time == null ? 0 : time.hashCode())) * 31) + (actionType == null ? 0 : actionType.hashCode());
        return Integer.valueOf(actionNo).hashCode() + (h * 31);
    }
}

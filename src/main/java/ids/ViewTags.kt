package ids

import com.obdarel.R

/** Keys of view tags set by the ad animations. */
object ViewTags {
    /**
     * A key for View.setTag(int, Object), which requires a resource ID.
     */
    val rippleKey: Int = R.id.ripple_tag
}

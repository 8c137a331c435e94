/*
 * Maps a category id to its chip drawable and loads it with ContextCompat for the given context.
 * Current ids and the old_ prefixed ids share icons, so several ids resolve to one drawable. Any
 * id that is not listed, an empty one included, falls back to the general icon.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.obdarel.R

/**
 * The chip icon of each category (the home and ideas chips), by category id.
 */
object TopicIcons {

    fun get(context: Context, topicId: String): Drawable? {
        // For example, "old_sport" and "health" both select ic_topic_health.
        val res = when (topicId) {
            "education", "old_education" -> R.drawable.ic_topic_education
            "fun", "old_games" -> R.drawable.ic_topic_fun
            "lifestyle" -> R.drawable.ic_topic_lifestyle
            "health", "old_health", "old_sport" -> R.drawable.ic_topic_health
            "astrology", "old_horoscope" -> R.drawable.ic_topic_astrology
            "art" -> R.drawable.ic_topic_art
            "travel" -> R.drawable.ic_topic_travel
            "business", "old_marketing", "old_financial" -> R.drawable.ic_topic_business
            "social", "old_relationships" -> R.drawable.ic_topic_social
            "career", "old_hr", "old_legal", "old_tech" -> R.drawable.ic_topic_career
            "email" -> R.drawable.ic_topic_email
            else -> R.drawable.ic_topic_general
        }
        return ContextCompat.getDrawable(context, res)
    }
}

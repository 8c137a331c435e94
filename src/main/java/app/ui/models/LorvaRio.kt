/*
 * Describes a chat companion as an id, a display name and Android resource ids for its texts,
 * images and accent color, and supplies a fixed catalog of three companions. The resource fields
 * are plain Int ids from the generated R class, so callers resolve them through Resources or a
 * Context before showing text or images. The catalog builds a new list on every call.
 */
package app.ui.models

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obdarel.R

/**
 * Equality and hashCode cover every field, so two entries with the same id but different resources
 * are not equal.
 */
data class LorvaRio(
    val id: String,
    val name: String,
    @StringRes val descriptionRes: Int,
    @StringRes val prompt: Int,
    @StringRes val firstChat: Int,
    @DrawableRes val avatarDrawableRes: Int,
    @DrawableRes val coverDrawableRes: Int,
    @DrawableRes val backgroundDrawableRes: Int,
    @ColorRes val colorRes: Int
) {
    object LorvaRioCatalog {
        /**
         * Order is Linda, Kira Fox, then Adam; each id is distinct, so a lookup by id matches one
         * entry.
         */
        fun defaultFriends(): List<LorvaRio> {
            return listOf(
                LorvaRio(
                    id = "ai_friend_linda",
                    name = "Linda",
                    descriptionRes = R.string.ai_friend_linda_desc,
                    prompt = R.string.ai_friend_linda_prompt,
                    firstChat = R.string.ai_friend_linda_first_chat,
                    avatarDrawableRes = R.drawable.ic_live_ai_friend_linda,
                    coverDrawableRes = R.drawable.ic_ai_friend_linda,
                    backgroundDrawableRes = R.drawable.bg_chat_ai_friend_linda,
                    colorRes = R.color.mint
                ),
                LorvaRio(
                    id = "ai_friend_kira",
                    name = "Kira Fox",
                    descriptionRes = R.string.ai_friend_kira_desc,
                    prompt = R.string.ai_friend_kira_prompt,
                    firstChat = R.string.ai_friend_kira_first_chat,
                    avatarDrawableRes = R.drawable.ic_live_ai_friend_kira,
                    coverDrawableRes = R.drawable.ic_ai_friend_kira,
                    backgroundDrawableRes = R.drawable.bg_chat_ai_friend_kira,
                    colorRes = R.color.purple
                ),
                LorvaRio(
                    id = "ai_friend_adam",
                    name = "Adam",
                    descriptionRes = R.string.ai_friend_adam_desc,
                    prompt = R.string.ai_friend_adam_prompt,
                    firstChat = R.string.ai_friend_adam_first_chat,
                    avatarDrawableRes = R.drawable.ic_live_ai_friend_adam,
                    coverDrawableRes = R.drawable.ic_ai_friend_adam,
                    backgroundDrawableRes = R.drawable.bg_chat_ai_friend_adam,
                    colorRes = R.color.orange
                )
            )
        }
    }
}

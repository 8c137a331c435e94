package app.textfield

import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView

/**
 * A password field with its show/hide icon (ScreenClickListener's last kind toggles the field).
 */
class PasswordToggleHolder(
    val passwordInput: EditText?,
    private val toggleIcon: ImageView?
) {

    /** The icon is checked while the password shows as plain text. */
    fun updateIcon() {
        // A null field counts as not hidden, so the icon is then activated.
        val hidden = passwordInput?.transformationMethod is PasswordTransformationMethod
        // A null icon makes this a no-op.
        toggleIcon?.isActivated = !hidden
    }
}

/*
 * Shows an upgrade prompt dialog whose text and call-to-action rows depend on fragment arguments.
 * With the token-limit flag set, it shows the limit message and the maxTokens count and hides the
 * remove-limit row. Both action rows call onConfirm, which callers assign after creation, and
 * abValues must be set before the view is built. onCreate applies the frameless rounded style, and
 * onStart stretches the window to full screen.
 */
package app.upgrade

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.AbTestValues
import com.obdarel.R
import org.fentavik.SmartManager

class UpgradeDialogFragment : BaseDialogFragment() {

    var onConfirm: () -> Unit = {}
    var onDismiss: () -> Unit = {}
    private val tier by lazy { arguments?.getInt("tier") ?: DEFAULT_TIER }
    private val hasTokenLimit by lazy { arguments?.getBoolean("token_limit") ?: false }
    /**
     * 500 applies only when there is no arguments Bundle; a Bundle without the key yields 0 from
     * getInt.
     */
    private val maxTokens by lazy {
        arguments?.getInt("token_max_value") ?: 500
    }

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, which onCreateView
     * relies on as an early check.
     */
    lateinit var abValues: AbTestValues


    private companion object {
        const val DEFAULT_TIER = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.RoundedDialog)


    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The !! throws if the fragment is used without a dialog, for example embedded as a plain
        // fragment.
        dialog!!.window?.let { window ->
            // allows rounded corners background
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val binding = DialogFragmentUpgradeBinding.inflate(layoutInflater, container, false)

        binding.apply {
            // fails early when the A/B values were not set
            abValues

            // "Remove Limit" point of CTA is hidden while the token limit is active
            removeLimit.visibility = if (hasTokenLimit) View.GONE else View.VISIBLE
            removeLimit.setOnClickListener { onConfirm.invoke() }

            // "Unlimited tokens" point of CTA
            unlimitedTokens.visibility = if (SmartManager.trackingEnabled) View.VISIBLE else View.GONE
            unlimitedTokens.setOnClickListener { onConfirm.invoke() }

            message.text = if (hasTokenLimit) getString(R.string.alt_dialog_limit_title) else getString(R.string.dialog_no_limit_title)
            // With the limit on and maxTokens 500, the points string is formatted with 500.
            points.text = if (hasTokenLimit) getString(
                    R.string.dialog_limit_points,
                    maxTokens
            ) else {
                abValues
                getString(R.string.dialog_no_limit_points)
            }

            // top-right "X" presses - dismisses the dialog
            close.setOnClickListener { dismiss() }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so full-screen sizing is applied here rather than
        // while the view is being created.
        dialog?.window?.let {
            // allows rounded corners background
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // match parent for width and height
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}

package app.input

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * A message input on its own; its clear button (ClickActionHandler's last kind) empties the text
 * and hands the focus back to the input.
 */
class MessageInputFragment : Fragment() {

    /**
     * Null before onCreateView and after the view is destroyed.
     */
    val input: EditText?
        get() = view as? EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(inflater.context)

    fun onInputCleared() {
        // Does nothing while there is no view.
        input?.requestFocus()
    }
}

/*
 * Wraps an already-inflated history row so callers reach its check box and four text views as
 * fields instead of by id lookups. bind is the only way to build one: it first confirms every
 * required id is present, then resolves each one again and hands them to the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obdarel.R;

/** Binding of layout checklist_item (a translation history row with its delete-mode check box). */
public final class ChecklistItemBinding implements ViewBinding {

    /**
     * Holds the view passed to bind as it is. It is never cast, so any root view type works.
     */
    @NonNull
    public final View root;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView topicText;

    @NonNull
    public final TextView updatedText;

    private ChecklistItemBinding(@NonNull View root, @NonNull CheckBox checkBox, @NonNull TextView titleText,
            @NonNull TextView messageText, @NonNull TextView topicText, @NonNull TextView updatedText) {
        this.root = root;
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.messageText = messageText;
        this.topicText = topicText;
        this.updatedText = updatedText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ChecklistItemBinding bind(@NonNull View rootView) {
        // The array order decides which id the error names when several are missing: the first
        // absent one, checkBox before titleText and so on.
        int[] ids = {R.id.checkBox, R.id.titleText, R.id.messageText, R.id.topicText, R.id.updatedText};
        for (int id : ids) {
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            }
        }
        return new ChecklistItemBinding(rootView, rootView.findViewById(R.id.checkBox), rootView.findViewById(R.id.titleText),
                rootView.findViewById(R.id.messageText), rootView.findViewById(R.id.topicText),
                rootView.findViewById(R.id.updatedText));
    }
}

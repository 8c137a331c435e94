/*
 * Inflates one language-picker row and exposes its flag icon, label and check icon as fields.
 * inflate builds the view, resolves the three child ids through required, and passes them with the
 * cast root to the public constructor, which also lets a caller wrap views it already holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdarel.R;

/** One row of the language picker (layout item_language). */
public final class LanguageItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView flagIcon;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView checkIcon;

    public LanguageItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView flagIcon,
            @NonNull TextView label, @NonNull ImageView checkIcon) {
        this.root = root;
        this.flagIcon = flagIcon;
        this.label = label;
        this.checkIcon = checkIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Arguments are evaluated left to right, so the root cast runs first, then flagIcon, label
        // and checkIcon are looked up in that order; the first absent id ends the call with a
        // NullPointerException.
        return new LanguageItemBinding((ConstraintLayout) root, required(root, R.id.flagIcon),
                required(root, R.id.label), required(root, R.id.checkIcon));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T required(View root, int id) {
        // findChildViewById searches the root's children and their descendants, not the root view
        // itself.
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
            root.getResources().getResourceName(id)));
        }
        return (T) view;
    }
}

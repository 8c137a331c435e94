/*
 * Inflates a one-line text item and binds its single text view. The two-argument inflate uses the
 * parent only for layout params and never attaches; the three-argument form calls it and then adds
 * the root to the parent when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obdarel.R;

public final class TextItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    public TextItemBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // Giving the parent while not attaching lets the root's layout_ attributes become layout
        // params suited to that parent, and leaves adding the root to the caller.
        View root = inflater.inflate(R.layout.item_text, parent, false);
        // The view is looked up by titleSimpleItemText, not titleText; an absent id throws with
        // its resource name.
        TextView titleText = (TextView) ViewBindings.findChildViewById(root, R.id.titleSimpleItemText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
            root.getResources().getResourceName(R.id.titleSimpleItemText)));
        }

        return new TextItemBinding((ConstraintLayout) root, titleText);
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException; with false, a null parent is fine.
        TextItemBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.root);
        }
        return binding;
    }
}

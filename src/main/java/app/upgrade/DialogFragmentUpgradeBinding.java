/*
 * Inflates the upgrade dialog's layout and exposes the views the dialog reads: two option views, a
 * message text, a points text and a close control. inflate creates the tree, resolves the five ids
 * through required in argument order, and passes them with the cast root to the private
 * constructor; the first absent id ends the call.
 */
package app.upgrade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdarel.R;

/** The views of dialog_fragment_upgrade that UpgradeDialogFragment reads. */
public final class DialogFragmentUpgradeBinding implements ViewBinding {

    /**
     * Private; getRoot hands it out typed as LinearLayout, which the cast in inflate guarantees.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final View removeLimit;

    @NonNull
    public final View unlimitedTokens;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView points;

    @NonNull
    public final View close;

    private DialogFragmentUpgradeBinding(@NonNull LinearLayout root, @NonNull View removeLimit,
            @NonNull View unlimitedTokens, @NonNull TextView message, @NonNull TextView points,
            @NonNull View close) {
        this.root = root;
        this.removeLimit = removeLimit;
        this.unlimitedTokens = unlimitedTokens;
        this.message = message;
        this.points = points;
        this.close = close;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogFragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the XML's layout_ attributes become
        // layout params. Attaching, when asked for, follows as a separate addView, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_fragment_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogFragmentUpgradeBinding((LinearLayout) root,
                required(root, R.id.removeLimit), required(root, R.id.unlimitedTokens),
                required(root, R.id.message), required(root, R.id.points),
                required(root, R.id.close));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T required(View root, int id) {
        // The cast to T checks nothing at run time. T is fixed by the constructor parameter each
        // call feeds, so a view of another class fails at the call in inflate with
        // ClassCastException.
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
            root.getResources().getResourceName(id)));
        }
        return (T) view;
    }
}

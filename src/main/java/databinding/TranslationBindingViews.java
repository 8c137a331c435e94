/*
 * Builds a TranslationBinding from layout fragment_translation. inflate creates the view tree and
 * hands it to bind, which fetches eighteen child views through required and passes them, with the
 * root cast to ConstraintLayout, to the binding's constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdarel.R;

/** Inflates and binds layout fragment_translation for {@link TranslationBinding}. */
final class TranslationBindingViews {
    private TranslationBindingViews() {}

    @NonNull
    static TranslationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the root afterward still lets the parent supply
        // layout params. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_translation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    static TranslationBinding bind(@NonNull View rootView) {
        return new TranslationBinding((ConstraintLayout) rootView, required(rootView, R.id.firstSection),
                required(rootView, R.id.secondSection), required(rootView, R.id.headerLayout),
                required(rootView, R.id.bodyLayout), required(rootView, R.id.footerLayout),
                required(rootView, R.id.titleText), required(rootView, R.id.searchInput),
                required(rootView, R.id.recyclerView), required(rootView, R.id.filterLayout),
                required(rootView, R.id.avatarImage), required(rootView, R.id.badgeImage),
                required(rootView, R.id.statusLayout), required(rootView, R.id.cardView),
                required(rootView, R.id.progressBar), required(rootView, R.id.thumbnailImage),
                required(rootView, R.id.subtitleText), required(rootView, R.id.captionText),
                required(rootView, R.id.timestampText));
    }

    @NonNull
    static <T extends View> T required(@NonNull View rootView, int id) {
        // T is inferred from the constructor parameter, so a view of the wrong class fails with
        // ClassCastException in bind, not here.
        T view = rootView.findViewById(id);
        if (view == null) {
            // A missing id fails at once with its resource name, so bind never returns a binding
            // with a null field.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}

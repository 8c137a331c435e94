/*
 * Inflates the history tab's layout and resolves its list, edit and delete controls, progress bar,
 * content area, delete bar and empty-state text once, so the fragment reads them as fields.
 * inflate creates the view tree, and the private constructor looks up each required id through
 * required, failing on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obdarel.R;

/** Binding of layout fragment_translation_history (the translator's history tab). */
public final class FragmentTranslationHistoryBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View editButton;

    @NonNull
    public final View deleteButton;

    @NonNull
    public final View selectAllLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final View contentLayout;

    @NonNull
    public final View deleteBar;

    @NonNull
    public final TextView emptyText;

    /**
     * Lookups run in field order, so a layout missing both editButton and emptyText reports
     * editButton. Each field's declared type is enforced by a cast on assignment, so an id that
     * belongs to a view of another class throws ClassCastException here.
     */
    private FragmentTranslationHistoryBinding(@NonNull ConstraintLayout root) {
        this.root = root;
        this.recyclerView = required(root, R.id.recyclerView);
        this.editButton = required(root, R.id.editButton);
        this.deleteButton = required(root, R.id.deleteButton);
        this.selectAllLayout = required(root, R.id.selectAllLayout);
        this.progressBar = required(root, R.id.progressBar);
        this.contentLayout = required(root, R.id.contentLayout);
        this.deleteBar = required(root, R.id.deleteBar);
        this.emptyText = required(root, R.id.emptyText);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's layout params from the
        // XML, and false keeps the root detached; the next step decides on attaching, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_translation_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout root must be a ConstraintLayout, or this cast fails.
        return new FragmentTranslationHistoryBinding((ConstraintLayout) root);
    }

    @NonNull
    private static <T extends View> T required(@NonNull View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}

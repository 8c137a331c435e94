/*
 * Inflates the language-selection layout and keeps its root, list, search field and toolbar as
 * final fields. inflate resolves each child through required, which throws with the id's resource
 * name when the id has no view under the root; getRoot returns the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdarel.R;

public final class ListToolbarBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final Toolbar toolbar;

    public ListToolbarBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
            @NonNull EditText searchInput, @NonNull Toolbar toolbar) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are dropped until a container adds
        // it; the root must be a ConstraintLayout or the cast throws.
        View root = inflater.inflate(R.layout.activity_language_selection, null, false);
        // Lookups run list, search field, toolbar, left to right, so the first absent one is
        // reported. A view of the wrong class fails with ClassCastException where the result meets
        // the constructor's parameter type.
        return new ListToolbarBinding((ConstraintLayout) root, required(root, R.id.recyclerView),
                required(root, R.id.searchInput), required(root, R.id.toolbar));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T required(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
            root.getResources().getResourceName(id)));
        }
        return (T) view;
    }
}

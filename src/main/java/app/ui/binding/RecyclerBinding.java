/*
 * Wraps an existing ConstraintLayout and the single RecyclerView found under it. bind looks the
 * list up by id and throws with the id's resource name if it is absent. It then casts the given
 * view to ConstraintLayout, so a root of another class fails only after the lookup succeeded.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obdarel.R;

public final class RecyclerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        // The search covers the descendants of rootView only, never rootView itself, so passing
        // the list itself as rootView does not find it.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.recyclerView)));
        }
        return new RecyclerBinding((ConstraintLayout) rootView, recyclerView);
    }
}

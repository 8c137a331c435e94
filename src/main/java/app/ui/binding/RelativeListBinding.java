/*
 * Holds a root layout, a title, a list and a footer as final fields, stored exactly as the
 * constructor receives them. The caller locates and passes every view. getRoot returns the root
 * ConstraintLayout, which is the view to attach to a container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RelativeListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout footerLayout;

    public RelativeListBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
            @NonNull RecyclerView recyclerView, @NonNull RelativeLayout footerLayout) {
        this.root = root;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

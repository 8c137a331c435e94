/*
 * Holds the views of one screen as final fields and exposes most of them under a second field name
 * that points at the same object. The caller locates every view and passes it to the constructor,
 * which only stores references and builds nothing. getRoot returns the root ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HistoryBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton searchButton;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText searchInput;

    // The same views under the names of their view ids, which the history fragment and its observer
    // read.
    @NonNull
    public final View header;
    @NonNull
    public final ImageButton subscribeIcon;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final ConstraintLayout newChatLayout;
    @NonNull
    public final ConstraintLayout selectionLayout;
    @NonNull
    public final TextView newChatText;
    @NonNull
    public final EditText searchEditText;

    /**
     * Nine views come in; seven of them are stored twice, under a primary name and an alias, while
     * root and recyclerView each have a single field.
     */
    public HistoryBinding(@NonNull ConstraintLayout root, @NonNull View divider,
            @NonNull ImageButton backButton, @NonNull ImageButton searchButton,
            @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView titleText, @NonNull RecyclerView recyclerView,
            @NonNull EditText searchInput) {
        this.root = root;
        this.divider = divider;
        this.backButton = backButton;
        this.searchButton = searchButton;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
        // Each alias is the very same instance as its primary field, not a copy: header is
        // divider, subscribeIcon is backButton, menuButton is searchButton, newChatLayout is
        // headerLayout, selectionLayout is contentLayout, newChatText is titleText and
        // searchEditText is searchInput. A listener or text set through either name changes the
        // one view, so code using both names must not assume two separate widgets.
        this.header = divider;
        this.subscribeIcon = backButton;
        this.menuButton = searchButton;
        this.newChatLayout = headerLayout;
        this.selectionLayout = contentLayout;
        this.newChatText = titleText;
        this.searchEditText = searchInput;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

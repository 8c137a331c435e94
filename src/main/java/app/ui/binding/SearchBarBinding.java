package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SearchBarBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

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
    public final CardView cardView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final Toolbar toolbar;

    public SearchBarBinding(@NonNull ConstraintLayout rootLayout, @NonNull View divider,
            @NonNull ImageButton backButton, @NonNull ImageButton searchButton,
            @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull CardView cardView, @NonNull TextView titleText,
            @NonNull RecyclerView recyclerView, @NonNull EditText searchInput,
            @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.backButton = backButton;
        this.searchButton = searchButton;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.cardView = cardView;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}

/*
 * Inflates the chat-history layout and keeps the root plus ten of its descendants as typed final
 * fields. inflate looks up each id in turn and throws a NullPointerException naming the id's
 * resource when one is absent. It then casts the inflated root and passes everything to the
 * constructor, which only stores it; getRoot returns rootLayout, the inflated root itself.
 */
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
import android.view.LayoutInflater;
import androidx.viewbinding.ViewBindings;
import com.obdarel.R;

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

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and without attaching, so the root's layout_ attributes are
        // not applied until a container adds it and gives it layout params.
        View rootView = inflater.inflate(R.layout.activity_chat_history, null, false);
        // Lookups search the root's descendants, never the root itself, and each result takes the
        // type of the variable it is assigned to through a generic return; a view of another class
        // under an id fails with ClassCastException at that assignment.
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        // Checks run in field order from divider to toolbar, and the first absent id stops
        // inflate, so later ids go unchecked and no partly built binding is ever returned.
        if (divider == null) {
            // getResourceName yields the full package:type/entry name of the id, so the message
            // tells exactly which id is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.divider)));
        }
        ImageButton backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.backButton)));
        }
        ImageButton searchButton = ViewBindings.findChildViewById(rootView, R.id.searchButton);
        if (searchButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.searchButton)));
        }
        ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.headerLayout);
        if (headerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.headerLayout)));
        }
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.contentLayout)));
        }
        CardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
        if (cardView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.cardView)));
        }
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.titleText)));
        }
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.recyclerView)));
        }
        EditText searchInput = ViewBindings.findChildViewById(rootView, R.id.searchInput);
        if (searchInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.searchInput)));
        }
        // The toolbar is the last check; only after it passes does inflate reach the root cast.
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.toolbar)));
        }
        // The root must be a ConstraintLayout. This cast runs only after all ten lookups succeed,
        // so a wrong root class shows up only when every id was found.
        return new SearchBarBinding((ConstraintLayout) rootView, divider, backButton, searchButton, headerLayout,
                contentLayout, cardView, titleText, recyclerView, searchInput, toolbar);
    }
}

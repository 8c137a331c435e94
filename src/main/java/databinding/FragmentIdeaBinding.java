/*
 * Binds the ideas tab's layout to typed fields. bind looks up four child views by id under the
 * given root and builds the binding only when all four exist; getRoot then returns that root as a
 * LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdarel.R;

/** The ideas tab's views (layout fragment_idea). */
public final class FragmentIdeaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView categoryList;

    @NonNull
    public final RecyclerView topicList;

    @NonNull
    public final View aiElevatorButton;

    @NonNull
    public final View yourAiButton;

    private FragmentIdeaBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView categoryList,
            @NonNull RecyclerView topicList, @NonNull View aiElevatorButton, @NonNull View yourAiButton) {
        this.rootView = rootView;
        this.categoryList = categoryList;
        this.topicList = topicList;
        this.aiElevatorButton = aiElevatorButton;
        this.yourAiButton = yourAiButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIdeaBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so when a lookup returns null the exception
        // below names that view. The checks run in field order and stop at the first missing one.
        int id = R.id.categoryList;
        RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
        if (categoryList != null) {
            id = R.id.topicList;
            RecyclerView topicList = ViewBindings.findChildViewById(rootView, id);
            if (topicList != null) {
                id = R.id.aiElevatorButton;
                View aiElevatorButton = ViewBindings.findChildViewById(rootView, id);
                if (aiElevatorButton != null) {
                    id = R.id.yourAiButton;
                    View yourAiButton = ViewBindings.findChildViewById(rootView, id);
                    if (yourAiButton != null) {
                        // The cast assumes the root is a LinearLayout; any other root type throws
                        // ClassCastException here.
                        return new FragmentIdeaBinding((LinearLayout) rootView, categoryList, topicList,
                                aiElevatorButton, yourAiButton);
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

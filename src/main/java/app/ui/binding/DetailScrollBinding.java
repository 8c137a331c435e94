/*
 * Inflates the paywall layout and keeps the root plus fourteen of its descendant views as typed
 * final fields. inflate passes every lookup through required, which finds a view by id under the
 * root and throws with the id's resource name when it is absent. The constructor only stores what
 * it gets, and getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdarel.R;

public final class DetailScrollBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout sectionOne;

    @NonNull
    public final LinearLayout sectionTwo;

    @NonNull
    public final LinearLayout sectionThree;

    @NonNull
    public final LinearLayout sectionFour;

    @NonNull
    public final LinearLayout sectionFive;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final RecyclerView secondRecyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView captionText;

    public DetailScrollBinding(@NonNull ConstraintLayout root, @NonNull ImageView avatarImage,
            @NonNull RecyclerView recyclerView, @NonNull ScrollView scrollView,
            @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionTwo,
            @NonNull LinearLayout sectionThree, @NonNull LinearLayout sectionFour,
            @NonNull LinearLayout sectionFive, @NonNull Button actionButton,
            @NonNull RelativeLayout footerLayout, @NonNull RecyclerView secondRecyclerView,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView captionText) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.sectionFive = sectionFive;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
        this.secondRecyclerView = secondRecyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and without attaching, so the root's own layout_ attributes are
        // not turned into layout params; whoever adds root to a container supplies them.
        View root = inflater.inflate(R.layout.activity_paywall, null, false);
        // The root must be a ConstraintLayout or this cast throws. Arguments are evaluated left to
        // right, so the first absent id in constructor order is the one reported. Each required
        // call takes its type from the matching constructor parameter, and a view of the wrong
        // class fails with ClassCastException at that argument.
        return new DetailScrollBinding((ConstraintLayout) root,
                required(root, R.id.avatarImage), required(root, R.id.recyclerView),
                required(root, R.id.scrollView), required(root, R.id.sectionOne),
                required(root, R.id.sectionTwo), required(root, R.id.sectionThree),
                required(root, R.id.sectionFour), required(root, R.id.sectionFive),
                required(root, R.id.actionButton), required(root, R.id.footerLayout),
                required(root, R.id.secondRecyclerView), required(root, R.id.titleText),
                required(root, R.id.subtitleText), required(root, R.id.captionText));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T required(View root, int id) {
        // Searches the root's descendants by id and yields null when none matches, which the next
        // line turns into an exception.
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
            root.getResources().getResourceName(id)));
        }
        return (T) view;
    }
}

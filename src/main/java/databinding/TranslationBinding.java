/*
 * Holds the views of the translation screen: nineteen views passed to the constructor plus seven
 * extra controls that the constructor looks up under the root itself. inflate hands all work to
 * TranslationBindingViews.inflate. The constructor calls TranslationBindingViews.required once per
 * extra control, so building this class by hand also resolves those seven ids against the given
 * root; getRoot returns the root layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obdarel.R;

public final class TranslationBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout firstSection;

    @NonNull
    public final LinearLayout secondSection;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout filterLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ConstraintLayout statusLayout;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView timestampText;

    // The fragment's extra controls.
    public final View backButton;
    public final View clearButton;
    public final View copyButton;
    public final TextView counterText;
    public final View doneButton;
    public final View speakButton;
    public final View swapButton;

    /**
     * The constructor does more than store: its last seven steps look up views under root by id,
     * so the tree under root is read during construction, not later.
     */
    public TranslationBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout firstSection,
            @NonNull LinearLayout secondSection, @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout bodyLayout, @NonNull ConstraintLayout footerLayout,
            @NonNull TextView titleText, @NonNull EditText searchInput,
            @NonNull RecyclerView recyclerView, @NonNull LinearLayout filterLayout,
            @NonNull ImageView avatarImage, @NonNull ImageView badgeImage,
            @NonNull ConstraintLayout statusLayout, @NonNull CardView cardView,
            @NonNull ProgressBar progressBar, @NonNull ImageView thumbnailImage,
            @NonNull TextView subtitleText, @NonNull TextView captionText,
            @NonNull TextView timestampText) {
        this.root = root;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.searchInput = searchInput;
        this.recyclerView = recyclerView;
        this.filterLayout = filterLayout;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.statusLayout = statusLayout;
        this.cardView = cardView;
        this.progressBar = progressBar;
        this.thumbnailImage = thumbnailImage;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.timestampText = timestampText;
        // These lookups run after all nineteen passed views are stored, each one against root with
        // its own id. required's return type is inferred from the field, so counterText receives
        // its result as a TextView.
        this.backButton = TranslationBindingViews.required(root, R.id.backButton);
        this.clearButton = TranslationBindingViews.required(root, R.id.clearButton);
        this.copyButton = TranslationBindingViews.required(root, R.id.copyButton);
        this.counterText = TranslationBindingViews.required(root, R.id.counterText);
        this.doneButton = TranslationBindingViews.required(root, R.id.doneButton);
        this.speakButton = TranslationBindingViews.required(root, R.id.speakButton);
        this.swapButton = TranslationBindingViews.required(root, R.id.swapButton);
    }

    /**
     * parent and attachToParent go unchanged to TranslationBindingViews.inflate, which builds and
     * returns the binding; this method adds no check of its own.
     */
    @NonNull
    public static TranslationBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return TranslationBindingViews.inflate(inflater, parent, attachToParent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

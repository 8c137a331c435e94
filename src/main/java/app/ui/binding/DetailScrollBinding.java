package app.ui.binding;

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
}

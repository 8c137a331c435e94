/*
 * Binds a card view that already exists to its icon, title and subtitle children, and throws when
 * any of them is absent. bind checks the three ids one after another and hands the views to the
 * constructor; getRoot returns the card itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obdarel.R;

public final class CardItemBinding implements ViewBinding {

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    public CardItemBinding(@NonNull CardView cardView, @NonNull ImageView iconImage,
            @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.cardView = cardView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return cardView;
    }

    /**
     * Lookups run in the order icon, title, subtitle, so only the first absent id is reported,
     * with the id's resource name in the message. rootView must be a CardView, or the final cast
     * throws ClassCastException after all three views were found.
     */
    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        // findChildViewById searches the descendants of rootView, not rootView itself. Its return
        // type is generic, so a view of another class under this id fails with ClassCastException
        // at this assignment.
        ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.iconImage);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.iconImage)));
        }
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.titleText)));
        }
        TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitleText);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(R.id.subtitleText)));
        }
        return new CardItemBinding((CardView) rootView, iconImage, titleText, subtitleText);
    }
}

/*
 * Holds a card, its check box and two text views as final fields, which the constructor stores
 * unchanged. getRoot returns the card, so the card is the view a caller attaches to a parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CheckableCardBinding implements ViewBinding {

    @NonNull
    public final CardView cardView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    public CheckableCardBinding(@NonNull CardView cardView, @NonNull CheckBox checkBox,
            @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.cardView = cardView;
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return cardView;
    }
}

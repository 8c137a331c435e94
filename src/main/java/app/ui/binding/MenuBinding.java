/*
 * Binds the menu hub screen: a bottom navigation bar, a header button and title, four tabs each
 * with a container, icon and label, a friends banner, an ad container, a pro badge and a frame for
 * the current screen. inflate creates the layout with no parent and hands it to bind, which
 * resolves the ids one by one and throws on the first one that is absent. The private constructor
 * runs only after all nineteen lookups succeed, so a MenuBinding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obdarel.R;

/** The menu hub's views (layout activity_menu). */
public final class MenuBinding implements ViewBinding {
    /**
     * Private, unlike the other fields; callers read it through getRoot, which returns it as a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final View headerButton;

    @NonNull
    public final TextView titleText;

    /**
     * The tab containers are typed only as View, so callers can set click listeners or visibility
     * on them but need a cast for anything more specific.
     */
    @NonNull
    public final View homeTab;

    @NonNull
    public final View ideasTab;

    @NonNull
    public final View historyTab;

    @NonNull
    public final View aiFriendsTab;

    /**
     * Icons and labels are declared ImageView and TextView, so bind casts each lookup to that type
     * as it assigns it.
     */
    @NonNull
    public final ImageView homeIcon;

    @NonNull
    public final ImageView ideasIcon;

    @NonNull
    public final ImageView historyIcon;

    @NonNull
    public final ImageView aiFriendsIcon;

    @NonNull
    public final TextView homeLabel;

    @NonNull
    public final TextView ideasLabel;

    @NonNull
    public final TextView historyLabel;

    @NonNull
    public final TextView aiFriendsLabel;

    @NonNull
    public final View aiFriendsBanner;

    @NonNull
    public final View adContainer;

    @NonNull
    public final View proBadge;

    /**
     * The only child typed as FrameLayout, so callers can add child views to it without a cast.
     */
    @NonNull
    public final FrameLayout screenFrame;

    /**
     * Takes the views in the same order that bind resolves them. Only bind calls it, after every
     * null check has passed.
     */
    private MenuBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView bottomNavigation, @NonNull View headerButton, @NonNull TextView titleText, @NonNull View homeTab, @NonNull View ideasTab, @NonNull View historyTab, @NonNull View aiFriendsTab, @NonNull ImageView homeIcon, @NonNull ImageView ideasIcon, @NonNull ImageView historyIcon, @NonNull ImageView aiFriendsIcon, @NonNull TextView homeLabel, @NonNull TextView ideasLabel, @NonNull TextView historyLabel, @NonNull TextView aiFriendsLabel, @NonNull View aiFriendsBanner, @NonNull View adContainer, @NonNull View proBadge, @NonNull FrameLayout screenFrame) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.headerButton = headerButton;
        this.titleText = titleText;
        this.homeTab = homeTab;
        this.ideasTab = ideasTab;
        this.historyTab = historyTab;
        this.aiFriendsTab = aiFriendsTab;
        this.homeIcon = homeIcon;
        this.ideasIcon = ideasIcon;
        this.historyIcon = historyIcon;
        this.aiFriendsIcon = aiFriendsIcon;
        this.homeLabel = homeLabel;
        this.ideasLabel = ideasLabel;
        this.historyLabel = historyLabel;
        this.aiFriendsLabel = aiFriendsLabel;
        this.aiFriendsBanner = aiFriendsBanner;
        this.adContainer = adContainer;
        this.proBadge = proBadge;
        this.screenFrame = screenFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater builds no layout params for the root, so the root's own
        // layout_ attributes take effect only once a container supplies params. The false flag has
        // no effect here because there is nothing to attach to.
        return bind(inflater.inflate(R.layout.activity_menu, null, false));
    }

    @NonNull
    public static MenuBinding bind(@NonNull View rootView) {
        // Each lookup is followed at once by its check, so a layout lacking several ids reports
        // only the first of them in this order, starting with bottomNavigation. A view of the
        // wrong class fails the cast on assignment with ClassCastException instead.
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, R.id.bottomNavigation);
        if (bottomNavigation == null) throw missing(rootView, R.id.bottomNavigation);
        View headerButton = ViewBindings.findChildViewById(rootView, R.id.headerButton);
        if (headerButton == null) throw missing(rootView, R.id.headerButton);
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (titleText == null) throw missing(rootView, R.id.titleText);
        View homeTab = ViewBindings.findChildViewById(rootView, R.id.homeTab);
        if (homeTab == null) throw missing(rootView, R.id.homeTab);
        View ideasTab = ViewBindings.findChildViewById(rootView, R.id.ideasTab);
        if (ideasTab == null) throw missing(rootView, R.id.ideasTab);
        View historyTab = ViewBindings.findChildViewById(rootView, R.id.historyTab);
        if (historyTab == null) throw missing(rootView, R.id.historyTab);
        View aiFriendsTab = ViewBindings.findChildViewById(rootView, R.id.aiFriendsTab);
        if (aiFriendsTab == null) throw missing(rootView, R.id.aiFriendsTab);
        ImageView homeIcon = ViewBindings.findChildViewById(rootView, R.id.homeIcon);
        if (homeIcon == null) throw missing(rootView, R.id.homeIcon);
        ImageView ideasIcon = ViewBindings.findChildViewById(rootView, R.id.ideasIcon);
        if (ideasIcon == null) throw missing(rootView, R.id.ideasIcon);
        ImageView historyIcon = ViewBindings.findChildViewById(rootView, R.id.historyIcon);
        if (historyIcon == null) throw missing(rootView, R.id.historyIcon);
        ImageView aiFriendsIcon = ViewBindings.findChildViewById(rootView, R.id.aiFriendsIcon);
        if (aiFriendsIcon == null) throw missing(rootView, R.id.aiFriendsIcon);
        TextView homeLabel = ViewBindings.findChildViewById(rootView, R.id.homeLabel);
        if (homeLabel == null) throw missing(rootView, R.id.homeLabel);
        TextView ideasLabel = ViewBindings.findChildViewById(rootView, R.id.ideasLabel);
        if (ideasLabel == null) throw missing(rootView, R.id.ideasLabel);
        TextView historyLabel = ViewBindings.findChildViewById(rootView, R.id.historyLabel);
        if (historyLabel == null) throw missing(rootView, R.id.historyLabel);
        TextView aiFriendsLabel = ViewBindings.findChildViewById(rootView, R.id.aiFriendsLabel);
        if (aiFriendsLabel == null) throw missing(rootView, R.id.aiFriendsLabel);
        View aiFriendsBanner = ViewBindings.findChildViewById(rootView, R.id.aiFriendsBanner);
        if (aiFriendsBanner == null) throw missing(rootView, R.id.aiFriendsBanner);
        View adContainer = ViewBindings.findChildViewById(rootView, R.id.adContainer);
        if (adContainer == null) throw missing(rootView, R.id.adContainer);
        View proBadge = ViewBindings.findChildViewById(rootView, R.id.proBadge);
        if (proBadge == null) throw missing(rootView, R.id.proBadge);
        FrameLayout screenFrame = ViewBindings.findChildViewById(rootView, R.id.screenFrame);
        if (screenFrame == null) throw missing(rootView, R.id.screenFrame);
        // The root must be a LinearLayout. This cast runs only after all nineteen lookups pass, so
        // a missing child is reported before a wrong root type.
        return new MenuBinding((LinearLayout) rootView, bottomNavigation, headerButton, titleText, homeTab, ideasTab, historyTab, aiFriendsTab, homeIcon, ideasIcon, historyIcon, aiFriendsIcon, homeLabel, ideasLabel, historyLabel, aiFriendsLabel, aiFriendsBanner, adContainer, proBadge, screenFrame);
    }

    /**
     * Builds the exception but does not throw it; callers write throw missing(...) so that each
     * failing branch visibly ends there. The message carries the id's full resource name, read
     * from the view's Resources.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Inflates the translation layout and keeps its root, two inner layouts, a tab strip, a toolbar
 * and a pager as final fields. inflate fetches each child with findViewById and passes the results
 * straight to the constructor, which stores them; getRoot returns the root layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obdarel.R;

public final class TabPagerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager2 viewPager;

    public TabPagerBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout bodyLayout,
            @NonNull ConstraintLayout footerLayout, @NonNull TabLayout tabLayout,
            @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /** Inflates layout activity_translation (the translator host). */
    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout_ attributes wait for the container that adds
        // it.
        View root = inflater.inflate(R.layout.activity_translation, null, false);
        // The layout must hold all five ids, because these results are stored without a null
        // check. findViewById also matches the root itself, and each result's type is inferred
        // from the constructor parameter, so a view of the wrong class fails with
        // ClassCastException here.
        return new TabPagerBinding((ConstraintLayout) root, root.findViewById(R.id.bodyLayout),
                root.findViewById(R.id.footerLayout), root.findViewById(R.id.tabLayout),
                root.findViewById(R.id.toolbar), root.findViewById(R.id.viewPager));
    }
}

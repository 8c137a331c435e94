package app.ui;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * The view-model component as HiltViewModelFactory reads it: one map from a view model's class
 * name to the provider that builds it.
 */
public abstract class ViewModelComponentBase implements ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /**
     * Subclasses build the map here. getHiltViewModelMap only forwards to it, so Hilt sees exactly
     * what this returns.
     */
    public abstract Map<String, Provider<ViewModel>> viewModelMap();

    @Override
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        return viewModelMap();
    }
}

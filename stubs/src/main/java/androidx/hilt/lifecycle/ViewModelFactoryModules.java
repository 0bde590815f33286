// Plain stand-in for androidx.hilt 1.0.0-alpha (hilt-lifecycle-viewmodel), which no registry
// serves: gives Hilt activities and fragments a default ViewModel factory that builds each view
// model through the *_AssistedFactory that its *_HiltModule binds under the class name.
package androidx.hilt.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultActivityViewModelFactory;
import dagger.hilt.android.internal.lifecycle.DefaultFragmentViewModelFactory;
import dagger.multibindings.IntoSet;
import java.util.Map;
import javax.inject.Provider;

public final class ViewModelFactoryModules {

  private ViewModelFactoryModules() {
  }

  static ViewModelProvider.Factory factory(SavedStateRegistryOwner owner, Bundle defaultArgs,
      Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> factories) {
    return new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
      @NonNull
      @Override
      @SuppressWarnings("unchecked")
      protected <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass,
          @NonNull SavedStateHandle handle) {
        Provider<ViewModelAssistedFactory<? extends ViewModel>> factory = factories.get(modelClass.getName());
        if (factory == null) {
          // A class with no bound assisted factory throws here, whereas the factory in
          // androidx.hilt passes such a class to its default saved-state view model factory.
          throw new IllegalStateException("No assisted factory for " + modelClass.getName());
        }
        return (T) factory.get().create(handle);
      }
    };
  }

  @Module
  @InstallIn(ActivityComponent.class)
  public static final class ActivityModule {
    @Provides
    @IntoSet
    @DefaultActivityViewModelFactory
    static ViewModelProvider.Factory provideFactory(Activity activity,
        Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> factories) {
      return factory((SavedStateRegistryOwner) activity, activity.getIntent() != null ? activity.getIntent().getExtras() : null, factories);
    }
  }

  @Module
  @InstallIn(FragmentComponent.class)
  public static final class FragmentModule {
    @Provides
    @IntoSet
    @DefaultFragmentViewModelFactory
    static ViewModelProvider.Factory provideFactory(Fragment fragment,
        Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> factories) {
      return factory(fragment, fragment.getArguments(), factories);
    }
  }
}

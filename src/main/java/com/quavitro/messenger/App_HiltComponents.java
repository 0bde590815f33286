/*
 * Builds the Dagger component tree that Hilt uses for this app. ApplicationC is the
 * singleton-scoped root. Under it sit ActivityRetainedC and ServiceC. ActivityC hangs off
 * ActivityRetainedC, and FragmentC and ViewC hang off ActivityC. ViewWithFragmentC hangs off
 * FragmentC. Each parent includes a builder module whose @Binds exposes the child's Dagger Builder
 * as the matching Hilt builder type, and the parent implements the entry point that Hilt's
 * component managers use to fetch that builder. API client modules sit at the root and ViewModel
 * modules at the retained-activity level, so both are visible to every activity and fragment below
 * them.
 */
package com.quavitro.messenger;

import androidx.hilt.lifecycle.ViewModelFactoryModules;

import com.quavitro.messenger.account.fragments.AccountFragment_GeneratedInjector;
import com.quavitro.messenger.activities.QuaviTroMainActivity_GeneratedInjector;
import com.quavitro.messenger.activities.SplashActivity_GeneratedInjector;
import com.quavitro.messenger.conversation.services.translation.di.module.TranslationApiClientModule;
import com.quavitro.messenger.conversation.ui.activities.ConversationActivity_GeneratedInjector;
import com.quavitro.messenger.conversation.ui.fragments.ConversationFragment_GeneratedInjector;
import com.quavitro.messenger.conversation.ui.translation.activity.TranslationSettingsActivity_GeneratedInjector;
import com.quavitro.messenger.conversation.ui.translation.fragments.TranslationSettingsFragment_GeneratedInjector;
import com.quavitro.messenger.conversation.ui.translation.viewmodels.LanguagesViewModel_HiltModule;
import com.quavitro.messenger.conversation.ui.translation.viewmodels.TranslationSettingsViewModel_HiltModule;
import com.quavitro.messenger.conversation.ui.translation.viewmodels.TranslationViewModel_HiltModule;
import com.quavitro.messenger.core.authentication.services.di.module.TokenApiClientModule;
import com.quavitro.messenger.core.utils.service.di.module.ApiClientModule;
import com.quavitro.messenger.login.activities.LoginActivity_GeneratedInjector;
import com.quavitro.messenger.login.services.di.module.AuthenticationClientModule;
import com.quavitro.messenger.login.viewmodels.ConnectionErrorViewModel_HiltModule;
import com.quavitro.messenger.login.viewmodels.LoginViewModel_HiltModule;
import com.quavitro.messenger.login.viewmodels.ResetPasswordViewModel_HiltModule;
import com.quavitro.messenger.login.viewmodels.SignUpViewModel_HiltModule;
import com.quavitro.messenger.login.viewmodels.WalkThroughViewModel_HiltModule;
import com.quavitro.messenger.onboarding.activities.OnBoardingActivity_GeneratedInjector;
import com.quavitro.messenger.onboarding.services.di.module.ExpertiseApiClientModule;
import com.quavitro.messenger.onboarding.viewmodels.ExpertiseViewModel_HiltModule;
import com.quavitro.messenger.onboarding.viewmodels.PersonalInformationViewModel_HiltModule;
import com.quavitro.messenger.onboarding.viewmodels.SpokenLanguagesViewModel_HiltModule;
import com.quavitro.messenger.profile.di.module.GraphQLClientModule;
import com.quavitro.messenger.profile.ui.activities.ProfileActivity_GeneratedInjector;
import com.quavitro.messenger.profile.ui.fragments.ProfileFragment_GeneratedInjector;
import com.quavitro.messenger.profile.ui.viewmodels.ProfileViewModel_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ApplicationComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class App_HiltComponents {
  /**
   * The private constructor blocks instances, so the class only groups the nested component
   * declarations.
   */
  private App_HiltComponents() {
  }

  /**
   * Listing FragmentC as a subcomponent makes it a child of any component that includes this
   * module; ActivityC includes it, so fragment components see activity bindings.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    /**
     * FragmentComponentManager reaches this binding through FragmentComponentBuilderEntryPoint,
     * which ActivityC implements.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * ActivityRetainedC includes this module, so each activity component is created under the
   * retained component and inherits its ViewModel bindings.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * FragmentC includes this module, so views built with a fragment context get a component below
   * that fragment's component.
   */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * ApplicationC includes this module, so the retained component is a direct child of the root and
   * outlives individual activity instances across configuration changes.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * ApplicationC includes this module, so service components see only application-level bindings
   * and never activity or fragment ones.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * ActivityC includes this module, so views tied to an activity get a component below that
   * activity's component.
   */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @Component(
      modules = {
          ApiClientModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          AuthenticationClientModule.class,
          ExpertiseApiClientModule.class,
          GraphQLClientModule.class,
          TokenApiClientModule.class,
          TranslationApiClientModule.class
      }
  )
  @Singleton
  public abstract static class ApplicationC implements App_GeneratedInjector, ApplicationComponent, HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
  }

  /**
   * Every ViewModel module is installed here, so ViewModel bindings live at retained-activity
   * scope and resolve for both ActivityC and FragmentC below. A ViewModel whose module is not
   * listed has no binding anywhere in this tree.
   */
  @Subcomponent(
      modules = {
          ConnectionErrorViewModel_HiltModule.class,
          ExpertiseViewModel_HiltModule.class,
          LanguagesViewModel_HiltModule.class,
          LoginViewModel_HiltModule.class,
          PersonalInformationViewModel_HiltModule.class,
          ProfileViewModel_HiltModule.class,
          ResetPasswordViewModel_HiltModule.class,
          SignUpViewModel_HiltModule.class,
          SpokenLanguagesViewModel_HiltModule.class,
          TranslationSettingsViewModel_HiltModule.class,
          TranslationViewModel_HiltModule.class,
          WalkThroughViewModel_HiltModule.class,
          ActivityCBuilderModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, GeneratedComponent {
    // Extending ActivityRetainedComponentBuilder lets the @Binds in ActivityRetainedCBuilderModule
    // hand this builder out under Hilt's type.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * The two ActivityModule factory modules supply the ViewModel factory that activities use. Each
   * activity that takes injection must have its injector interface implemented here; an activity
   * absent from this list has no inject method on the component.
   * FragmentComponentBuilderEntryPoint and ViewComponentBuilderEntryPoint let Hilt create fragment
   * and view children from an activity component.
   */
  @Subcomponent(
      modules = {
          DefaultViewModelFactories.ActivityModule.class,
          ViewModelFactoryModules.ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements QuaviTroMainActivity_GeneratedInjector, SplashActivity_GeneratedInjector, ConversationActivity_GeneratedInjector, TranslationSettingsActivity_GeneratedInjector, LoginActivity_GeneratedInjector, OnBoardingActivity_GeneratedInjector, ProfileActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Extending ActivityComponentBuilder matches the type bound in ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * The fragment factory modules give fragments their own ViewModel factory while reusing
   * ViewModel bindings inherited from ActivityRetainedC. The fragment injector interfaces listed
   * on the class mark which fragments can be injected.
   */
  @Subcomponent(
      modules = {
          DefaultViewModelFactories.FragmentModule.class,
          ViewModelFactoryModules.FragmentModule.class,
          ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements AccountFragment_GeneratedInjector, ConversationFragment_GeneratedInjector, TranslationSettingsFragment_GeneratedInjector, ProfileFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Extending FragmentComponentBuilder matches the type bound in FragmentCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ViewC declares no modules, so its bindings come only from ActivityC and the components above
   * it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * ViewWithFragmentC declares no modules either, so it sees only what FragmentC and its ancestors
   * provide.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * ServiceC declares no modules and sits directly under ApplicationC, so a service can inject
   * only application-level bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Extending ServiceComponentBuilder matches the type bound in ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}

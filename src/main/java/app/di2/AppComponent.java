/*
 * Root injector that creates the activity and fragment components, each from its own module.
 */
package app.di2;

import di.provider.ActivityModule;
import di.provider.FragmentModule;

public interface AppComponent {
    ActivityComponent activityComponent(ActivityModule activityModule);

    FragmentComponent fragmentComponent(FragmentModule module);
}

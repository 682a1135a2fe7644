/*
 * Activity-scoped component over ServerComponent and ActivityModule whose only job is injecting
 * MainActivity; it exposes nothing to dependents.
 */
package com.ixriRen.tagReader.di.component;

import com.ixriRen.tagReader.MainActivity;
import com.ixriRen.tagReader.di.PerActivity;
import com.ixriRen.tagReader.di.module.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ServerComponent.class, modules = ActivityModule.class)
public interface MainComponent {
    void inject(MainActivity activity);
}

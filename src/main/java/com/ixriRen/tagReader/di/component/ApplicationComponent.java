/*
 * Singleton root component configured by ApplicationModule that injects the application class. It
 * exposes context, resources, event bus and job manager so ServerComponent can depend on it.
 */
package com.ixriRen.tagReader.di.component;

import android.content.Context;
import android.content.res.Resources;

import com.birbit.android.jobqueue.JobManager;
import com.ixriRen.tagReader.Ei_tagApplication;
import com.ixriRen.tagReader.di.module.ApplicationModule;

import dagger.Component;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    void inject(Ei_tagApplication application);

    Context context();

    Resources resources();

    EventBus eventBus();

    JobManager jobManager();
}

/*
 * Supplies process-wide objects built from one Application: the application as Context, its
 * resources, the default event bus, a job manager, and the device's android id. Of these, only the
 * android id may be null.
 */
package com.ixriRen.tagReader.di.module;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import de.greenrobot.event.EventBus;

/**
 * Application-wide provisions: one of each for the whole process.
 */
@Module
public class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Context context() {
        // This is the application itself, so the context outlives any activity.
        return application;
    }

    @Provides
    @Singleton
    public Resources resources() {
        return application.getResources();
    }

    @Provides
    @Singleton
    public EventBus eventBus() {
        // This is the library's default bus, so code that calls EventBus.getDefault() directly
        // shares it.
        return EventBus.getDefault();
    }

    @Provides
    @Singleton
    public JobManager jobManager() {
        // Default job queue settings, built around the application.
        return new JobManager(new Configuration.Builder(application).build());
    }

    @Provides
    @Singleton
    @Nullable
    public String androidId() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

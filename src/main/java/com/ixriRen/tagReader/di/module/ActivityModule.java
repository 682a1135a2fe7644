package com.ixriRen.tagReader.di.module;

import android.app.Activity;

import com.ixriRen.tagReader.di.PerActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the activity that the activity components are built for.
 */
@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    Activity activity() {
        return this.activity;
    }
}

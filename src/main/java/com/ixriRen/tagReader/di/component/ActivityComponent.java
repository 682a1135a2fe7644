/*
 * Activity-scoped component built on ServerComponent and ActivityModule that injects
 * ParentActivity. It also re-exposes the activity, plus the context, resources, event bus and job
 * manager it obtains from the server level.
 */
package com.ixriRen.tagReader.di.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.birbit.android.jobqueue.JobManager;
import com.ixriRen.tagReader.ParentActivity;
import com.ixriRen.tagReader.di.PerActivity;
import com.ixriRen.tagReader.di.module.ActivityModule;

import dagger.Component;

import de.greenrobot.event.EventBus;

@PerActivity
@Component(dependencies = ServerComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(ParentActivity parentActivity);

    Activity activity();

    Context context();

    Resources resources();

    EventBus eventBus();

    JobManager jobManager();
}

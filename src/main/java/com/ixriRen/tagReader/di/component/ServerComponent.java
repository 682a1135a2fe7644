/*
 * Middle component, scoped @PerServer, that depends on ApplicationComponent and republishes its
 * context, resources, event bus and job manager for activity-level components.
 */
package com.ixriRen.tagReader.di.component;

import android.content.Context;
import android.content.res.Resources;

import com.birbit.android.jobqueue.JobManager;
import com.ixriRen.tagReader.di.PerServer;

import dagger.Component;

import de.greenrobot.event.EventBus;

@PerServer
@Component(dependencies = {ApplicationComponent.class})
public interface ServerComponent {
    Context context();
    Resources resources();
    EventBus eventBus();
    JobManager jobManager();
}

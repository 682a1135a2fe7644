/*
 * Implements ActivityComponent by wiring providers once, at construction. The Builder requires an
 * ActivityModule and a ServerComponent, and initialize turns them into a chain: a cached Activity
 * feeds HttpManager and NfcManager creation, and NfcManager in turn feeds ParentActivity
 * injection. Context, Resources, EventBus and JobManager are not produced here; each of those
 * accessors forwards to the ServerComponent on every call. Callers get an instance only through
 * builder(), set both dependencies, then call build() before injecting.
 */
package com.ixriRen.tagReader.di.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import com.birbit.android.jobqueue.JobManager;
import com.ixriRen.tagReader.HttpManager;
import com.ixriRen.tagReader.HttpManager_Factory;
import com.ixriRen.tagReader.NfcManager;
import com.ixriRen.tagReader.NfcManager_Factory;
import com.ixriRen.tagReader.NfcManager_MembersInjector;
import com.ixriRen.tagReader.ParentActivity;
import com.ixriRen.tagReader.ParentActivity_MembersInjector;
import com.ixriRen.tagReader.di.module.ActivityModule;
import com.ixriRen.tagReader.di.module.ActivityModule_ActivityFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private MembersInjector<NfcManager> nfcManagerMembersInjector;

  /**
   * Not wrapped in ScopedProvider, so nothing is cached at this level and each get builds from the
   * shared activity.
   */
  private Provider<HttpManager> httpManagerProvider;

  private Provider<NfcManager> nfcManagerProvider;

  private MembersInjector<ParentActivity> parentActivityMembersInjector;

  private Provider<Activity> activityProvider;

  private Provider<Context> contextProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<JobManager> jobManagerProvider;

  /**
   * Private so that instances come only from Builder.build(), which has already checked both
   * dependencies.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create call captures the provider fields assigned before it. Moving
   * a line earlier would hand a null provider into the chain, for example creating
   * HttpManager_Factory before activityProvider is set.
   */
  private void initialize(final Builder builder) {
    // ScopedProvider caches the first Activity the module returns, so activity(), HttpManager and
    // NfcManager all see one instance per component.
    this.activityProvider = ScopedProvider.create(ActivityModule_ActivityFactory.create(builder.activityModule));
    this.httpManagerProvider = HttpManager_Factory.create(activityProvider);
    this.nfcManagerMembersInjector = NfcManager_MembersInjector.create(httpManagerProvider);
    // NfcManager receives the activity as a constructor argument and its HttpManager through the
    // members injector built on the line above.
    this.nfcManagerProvider = NfcManager_Factory.create(nfcManagerMembersInjector, activityProvider);
    // noOp for the AppCompatActivity supertype means only ParentActivity's own members are
    // injected, here an NfcManager.
    this.parentActivityMembersInjector = ParentActivity_MembersInjector.create(MembersInjectors.<AppCompatActivity>noOp(), nfcManagerProvider);
    this.contextProvider = new Factory<Context>() {
          // Copied from the builder when this factory is created, so later builder changes do not
          // reach this component.
          private final ServerComponent serverComponent = builder.serverComponent;
      
          @Override
          public Context get() {        
            Context returnValue = serverComponent.context();
            // ServerComponent declares context() non-nullable, so a null from it becomes an
            // immediate NullPointerException rather than being passed on; the three factories
            // below follow the same rule.
            if (returnValue == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.resourcesProvider = new Factory<Resources>() {
          private final ServerComponent serverComponent = builder.serverComponent;
      
          @Override
          public Resources get() {        
            Resources returnValue = serverComponent.resources();
            if (returnValue == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.eventBusProvider = new Factory<EventBus>() {
          private final ServerComponent serverComponent = builder.serverComponent;
      
          @Override
          public EventBus get() {        
            EventBus returnValue = serverComponent.eventBus();
            if (returnValue == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.jobManagerProvider = new Factory<JobManager>() {
          private final ServerComponent serverComponent = builder.serverComponent;
      
          @Override
          public JobManager get() {        
            JobManager returnValue = serverComponent.jobManager();
            if (returnValue == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
  }

  @Override
  public void inject(ParentActivity parentActivity) {
    // nfcManagerProvider is not wrapped in ScopedProvider, so each call builds a fresh NfcManager
    // for the activity.
    parentActivityMembersInjector.injectMembers(parentActivity);
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public Context context() {
    // Not cached: every call forwards to ServerComponent.context() and applies the null check
    // again.
    return contextProvider.get();
  }

  @Override
  public Resources resources() {
    return resourcesProvider.get();
  }

  @Override
  public EventBus eventBus() {
    return eventBusProvider.get();
  }

  @Override
  public JobManager jobManager() {
    return jobManagerProvider.get();
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ServerComponent serverComponent;
    
    private Builder() {
    }
    
    /**
     * A missing dependency fails here with IllegalStateException instead of later as a null during
     * injection.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (serverComponent == null) {
        throw new IllegalStateException("serverComponent must be set");
      }
      return new DaggerActivityComponent(this);
    }
    
    /**
     * Rejects null immediately; calling the setter again replaces the earlier module.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
    
    public Builder serverComponent(ServerComponent serverComponent) {
      if (serverComponent == null) {
        throw new NullPointerException("serverComponent");
      }
      this.serverComponent = serverComponent;
      return this;
    }
  }
}

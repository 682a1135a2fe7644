/*
 * Implements ServerComponent as a pass-through to an ApplicationComponent. Each of the four
 * accessors calls the matching ApplicationComponent method on every request and fails fast if that
 * method returns null. Nothing is cached at this level, so instance lifetimes are whatever the
 * application component provides. The Builder must receive an ApplicationComponent before build(),
 * and the activity-level builders then take the result as their serverComponent.
 */
package com.ixriRen.tagReader.di.component;

import android.content.Context;
import android.content.res.Resources;

import com.birbit.android.jobqueue.JobManager;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class DaggerServerComponent implements ServerComponent {
  private Provider<Context> contextProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<JobManager> jobManagerProvider;

  private DaggerServerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each anonymous factory captures the builder's ApplicationComponent when it is created. The
   * providers are built once and held for the component's lifetime.
   */
  private void initialize(final Builder builder) {
    this.contextProvider = new Factory<Context>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;
      
          @Override
          public Context get() {        
            Context returnValue = applicationComponent.context();
            // ApplicationComponent methods are non-nullable, so a null return throws
            // NullPointerException here instead of reaching the activity components; the other
            // three factories do the same.
            if (returnValue == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.resourcesProvider = new Factory<Resources>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;
      
          @Override
          public Resources get() {        
            Resources returnValue = applicationComponent.resources();
            if (returnValue == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.eventBusProvider = new Factory<EventBus>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;
      
          @Override
          public EventBus get() {        
            EventBus returnValue = applicationComponent.eventBus();
            if (returnValue == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.jobManagerProvider = new Factory<JobManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;
      
          @Override
          public JobManager get() {        
            JobManager returnValue = applicationComponent.jobManager();
            if (returnValue == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
  }

  @Override
  public Context context() {
    // Forwards to ApplicationComponent.context() each time; the other three accessors behave the
    // same way.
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
    private ApplicationComponent applicationComponent;
    
    private Builder() {
    }
    
    /**
     * A missing applicationComponent fails with IllegalStateException; there is no default.
     */
    public ServerComponent build() {
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerServerComponent(this);
    }
    
    /**
     * Null throws NullPointerException at once; a second call overwrites the first.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}

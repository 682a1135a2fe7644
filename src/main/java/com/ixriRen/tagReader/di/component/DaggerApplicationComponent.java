/*
 * Serves ApplicationComponent's context, resources, event bus and job manager, and injects the
 * application. initialize wraps each ApplicationModule method in a ScopedProvider, so nothing is
 * built until it is first asked for, and later calls get the same object. The android id provider
 * feeds the members injector used by inject. Instances come only from Builder, which refuses a
 * missing or null module.
 */
package com.ixriRen.tagReader.di.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.birbit.android.jobqueue.JobManager;
import com.ixriRen.tagReader.Ei_tagApplication;
import com.ixriRen.tagReader.Ei_tagApplication_MembersInjector;
import com.ixriRen.tagReader.di.module.ApplicationModule;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

/**
 * Implements ApplicationComponent. Every provision is @Singleton, so each one is built on its
 * first get() from ApplicationModule and kept by a ScopedProvider.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> contextProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<JobManager> jobManagerProvider;

  private Provider<String> androidIdProvider;

  private MembersInjector<Ei_tagApplication> ei_tagApplicationMembersInjector;

  /**
   * Private: the only way in is Builder.build, which has already checked the module.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each factory copies the builder's module into its own field while initialize runs, so later
    // changes to the builder do not reach the component.
    this.contextProvider = ScopedProvider.create(new Factory<Context>() {
          private final ApplicationModule module = builder.applicationModule;

          @Override
          public Context get() {
            Context provided = module.context();
            // A null from a module method fails on that get() with NullPointerException, so
            // nothing is kept.
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            }
            return provided;
          }
        });
    this.resourcesProvider = ScopedProvider.create(new Factory<Resources>() {
          private final ApplicationModule module = builder.applicationModule;

          @Override
          public Resources get() {
            Resources provided = module.resources();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            }
            return provided;
          }
        });
    this.eventBusProvider = ScopedProvider.create(new Factory<EventBus>() {
          private final ApplicationModule module = builder.applicationModule;

          @Override
          public EventBus get() {
            EventBus provided = module.eventBus();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            }
            return provided;
          }
        });
    this.jobManagerProvider = ScopedProvider.create(new Factory<JobManager>() {
          private final ApplicationModule module = builder.applicationModule;

          @Override
          public JobManager get() {
            JobManager provided = module.jobManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            }
            return provided;
          }
        });
    // In this class, only the members injector below uses this provider.
    this.androidIdProvider = ScopedProvider.create(new Factory<String>() {
          private final ApplicationModule module = builder.applicationModule;

          @Override
          public String get() {
            // @Nullable provision: a device without an id gives null.
            return module.androidId();
          }
        });
    // The no-op injector stands for Application, which has nothing to inject; the provider
    // supplies the android id for Ei_tagApplication.
    this.ei_tagApplicationMembersInjector = Ei_tagApplication_MembersInjector.create(MembersInjectors.<Application>noOp(), androidIdProvider);
  }

  @Override
  public void inject(Ei_tagApplication application) {
    // Ei_tagApplication calls this right after build to fill its members.
    ei_tagApplicationMembersInjector.injectMembers(application);
  }

  @Override
  public Context context() {
    // Each accessor hands out the scoped instance, which is built on the first call.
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
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Fails fast with IllegalStateException when applicationModule() was never called.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module is refused here with NullPointerException, before build can see it.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}

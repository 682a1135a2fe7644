/*
 * Implements MainComponent with the same provider chain as the activity component. A cached
 * Activity feeds HttpManager and NfcManager, and NfcManager is injected into ParentActivity's
 * members, which MainActivity reuses. It exposes no accessors, only inject. Its Builder insists on
 * both an ActivityModule and a ServerComponent before build() succeeds, and the private
 * constructor runs initialize once.
 */
package com.ixriRen.tagReader.di.component;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.ixriRen.tagReader.HttpManager;
import com.ixriRen.tagReader.HttpManager_Factory;
import com.ixriRen.tagReader.MainActivity;
import com.ixriRen.tagReader.NfcManager;
import com.ixriRen.tagReader.NfcManager_Factory;
import com.ixriRen.tagReader.NfcManager_MembersInjector;
import com.ixriRen.tagReader.ParentActivity;
import com.ixriRen.tagReader.ParentActivity_MembersInjector;
import com.ixriRen.tagReader.di.module.ActivityModule;
import com.ixriRen.tagReader.di.module.ActivityModule_ActivityFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  private MembersInjector<NfcManager> nfcManagerMembersInjector;

  private Provider<HttpManager> httpManagerProvider;

  private Provider<NfcManager> nfcManagerProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<ParentActivity> parentActivityMembersInjector;

  private Provider<Activity> activityProvider;

  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // One cached Activity per component instance, shared by every HttpManager and NfcManager this
    // component creates.
    this.activityProvider = ScopedProvider.create(ActivityModule_ActivityFactory.create(builder.activityModule));
    this.httpManagerProvider = HttpManager_Factory.create(activityProvider);
    this.nfcManagerMembersInjector = NfcManager_MembersInjector.create(httpManagerProvider);
    // Depends on the two fields assigned just above, so it must stay after them.
    this.nfcManagerProvider = NfcManager_Factory.create(nfcManagerMembersInjector, activityProvider);
    this.parentActivityMembersInjector = ParentActivity_MembersInjector.create(MembersInjectors.<AppCompatActivity>noOp(), nfcManagerProvider);
    // Delegating means MainActivity receives exactly what ParentActivity's injector sets, the
    // NfcManager, and nothing more.
    this.mainActivityMembersInjector = MembersInjectors.delegatingTo(parentActivityMembersInjector);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // Each call builds a new NfcManager through the unscoped factory chain.
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ServerComponent serverComponent;
    
    private Builder() {
    }
    
    /**
     * Fails with IllegalStateException when either dependency was never set.
     */
    public MainComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (serverComponent == null) {
        throw new IllegalStateException("serverComponent must be set");
      }
      return new DaggerMainComponent(this);
    }
    
    /**
     * Null is rejected at once with a NullPointerException named after the parameter.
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

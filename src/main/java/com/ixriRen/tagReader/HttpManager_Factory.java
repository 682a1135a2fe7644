/*
 * Supplies a new HttpManager for each get call, built from whatever Activity the provider returns;
 * HttpManager casts it to MainActivity, so it must be one.
 */
package com.ixriRen.tagReader;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpManager_Factory implements Factory<HttpManager> {
  private final Provider<Activity> activityProvider;

  public HttpManager_Factory(Provider<Activity> activityProvider) {  
    this.activityProvider = activityProvider;
  }

  @Override
  public HttpManager get() {    
    return new HttpManager(activityProvider.get());
  }

  public static Factory<HttpManager> create(Provider<Activity> activityProvider) {  
    return new HttpManager_Factory(activityProvider);
  }
}

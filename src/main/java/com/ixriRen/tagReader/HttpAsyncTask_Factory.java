/*
 * Builds each HttpAsyncTask in two steps: the constructor receives a HttpManager and a Context
 * taken from their providers, then the members injector runs on the finished object before it is
 * returned. create only wraps the three dependencies, and no instance is cached, so each get call
 * yields a new task.
 */
package com.ixriRen.tagReader;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpAsyncTask_Factory implements Factory<HttpAsyncTask> {
  private final MembersInjector<HttpAsyncTask> membersInjector;
  private final Provider<HttpManager> httpManagerProvider;
  private final Provider<Context> contextProvider;

  public HttpAsyncTask_Factory(
      MembersInjector<HttpAsyncTask> membersInjector,
      Provider<HttpManager> httpManagerProvider,
      Provider<Context> contextProvider) {  
    this.membersInjector = membersInjector;
    this.httpManagerProvider = httpManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpAsyncTask get() {    
    HttpAsyncTask instance = new HttpAsyncTask(httpManagerProvider.get(), contextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HttpAsyncTask> create(
      MembersInjector<HttpAsyncTask> membersInjector,
      Provider<HttpManager> httpManagerProvider,
      Provider<Context> contextProvider) {  
    return new HttpAsyncTask_Factory(membersInjector, httpManagerProvider, contextProvider);
  }
}

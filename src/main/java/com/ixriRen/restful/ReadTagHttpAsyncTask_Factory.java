/*
 * Builds ReadTagHttpAsyncTask instances for Dagger. Each get() creates a new task from the current
 * HttpManager and Context providers. The members injector then runs on it before the task is
 * returned. create is the static entry point that wires the three dependencies.
 */
package com.ixriRen.restful;

import android.content.Context;

import com.ixriRen.tagReader.HttpManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadTagHttpAsyncTask_Factory implements Factory<ReadTagHttpAsyncTask> {
  private final MembersInjector<ReadTagHttpAsyncTask> membersInjector;
  private final Provider<HttpManager> httpManagerProvider;
  private final Provider<Context> contextProvider;

  public ReadTagHttpAsyncTask_Factory(
      MembersInjector<ReadTagHttpAsyncTask> membersInjector,
      Provider<HttpManager> httpManagerProvider,
      Provider<Context> contextProvider) {
    this.membersInjector = membersInjector;
    this.httpManagerProvider = httpManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReadTagHttpAsyncTask get() {
    // A fresh task is built on every call, since an AsyncTask instance can be executed only once.
    ReadTagHttpAsyncTask instance =
        new ReadTagHttpAsyncTask(httpManagerProvider.get(), contextProvider.get());
    // Member injection runs after construction, so injected fields are set on the already-built
    // instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ReadTagHttpAsyncTask> create(
      MembersInjector<ReadTagHttpAsyncTask> membersInjector,
      Provider<HttpManager> httpManagerProvider,
      Provider<Context> contextProvider) {
    return new ReadTagHttpAsyncTask_Factory(membersInjector, httpManagerProvider, contextProvider);
  }
}

/*
 * A Dagger members injector that fills NfcManager's package-visible httpManager field from a
 * provider. NfcManager_Factory calls it once after construction, and it rejects a null instance.
 */
package com.ixriRen.tagReader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NfcManager_MembersInjector implements MembersInjector<NfcManager> {
  private final Provider<HttpManager> httpManagerProvider;

  public NfcManager_MembersInjector(Provider<HttpManager> httpManagerProvider) {
    this.httpManagerProvider = httpManagerProvider;
  }

  @Override
  public void injectMembers(NfcManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.httpManager = httpManagerProvider.get();
  }

  public static MembersInjector<NfcManager> create(Provider<HttpManager> httpManagerProvider) {
    return new NfcManager_MembersInjector(httpManagerProvider);
  }
}

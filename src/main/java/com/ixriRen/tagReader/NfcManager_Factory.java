/*
 * A Dagger factory that builds an NfcManager and then injects its fields. Both constructor
 * arguments come from the same Activity provider, and member injection runs before the instance is
 * returned. As a result, callers never receive an NfcManager whose httpManager is still null.
 */
package com.ixriRen.tagReader;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NfcManager_Factory implements Factory<NfcManager> {
  private final MembersInjector<NfcManager> membersInjector;

  private final Provider<Activity> activityAndMainActivityProvider;

  public NfcManager_Factory(
      MembersInjector<NfcManager> membersInjector,
      Provider<Activity> activityAndMainActivityProvider) {
    this.membersInjector = membersInjector;
    this.activityAndMainActivityProvider = activityAndMainActivityProvider;
  }

  @Override
  public NfcManager get() {
    NfcManager instance =
        new NfcManager(activityAndMainActivityProvider.get(), activityAndMainActivityProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NfcManager> create(
      MembersInjector<NfcManager> membersInjector,
      Provider<Activity> activityAndMainActivityProvider) {
    return new NfcManager_Factory(membersInjector, activityAndMainActivityProvider);
  }
}

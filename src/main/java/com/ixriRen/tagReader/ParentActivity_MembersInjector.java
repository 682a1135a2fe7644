/*
 * A Dagger members injector for ParentActivity. It runs the AppCompatActivity injector first, then
 * sets nfcManager from its provider. Each call asks the provider again, so the NfcManager is
 * shared only if the provider is scoped to do so.
 */
package com.ixriRen.tagReader;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParentActivity_MembersInjector implements MembersInjector<ParentActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<NfcManager> nfcManagerProvider;

  public ParentActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<NfcManager> nfcManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.nfcManagerProvider = nfcManagerProvider;
  }

  @Override
  public void injectMembers(ParentActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype is injected before the subclass field, which keeps the order base class first.
    supertypeInjector.injectMembers(instance);
    instance.nfcManager = nfcManagerProvider.get();
  }

  public static MembersInjector<ParentActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<NfcManager> nfcManagerProvider) {
    return new ParentActivity_MembersInjector(supertypeInjector, nfcManagerProvider);
  }
}

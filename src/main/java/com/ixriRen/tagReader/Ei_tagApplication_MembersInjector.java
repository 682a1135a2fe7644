/*
 * Injects an Ei_tagApplication by first running the injector for the Application supertype. It
 * then stores a fresh value from the String provider into the static androidId field, which each
 * injection overwrites for the whole process.
 */
package com.ixriRen.tagReader;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Ei_tagApplication_MembersInjector
    implements MembersInjector<Ei_tagApplication> {
  private final MembersInjector<Application> supertypeInjector;
  private final Provider<String> androidIdProvider;

  public Ei_tagApplication_MembersInjector(
      MembersInjector<Application> supertypeInjector,
      Provider<String> androidIdProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.androidIdProvider = androidIdProvider;
  }

  @Override
  public void injectMembers(Ei_tagApplication instance) {
    // Fails fast on null before touching either injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    Ei_tagApplication.androidId = androidIdProvider.get();
  }

  public static MembersInjector<Ei_tagApplication> create(
      MembersInjector<Application> supertypeInjector,
      Provider<String> androidIdProvider) {  
    return new Ei_tagApplication_MembersInjector(supertypeInjector, androidIdProvider);
  }
}

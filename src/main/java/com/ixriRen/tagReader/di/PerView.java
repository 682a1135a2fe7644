/*
 * Runtime-retained javax.inject scope annotation usable on components and bindings.
 */
package com.ixriRen.tagReader.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerView {
}

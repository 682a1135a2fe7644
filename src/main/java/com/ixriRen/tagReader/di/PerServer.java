/*
 * Runtime-retained injection scope carried by ServerComponent, between application and activity
 * levels.
 */
package com.ixriRen.tagReader.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerServer {
}

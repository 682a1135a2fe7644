/*
 * Lets a holder hand out its dependency component of type C.
 */
package com.ixriRen.tagReader.di;

public interface HasComponent<C> {
    C getComponent();
}

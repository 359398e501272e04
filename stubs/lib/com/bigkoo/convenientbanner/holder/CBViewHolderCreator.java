/*
 * Stand-in for com.bigkoo:convenientbanner 2.x, which no registry serves: only the members this
 * app calls.
 */
package com.bigkoo.convenientbanner.holder;

/** Makes a new Holder for each banner page. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}

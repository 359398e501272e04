/*
 * Stand-in for com.bigkoo:convenientbanner 2.x, which no registry serves: only the members this
 * app calls.
 */
package com.bigkoo.convenientbanner.listener;

/** Hears a tap on a banner page. */
public interface OnItemClickListener {
    void onItemClick(int position);
}

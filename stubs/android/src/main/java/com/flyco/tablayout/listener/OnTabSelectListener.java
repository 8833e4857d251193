// Stand-in for com.flyco.tablayout.listener.OnTabSelectListener (no registry serves it): told when
// a tap makes another tab current, or taps the current one again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

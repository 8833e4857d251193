// Stand-in for com.flyco.tablayout.SlidingTabLayout (no registry serves it): one text tab per page
// of a support ViewPager, titled by the pager adapter's getPageTitle. The current tab follows the
// pager, and a tap on a tab shows its page.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabStrip {

    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrent(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Reads the page titles from the pager adapter again. */
    public void notifyDataSetChanged() {
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // A null adapter gives no tabs here; FlycoTabLayout's setViewPager throws
        // IllegalStateException instead.
        CharSequence[] titles = new CharSequence[adapter == null ? 0 : adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = adapter.getPageTitle(i);
        }
        current = viewPager.getCurrentItem();
        setTabs(titles);
    }

    @Override
    void onTabClick(int position) {
        viewPager.setCurrentItem(position);
    }
}

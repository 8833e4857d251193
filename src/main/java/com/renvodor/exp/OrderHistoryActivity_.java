/*
 * Binds the order-history views to fields inherited from OrderHistoryActivity and forwards clicks
 * on the back control to onViewClicked, using the AndroidAnnotations view-change notifier.
 * onCreate registers the activity with injector and then sets the layout. Every setContentView
 * overload calls notifyViewChanged, which runs onViewChanged to look up the views and then
 * initViews.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvodor.adapter.PullToRefreshLayout;
import com.renvodor.adapter.PullableListView;

public final class OrderHistoryActivity_
    extends OrderHistoryActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void injectAnnotations(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; inside onCreate that is injector.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews v) {
        // findViewById yields null for an id missing from the layout, so these fields can be null.
        historyList = ((PullableListView) v.internalFindViewById(R.id.list_history));
        refreshLayout = ((PullToRefreshLayout) v.internalFindViewById(R.id.refresh_view));
        noDataLayout = ((RelativeLayout) v.internalFindViewById(R.id.rl_history_nodate));
        titleView = ((TextView) v.internalFindViewById(R.id.tv_history_title));
        View backView = v.internalFindViewById(R.id.layout_orderhistory_back);
        if (backView != null) {
            backView.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    OrderHistoryActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        // Called after all fields are assigned so that initViews can use them; any later
        // setContentView call runs it again.
        initViews();
    }

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so injector is current only
        // while this activity registers.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        injectAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        // This must follow registration. Otherwise notifyViewChanged would find no listener and
        // nothing would be bound.
        setContentView(R.layout.activity_orderhistory);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

}

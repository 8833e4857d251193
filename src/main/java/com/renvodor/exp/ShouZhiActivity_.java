/*
 * Binds the views of the activity_shouzhi layout into fields inherited from ShouZhiBaseActivity,
 * then calls loadData. During super.onCreate, onCreate makes this activity's own notifier the
 * current one, so the listener registered in bindAnnotations attaches to it; afterwards it
 * restores the previous notifier and sets the layout. Each setContentView overload calls the
 * superclass and then fires notifyViewChanged. That triggers onViewChanged, which looks up views
 * by id, wires the back click to onViewClicked and starts loading.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renvodor.adapter.PullToRefreshLayout;
import com.renvodor.adapter.PullableListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShouZhiActivity_ extends ShouZhiBaseActivity implements HasViews, OnViewChangedListener {
    
    /**
     * Per-instance notifier; onViewChanged only runs when this notifier is told that the content
     * view has changed.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInstance = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // Registration must happen before super.onCreate, while annotationHelper is the current
        // notifier, or this activity would never receive onViewChanged.
        bindAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInstance);
        // Setting the layout here, after the swap is undone, is what fires the binding and the
        // loadData call.
        setContentView(R.layout.activity_shouzhi);
    }
    
    private void bindAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }
    
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }
    
    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }
    
    @Override
    public void onViewChanged(HasViews hasViews) {
        // These three fields are assigned before loadData runs below, so loadData can use them;
        // findViewById yields null for an id missing from the layout.
        listView = ((PullableListView) hasViews.internalFindViewById(R.id.list_shouzhi));
        refreshLayout = ((PullToRefreshLayout) hasViews.internalFindViewById(R.id.refresh_shouzhi));
        noDataLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_shouzhi_nodate));
        View view_layoutShouzhiBack = hasViews.internalFindViewById(R.id.layout_shouzhi_back);
        // The back view is optional, so a listener is attached only when the layout contains it.
        if (view_layoutShouzhiBack!= null) {
            view_layoutShouzhiBack.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    ShouZhiActivity_.this.onViewClicked(view);
                }
            });
        }
        loadData();
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects decides T, so pairing an id with the wrong
        // view type fails with ClassCastException where the result is used.
        return ((T) findViewById(id));
    }
}

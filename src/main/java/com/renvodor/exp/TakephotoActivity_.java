/*
 * Binds the views of the activity_takephoto layout into fields inherited from
 * TakephotoBaseActivity, routes clicks to onViewClicked, and then calls loadData. onCreate makes
 * this activity's own notifier the current one while super.onCreate runs, so that bindAnnotations
 * registers this activity with it; the previous notifier is restored afterwards and the layout is
 * set. Each setContentView overload calls the superclass and then fires notifyViewChanged, which
 * runs onViewChanged.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TakephotoActivity_ extends TakephotoBaseActivity implements HasViews, OnViewChangedListener {
    
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround super.onCreate; listeners registered in that window attach to
        // annotationHelper instead of the previous notifier.
        OnViewChangedNotifier previousInstance = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        bindAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInstance);
        // Setting the layout after the swap is undone is what triggers onViewChanged and therefore
        // loadData.
        setContentView(R.layout.activity_takephoto);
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
        // All five fields are assigned before loadData below; oneLayout and photoGrid are only
        // stored and get no listener here.
        backLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_visitcarry_back));
        sureText = ((TextView) hasViews.internalFindViewById(R.id.tv_visitcarry_sure));
        yesLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_visitcarry_yes));
        oneLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_visitcarry_one));
        photoGrid = ((GridView) hasViews.internalFindViewById(R.id.noScrollgridview));
        // Each clickable view is optional and gets a listener only if present; the sure text, yes
        // layout and back layout all pass the clicked view itself to the one onViewClicked
        // handler.
        if (sureText!= null) {
            sureText.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    TakephotoActivity_.this.onViewClicked(view);
                }
            });
        }
        if (yesLayout!= null) {
            yesLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    TakephotoActivity_.this.onViewClicked(view);
                }
            });
        }
        if (backLayout!= null) {
            backLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    TakephotoActivity_.this.onViewClicked(view);
                }
            });
        }
        // loadData runs on every content-view change, after the fields and listeners have been
        // set.
        loadData();
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T comes from the caller, so an id paired with the wrong view type fails
        // with ClassCastException where the result is used.
        return ((T) findViewById(id));
    }
}

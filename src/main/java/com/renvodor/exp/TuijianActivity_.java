/*
 * Binds the views of the activity_tuijian layout into fields inherited from TuijianBaseActivity,
 * routes the share and back clicks to onViewClicked, and then calls loadData. onCreate makes this
 * activity's own notifier the current one while super.onCreate runs, then restores the previous
 * notifier and sets the layout. Each setContentView overload calls the superclass and then fires
 * notifyViewChanged, which runs onViewChanged.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuijianActivity_ extends TuijianBaseActivity implements HasViews, OnViewChangedListener {
    
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInstance = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // Registering before super.onCreate, while annotationHelper is current, is what later
        // makes notifyViewChanged reach onViewChanged.
        bindAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInstance);
        setContentView(R.layout.activity_tuijian);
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
        // These text fields are filled before loadData runs below; an id missing from the layout
        // leaves its field null.
        longClickText = ((TextView) hasViews.internalFindViewById(R.id.tv_tuijian_longclick));
        numText = ((TextView) hasViews.internalFindViewById(R.id.tv_tuijian_num));
        codeText = ((TextView) hasViews.internalFindViewById(R.id.tv_tuijian_code));
        // The share and back views are only looked up locally and are used just to attach click
        // listeners.
        View view_llTuijianShare = hasViews.internalFindViewById(R.id.ll_tuijian_share);
        View view_layoutTuijianBack = hasViews.internalFindViewById(R.id.layout_tuijian_back);
        // Both listeners are optional and go to the same onViewClicked, which receives the clicked
        // view.
        if (view_llTuijianShare!= null) {
            view_llTuijianShare.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    TuijianActivity_.this.onViewClicked(view);
                }
            });
        }
        if (view_layoutTuijianBack!= null) {
            view_layoutTuijianBack.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    TuijianActivity_.this.onViewClicked(view);
                }
            });
        }
        // Data loading starts only after the fields and listeners are in place.
        loadData();
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a mismatched id fails with
        // ClassCastException at the call site.
        return ((T) findViewById(id));
    }
}

/*
 * Binds signEditText and countView into fields inherited from QianMingActivity and forwards clicks
 * on a confirm view and a back view to onViewClicked. onCreate registers this activity with
 * injector and then sets activity_qianming. Each setContentView overload calls notifyViewChanged,
 * which runs onViewChanged to bind the views and then initViews.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public final class QianMingActivity_
    extends QianMingActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void injectAnnotations(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate has just made current, which is injector.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews v) {
        signEditText = ((EditText) v.internalFindViewById(R.id.et_qianming));
        countView = ((TextView) v.internalFindViewById(R.id.tv_qianming_num));
        // The confirm and back views are looked up but not stored, and only those present in the
        // layout get a listener.
        View confirmView = v.internalFindViewById(R.id.bt_qianming_confirm);
        View backView = v.internalFindViewById(R.id.layout_qianming_back);
        if (confirmView!= null) {
            confirmView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both listeners call the same onViewClicked with the clicked view as
                    // argument.
                    QianMingActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QianMingActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        // Runs after binding, and again on any later setContentView.
        initViews();
    }

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved notifier is restored after super.onCreate, so injector is current only during
        // registration.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        injectAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        // This must follow registration so that notifyViewChanged reaches onViewChanged.
        setContentView(R.layout.activity_qianming);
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

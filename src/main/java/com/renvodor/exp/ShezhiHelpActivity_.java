/*
 * Binds backLayout and contentEditText into fields inherited from ShezhiHelpActivity and forwards
 * clicks on the back layout and a submit view to onViewClicked. onCreate registers this activity
 * with injector before setting activity_shezhihelp. Every setContentView overload then calls
 * notifyViewChanged, which runs onViewChanged.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class ShezhiHelpActivity_
    extends ShezhiHelpActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void injectAnnotations(Bundle savedInstanceState) {
        // This registration lands on injector because onCreate has made it the current notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews v) {
        // The field is null if the layout lacks the id, and its listener is then skipped below.
        backLayout = ((LinearLayout) v.internalFindViewById(R.id.layout_shezhihelp_back));
        contentEditText = ((EditText) v.internalFindViewById(R.id.send_content_editText));
        // Held only locally to receive a listener.
        View submitButton = v.internalFindViewById(R.id.bt_fankui_tijiao);
        if (backLayout!= null) {
            backLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiHelpActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiHelpActivity_.this.onViewClicked(view);
                }

            }
            );
        }
    }

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        injectAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Follows registration so that the notify reaches onViewChanged.
        setContentView(R.layout.activity_shezhihelp);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent installs the content, so the lookups find the new views.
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

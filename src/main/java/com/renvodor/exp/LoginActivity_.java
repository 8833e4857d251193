/*
 * Subclass of LoginActivity that inflates activity_login and binds the phone and password
 * EditTexts into the parent's telEdit and passwordEdit fields. Clicks on the login button, the
 * forget text and the register row go to the parent's onViewClicked. onCreate registers this
 * instance with its own notifier, and each setContentView overload fires it, so onViewChanged
 * binds the views and then calls initViews.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // During init_ and super.onCreate, registrations attach to this instance's notifier; the
        // previous notifier comes back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies through the instance's own notifier, so binding
        // still happens after the swap is undone.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The two EditTexts are the only views kept. A missing id leaves its field null without
        // error.
        telEdit = ((EditText) hasViews.internalFindViewById(R.id.et_login_tel));
        passwordEdit = ((EditText) hasViews.internalFindViewById(R.id.et_login_password));
        View view_bt_login_ok = hasViews.internalFindViewById(R.id.bt_login_ok);
        View view_tv_login_forget = hasViews.internalFindViewById(R.id.tv_login_forget);
        View view_ll_login_toregist = hasViews.internalFindViewById(R.id.ll_login_toregist);
        // Listeners are attached only to views that were found, and all three forward to the same
        // onViewClicked with the clicked view.
        if (view_bt_login_ok!= null) {
            view_bt_login_ok.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (view_tv_login_forget!= null) {
            view_tv_login_forget.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (view_ll_login_toregist!= null) {
            view_ll_login_toregist.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        // Called last, so it sees telEdit and passwordEdit already assigned.
        initViews();
    }

}

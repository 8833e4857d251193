/*
 * Binds the registration screen's inputs, buttons, image and step layouts to fields inherited from
 * RegisterActivity, and forwards clicks on eight controls to onViewClicked. onCreate registers
 * this activity with injector and then sets activity_register. Each setContentView overload calls
 * notifyViewChanged, which runs onViewChanged to look up the views, attach the listeners and
 * finally call initViews.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RegisterActivity_
    extends RegisterActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Notifier whose notifyViewChanged calls back into onViewChanged once this activity has
     * registered with it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void injectAnnotations(Bundle savedInstanceState) {
        // Registers with the current notifier, which is injector only between the two
        // replaceNotifier calls in onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews v) {
        // Each view is cast to its widget type. An id missing from the layout leaves the field
        // null, and a view of another type throws ClassCastException here.
        sendCodeButton = ((Button) v.internalFindViewById(R.id.bt_regist_sendcode));
        telInput = ((EditText) v.internalFindViewById(R.id.et_register_tel));
        smsCodeInput = ((EditText) v.internalFindViewById(R.id.et_register_smscode));
        codeInput = ((EditText) v.internalFindViewById(R.id.et_register_code));
        tipView = ((TextView) v.internalFindViewById(R.id.tv_register_tishi));
        codeImage = ((ImageView) v.internalFindViewById(R.id.image_register_code));
        registerLayout = ((LinearLayout) v.internalFindViewById(R.id.ll_register));
        okButton = ((Button) v.internalFindViewById(R.id.bt_register_ok));
        toRegisterLayout = ((LinearLayout) v.internalFindViewById(R.id.ll_register_toregist));
        stepOneLayout = ((LinearLayout) v.internalFindViewById(R.id.ll_regist_one));
        stepTwoLayout = ((LinearLayout) v.internalFindViewById(R.id.ll_regist_two));
        loginPasswordInput = ((EditText) v.internalFindViewById(R.id.et_shezhi_denglupassword));
        surePasswordInput = ((EditText) v.internalFindViewById(R.id.et_sure_password));
        agreeCheckBox = ((CheckBox) v.internalFindViewById(R.id.cb_regist));
        nextLayout = ((LinearLayout) v.internalFindViewById(R.id.ll_registershezhipassword_next));
        backLayout = ((LinearLayout) v.internalFindViewById(R.id.layout_registershezhipassword_back));
        // These two views are kept only in locals and are looked up just to receive click
        // listeners.
        View noticeLayout = v.internalFindViewById(R.id.ll_regist_yhxz);
        View noticeView = v.internalFindViewById(R.id.tv_regist_xuzhi);
        // Each listener is attached only when its view exists, so a layout lacking a control skips
        // it instead of throwing NullPointerException.
        if (okButton!= null) {
            okButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All eight listeners pass the clicked view to the same onViewClicked.
                    RegisterActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (toRegisterLayout!= null) {
            toRegisterLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (backLayout!= null) {
            backLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (nextLayout!= null) {
            nextLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (codeImage!= null) {
            codeImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (noticeLayout!= null) {
            noticeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (noticeView != null) {
            noticeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        // Called after the fields are bound and the listeners attached, so initViews can rely on
        // them; it runs again on each later setContentView.
        initViews();
    }

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        // This is an unchecked cast to the caller's type, so a type mismatch surfaces at the
        // explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previously current notifier. It is restored after
        // super.onCreate, so later registrations do not land on injector.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        injectAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Set after registration, so the notify inside setContentView reaches this activity and
        // binds the views.
        setContentView(R.layout.activity_register);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content view in any way rebinds all fields.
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

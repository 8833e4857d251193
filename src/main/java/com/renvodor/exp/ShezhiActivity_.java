/*
 * Binds layouts and versionView to fields inherited from ShezhiActivity and forwards clicks on
 * twelve controls to its onViewClicked. Six clickable views are looked up only as locals and the
 * rest are kept in fields. settingsLayout, aboutContentLayout and versionView are bound but get no
 * listener. onCreate registers this activity with injector and then sets activity_shezhi. Each
 * setContentView overload calls notifyViewChanged, which runs onViewChanged and then initViews.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ShezhiActivity_
    extends ShezhiActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Notifier that calls onViewChanged when notifyViewChanged is invoked while this activity is
     * registered with it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void injectAnnotations(Bundle savedInstanceState) {
        // Attaches to the current notifier, which during onCreate is injector.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews v) {
        // An id absent from the layout leaves its field null, and the null checks below then skip
        // its listener.
        verificationLayout = ((RelativeLayout) v.internalFindViewById(R.id.verification));
        modifyPasswordLayout = ((RelativeLayout) v.internalFindViewById(R.id.rl_modified_password));
        helpLayout = ((RelativeLayout) v.internalFindViewById(R.id.rl_help));
        aboutLayout = ((RelativeLayout) v.internalFindViewById(R.id.rl_shezhi_guanyu));
        // Bound for the superclass to use; none of these three gets a click listener here.
        settingsLayout = ((LinearLayout) v.internalFindViewById(R.id.ll_shezhi));
        aboutContentLayout = ((LinearLayout) v.internalFindViewById(R.id.shezhi_guanyu));
        aboutBackLayout = ((LinearLayout) v.internalFindViewById(R.id.layout_shezhiguanyu_back));
        backLayout = ((LinearLayout) v.internalFindViewById(R.id.layout_shezhi_back));
        versionView = ((TextView) v.internalFindViewById(R.id.tv_update_version));
        // These six are looked up only to attach listeners and are not stored.
        View exitButton = v.internalFindViewById(R.id.bt_shezhi_tuichu);
        View bindingLayout = v.internalFindViewById(R.id.rl_shezhi_bangding);
        View payPasswordLayout = v.internalFindViewById(R.id.rl_shezhi_paypassword);
        View updateLayout = v.internalFindViewById(R.id.rl_home_update);
        View contactsLayout = v.internalFindViewById(R.id.rl_home_contacts);
        View insuranceLayout = v.internalFindViewById(R.id.rl_shezhi_baoxian);
        // Every listener passes the clicked view to the same onViewClicked.
        if (verificationLayout!= null) {
            verificationLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (modifyPasswordLayout!= null) {
            modifyPasswordLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (helpLayout!= null) {
            helpLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (aboutLayout!= null) {
            aboutLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (aboutBackLayout!= null) {
            aboutBackLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (backLayout!= null) {
            backLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (exitButton!= null) {
            exitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (bindingLayout!= null) {
            bindingLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (payPasswordLayout!= null) {
            payPasswordLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (updateLayout!= null) {
            updateLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (contactsLayout!= null) {
            contactsLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (insuranceLayout!= null) {
            insuranceLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShezhiActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        // Runs once all fields are bound and all listeners attached. A later setContentView
        // repeats both the binding and this call.
        initViews();
    }

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        // This is an unchecked cast, so a type mismatch surfaces at the explicit casts in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the current notifier and puts it back after super.onCreate, so injector is current
        // only while this activity registers.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        injectAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        // This must come after registration. Otherwise notifyViewChanged would call no listener
        // and no field would be bound.
        setContentView(R.layout.activity_shezhi);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify after the parent has installed the content, so the new views
        // exist when onViewChanged looks them up.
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

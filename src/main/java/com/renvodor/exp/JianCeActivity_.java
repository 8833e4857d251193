/*
 * Subclass of JianCeActivity that inflates activity_jiance and binds its views into the parent's
 * fields. These are the bg, xuanzhuan and title images, the error and info texts, a start button,
 * and five status rows (line, loca, location, socket, push); each row has a button, a layout, a
 * picture and a name text. Binding runs in onViewChanged, reached from every setContentView
 * overload through a notifier that onCreate registers this instance with. All six buttons send
 * clicks to the parent's onViewClicked, and initViews runs once the fields and listeners are in
 * place.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JianCeActivity_ extends JianCeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance alone, so its events reach only listeners registered while it was
     * current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, anything that registers through the static
        // registerOnViewChangedListener attaches to this instance's notifier. Restoring
        // previousNotifier afterwards limits that to this creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored, yet the event still reaches
        // this instance. That works because the overrides call onViewChangedNotifier_ directly
        // rather than the static current notifier.
        setContentView(com.renvodor.exp.R.layout.activity_jiance);
    }

    @Override
    public void setContentView(final int layoutResID) {
        // Notifies only after the content is installed, so the lookups can find the new views.
        // Calling any overload again rebinds all fields and reruns initViews.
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
        // Registers with whichever notifier is current. Called from onCreate, that is
        // onViewChangedNotifier_; called at any other time, it would register elsewhere.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast fails with ClassCastException if the layout gives the id another view type. A
        // missing id just leaves the field null.
        bgImage = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.im_jiance_bg));
        xuanzhuanImage = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.im_jiance_xuanzhuan));
        titleImage = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.im_jiance_title));
        errorText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_jiance_error));
        infoText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_jiance_info));
        toStartButton = ((Button) hasViews.internalFindViewById(com.renvodor.exp.R.id.bt_jiance_tostart));
        lineStatButton = ((Button) hasViews.internalFindViewById(com.renvodor.exp.R.id.bt_line_stat));
        locaStatButton = ((Button) hasViews.internalFindViewById(com.renvodor.exp.R.id.bt_loca_stat));
        locationStatButton = ((Button) hasViews.internalFindViewById(com.renvodor.exp.R.id.bt_location_stat));
        socketStatButton = ((Button) hasViews.internalFindViewById(com.renvodor.exp.R.id.bt_socket_stat));
        pushStatButton = ((Button) hasViews.internalFindViewById(com.renvodor.exp.R.id.bt_push_stat));
        // The five row layouts, pictures and name texts get no listeners here; only the row
        // buttons are clickable through this class.
        lineStatLayout = ((LinearLayout) hasViews.internalFindViewById(com.renvodor.exp.R.id.ll_line_stat));
        linePicImage = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.im_line_pic));
        lineNameText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_line_name));
        locaStatLayout = ((LinearLayout) hasViews.internalFindViewById(com.renvodor.exp.R.id.ll_loca_stat));
        locaPicImage = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.im_loca_pic));
        locaNameText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_loca_name));
        locationStatLayout = ((LinearLayout) hasViews.internalFindViewById(com.renvodor.exp.R.id.ll_location_stat));
        locationPicImage = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.im_location_pic));
        locationNameText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_location_name));
        socketStatLayout = ((LinearLayout) hasViews.internalFindViewById(com.renvodor.exp.R.id.ll_socket_stat));
        socketPicImage = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.im_socket_pic));
        socketNameText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_socket_name));
        pushStatLayout = ((LinearLayout) hasViews.internalFindViewById(com.renvodor.exp.R.id.ll_push_stat));
        pushPicImage = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.im_push_pic));
        pushNameText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_push_name));
        // All six buttons share one handler, so the parent can tell the sources apart only by the
        // view passed in.
        if (toStartButton!= null) {
            toStartButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    JianCeActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (lineStatButton!= null) {
            lineStatButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    JianCeActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (locaStatButton!= null) {
            locaStatButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    JianCeActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (locationStatButton!= null) {
            locationStatButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    JianCeActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (socketStatButton!= null) {
            socketStatButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    JianCeActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (pushStatButton!= null) {
            pushStatButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    JianCeActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        // Runs last, after all 26 fields are assigned and the listeners attached.
        initViews();
    }

}

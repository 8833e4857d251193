/*
 * Subclass of KuaiJianInfoActivity that inflates activity_kuaijianinfo and binds its views into
 * the parent's fields: price, time, order, status and distance texts, F and S name and address
 * texts, remarks, and a voice layout with two images. Clicks on the back layout, the
 * bt_kjInfo_qiang button and the voice layout go to the parent's onViewClicked. onCreate registers
 * this instance with its own notifier. Each setContentView overload fires it, which runs
 * onViewChanged and then initViews.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KuaiJianInfoActivity_ extends KuaiJianInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made by init_ and super.onCreate go to this instance's notifier; the
        // previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers binding through the overridden setContentView; the fields are null until it
        // returns.
        setContentView(com.renvodor.exp.R.layout.activity_kuaijianinfo);
    }

    @Override
    public void setContentView(final int layoutResID) {
        // The content is installed before notifying, so the lookups see the new views. A second
        // call rebinds everything and reruns initViews.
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
        // T comes from the call site, so the type is checked only by the casts in onViewChanged.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave their fields null; a view of another type throws ClassCastException at
        // its cast.
        totalPriceText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_totalPrice));
        yuyueTimeText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_yuyueTime));
        orderNoText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_orderNo));
        downTimeText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_downTime));
        orderTypeText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_orderType));
        statusText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_zhuangtai));
        distanceText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_distance));
        allDistanceText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_allDistance));
        fnameText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_Fname));
        faddressText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_Faddress));
        snameText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_Sname));
        saddressText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_Saddress));
        remarksText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_kjInfo_remarks));
        // The voice layout is both stored in a field and made clickable, while the two voice
        // images are stored without listeners.
        voiceLayout = ((RelativeLayout) hasViews.internalFindViewById(com.renvodor.exp.R.id.mRl_kuaijianinfo_voice));
        voiceImage = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.iv_voice_detailimage));
        voiceAnimImage = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.iv_voice_detailimage_anim));
        View view_layout_kjInfo_back = hasViews.internalFindViewById(com.renvodor.exp.R.id.layout_kjInfo_back);
        // The back layout and the qiang button are not kept in fields; they are looked up only to
        // attach listeners.
        View view_bt_kjInfo_qiang = hasViews.internalFindViewById(com.renvodor.exp.R.id.bt_kjInfo_qiang);
        if (view_layout_kjInfo_back!= null) {
            view_layout_kjInfo_back.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    KuaiJianInfoActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (view_bt_kjInfo_qiang!= null) {
            view_bt_kjInfo_qiang.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    KuaiJianInfoActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        // Every listener passes the clicked view to one shared onViewClicked, which is the only
        // way the parent can tell the three apart.
        if (voiceLayout!= null) {
            voiceLayout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    KuaiJianInfoActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        // Runs after all fields and listeners are in place.
        initViews();
    }

}

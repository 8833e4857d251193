/*
 * Subclass of HistoryInfoActivity that inflates activity_historyinfo, stores its text views in the
 * parent's fields, and sends clicks on the back layout and the income text to the parent's
 * onViewClicked. onCreate registers this instance with its own notifier while the parent is being
 * created. Each setContentView overload then fires that notifier, which calls onViewChanged.
 * onViewChanged binds every field first and calls initViews last, so initViews can rely on the
 * fields being set.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryInfoActivity_ extends HistoryInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Only listeners registered while it is the static current notifier
     * receive its view-changed events.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in before init_ and super.onCreate, so
        // registrations made during them land here. The previous one is restored right after, so
        // later objects do not register with this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating fires the overridden setContentView, which triggers binding. The fields stay
        // null until this call returns.
        setContentView(R.layout.activity_historyinfo);
    }

    @Override
    public void setContentView(final int layoutResID) {
        // The notification comes after the parent has installed the content; otherwise every
        // lookup in onViewChanged would come back null. Each call rebinds all fields and runs
        // initViews again.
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

    /**
     * No type check is made here: T is inferred from the caller, and a cast in onViewChanged
     * throws ClassCastException if a view has another type.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the content view leaves its field null without error, because casting
        // null succeeds.
        createTimeText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_createTime));
        orderNoText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_orderNo));
        incomeText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_income));
        fnameText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_fname));
        ftelText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_ftel));
        faddressText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_faddress));
        laddressInfoText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_laddressInfo));
        snameText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_sname));
        stelText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_stel));
        saddressText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_saddress));
        raddressInfoText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_raddressInfo));
        typeText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_type));
        moneyText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_money));
        designPriceText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_designPrice));
        biaojiText = ((TextView) hasViews.internalFindViewById(R.id.tv_historyInfo_biaoji));
        // Looked up in the same content view as the tv_historyInfo_ ids, although its id has a
        // different prefix.
        payTypeText = ((TextView) hasViews.internalFindViewById(R.id.tv_fastinfo_paytype));
        View view_layout_historyInfo_back = hasViews.internalFindViewById(R.id.layout_historyInfo_back);
        // Listeners are attached only to views that were found, and both of them forward the
        // clicked view to the same onViewClicked.
        if (view_layout_historyInfo_back!= null) {
            view_layout_historyInfo_back.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HistoryInfoActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (incomeText!= null) {
            incomeText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HistoryInfoActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        initViews();
    }

}

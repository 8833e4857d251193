/*
 * Subclass of JinjiActivity that inflates activity_jinji. It binds the SwipeMenuListView found
 * under lv_jinji_authenticationaddemergencycontact into the parent's emergencyContactList field,
 * and sends clicks on the ll_jinji_add row and the back layout to the parent's onViewClicked. A
 * notifier that onCreate registers this instance with calls onViewChanged after each
 * setContentView, and initViews runs after binding.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JinjiActivtiy_ extends JinjiActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only init_ and super.onCreate; registrations made in that
        // window go to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Reaches onViewChanged through the overridden setContentView, so emergencyContactList is
        // null before this line.
        setContentView(R.layout.activity_jinji);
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
        // The list is the only view kept in a field. The add row and back layout are used only for
        // their listeners.
        emergencyContactList = ((SwipeMenuListView) hasViews.internalFindViewById(R.id.lv_jinji_authenticationaddemergencycontact));
        View view_ll_jinji_add = hasViews.internalFindViewById(R.id.ll_jinji_add);
        // A view missing from the layout simply gets no listener; both listeners forward to the
        // same onViewClicked.
        if (view_ll_jinji_add != null) {
            view_ll_jinji_add.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    JinjiActivtiy_.this.onViewClicked(view);
                }
            });
        }
        View view_layout_jinji_back = hasViews.internalFindViewById(R.id.layout_jinji_back);
        if (view_layout_jinji_back!= null) {
            view_layout_jinji_back.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    JinjiActivtiy_.this.onViewClicked(view);
                }
            }
            );
        }
        // Called after the list field and both listeners are set.
        initViews();
    }

}

/*
 * Subclass of MassageActivity that inflates activity_massage and binds the order and system
 * message texts and their times into the parent's fields. Clicks on the back layout and the
 * rl_orderMessage and rl_sysMessage rows go to the parent's onViewClicked. onCreate registers this
 * instance with its own notifier, each setContentView overload fires it, and onViewChanged binds
 * the views before calling initViews.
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

public final class MassageActivity_ extends MassageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap scopes registration to init_ and super.onCreate; restoring previousNotifier
        // keeps later objects from registering with this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The fields are assigned only once this call has gone through the overridden
        // setContentView.
        setContentView(R.layout.activity_massage);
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
        // The four texts are the only views kept; any missing id leaves its field null.
        orderMessageText = ((TextView) hasViews.internalFindViewById(R.id.tv_message_orderMessage));
        orderTimeText = ((TextView) hasViews.internalFindViewById(R.id.tv_message_orderTime));
        sysMessageText = ((TextView) hasViews.internalFindViewById(R.id.tv_message_sysMessage));
        sysTimeText = ((TextView) hasViews.internalFindViewById(R.id.tv_message_sysTime));
        View view_layout_message_back = hasViews.internalFindViewById(R.id.layout_message_back);
        View view_rl_orderMessage = hasViews.internalFindViewById(R.id.rl_orderMessage);
        View view_rl_sysMessage = hasViews.internalFindViewById(R.id.rl_sysMessage);
        // The back layout and both message rows receive listeners only if found, and each forwards
        // the clicked view to the one onViewClicked.
        if (view_layout_message_back!= null) {
            view_layout_message_back.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MassageActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (view_rl_orderMessage!= null) {
            view_rl_orderMessage.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MassageActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (view_rl_sysMessage!= null) {
            view_rl_sysMessage.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MassageActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        // Runs after the four text fields and three listeners are set.
        initViews();
    }

}

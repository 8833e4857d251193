/*
 * Subclass of MainActivity that inflates activity_main and binds the two tab icons and texts, the
 * status layout, icon and text, and the CustomViewpager into the parent's fields. Clicks on the
 * kuaijian_layout, the home_layout and the status text go to the parent's onViewClicked. Like the
 * other screens, it registers with a per-instance notifier in onCreate and is notified from each
 * setContentView overload. It ends binding with reload instead of initViews.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvodor.adapter.CustomViewpager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made while init_ and super.onCreate run go to this instance's notifier;
        // the previous notifier is restored straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating goes through the overridden setContentView, which binds the fields and then
        // calls reload.
        setContentView(com.renvodor.exp.R.layout.activity_main);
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
        // myTabIcon and myTabText are bound to the home_ ids, and homeTabIcon and homeTabText to
        // the kuaijian_ ids.
        myTabIcon = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.home_image));
        myTabText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.home_text));
        homeTabIcon = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.kuaijian_image));
        homeTabText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.kuaijian_text));
        statusLayout = ((RelativeLayout) hasViews.internalFindViewById(com.renvodor.exp.R.id.zhuangtai_layout));
        statusIcon = ((ImageView) hasViews.internalFindViewById(com.renvodor.exp.R.id.im_main_zhuan));
        statusText = ((TextView) hasViews.internalFindViewById(com.renvodor.exp.R.id.tv_main_kaiguan));
        // The cast needs the mainViewPager view to be a CustomViewpager or a subclass of it,
        // otherwise ClassCastException is thrown.
        viewPager = ((CustomViewpager) hasViews.internalFindViewById(com.renvodor.exp.R.id.mainViewPager));
        View view_kuaijian_layout = hasViews.internalFindViewById(com.renvodor.exp.R.id.kuaijian_layout);
        View view_home_layout = hasViews.internalFindViewById(com.renvodor.exp.R.id.home_layout);
        // The two tab layouts are looked up only to attach listeners and are not stored in fields.
        if (view_kuaijian_layout!= null) {
            view_kuaijian_layout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        if (view_home_layout!= null) {
            view_home_layout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        // statusText is both kept in a field and clickable; statusLayout and statusIcon get no
        // listener.
        if (statusText!= null) {
            statusText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onViewClicked(view);
                }
            }
            );
        }
        // Runs after every field and listener is set, and again on each later setContentView call.
        reload();
    }

}

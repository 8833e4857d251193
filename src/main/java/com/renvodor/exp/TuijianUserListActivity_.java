/*
 * Binds the recommended-user list layout to fields and click handlers inherited from
 * UserListBaseActivity. onCreate temporarily installs this instance's notifier so init_ can
 * register the activity, then sets activity_tjuserlist as the content. The notify call inside
 * setContentView runs onViewChanged, which fills the list, refresh, empty-state, label and
 * indicator fields, wires three clickable areas to onViewClick, and ends with afterViews.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvodor.adapter.PullToRefreshLayout;
import com.renvodor.adapter.PullableListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuijianUserListActivity_ extends UserListBaseActivity
	implements HasViews, OnViewChangedListener
{

	/**
	 * Private notifier for this activity; it only holds this listener because init_ runs while it
	 * is installed.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is restored right after super.onCreate, so only registrations made
		// in between go to this instance.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Must come after the notifier swap so that the view lookups below run with the listener
		// already registered.
		setContentView(R.layout.activity_tjuserlist);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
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

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Targets are declared outside this class; any id not found in the layout leaves its field
		// null.
		listView = ((PullableListView) hasViews.internalFindViewById(R.id.list_tjuser));
		refreshLayout = ((PullToRefreshLayout) hasViews.internalFindViewById(R.id.refresh_tjuser));
		noDataLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tjuser_nodate));
		userText = ((TextView) hasViews.internalFindViewById(R.id.tv_tjuser_user));
		experText = ((TextView) hasViews.internalFindViewById(R.id.tv_tjuser_exper));
		// The two indicators stay plain View references, so no cast is applied.
		userIndicator = hasViews.internalFindViewById(R.id.viewuser);
		experIndicator = hasViews.internalFindViewById(R.id.viewexper);
		View view_tjuserlist_back = hasViews.internalFindViewById(R.id.layout_tjuserlist_back);
		View view_tjuser_user = hasViews.internalFindViewById(R.id.ll_tjuser_user);
		View view_tjuser_exper = hasViews.internalFindViewById(R.id.ll_tjuser_exper);
		// Null checks leave an area without a listener when the layout lacks it, rather than
		// failing.
		if (view_tjuserlist_back != null) {
			view_tjuserlist_back.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					TuijianUserListActivity_.this.onViewClick(view);
				}

			}
			);
		}
		if (view_tjuser_user != null) {
			view_tjuser_user.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					TuijianUserListActivity_.this.onViewClick(view);
				}

			}
			);
		}
		if (view_tjuser_exper != null) {
			view_tjuser_exper.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					TuijianUserListActivity_.this.onViewClick(view);
				}

			}
			);
		}
		// Called last so afterViews sees every field above assigned.
		afterViews();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast; a mismatched view type throws ClassCastException at the caller's
		// assignment.
		return((T) findViewById(id));
	}

}

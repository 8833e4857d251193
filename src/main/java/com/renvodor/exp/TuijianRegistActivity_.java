/*
 * Binds the registration screen's layout to fields and click handlers inherited from
 * RegistBaseActivity. onCreate installs this instance's OnViewChangedNotifier while init_
 * registers the activity as its listener. Setting activity_tuijianregist as the content then fires
 * onViewChanged, which looks up the views, routes four clicks to onViewClick and calls afterViews.
 * Any later setContentView call repeats that binding.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuijianRegistActivity_ extends RegistBaseActivity
	implements HasViews, OnViewChangedListener
{

	/**
	 * Belongs to this instance only; it reaches this activity because init_ runs while it is the
	 * installed notifier.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in the field's notifier makes the registration in init_ land on it rather than
		// on whichever notifier was installed before; the old one is put back once super.onCreate
		// returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after the notifier is restored; setContentView notifies through the
		// field directly, so the binding still reaches this activity.
		setContentView(R.layout.activity_tuijianregist);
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
		// Assigns fields not declared in this class; an id missing from the layout leaves its
		// field null.
		showImage = ((ImageView) hasViews.internalFindViewById(R.id.im_tjregist_show));
		gzedText = ((TextView) hasViews.internalFindViewById(R.id.tv_tjregist_gzed));
		canceledText = ((TextView) hasViews.internalFindViewById(R.id.tv_tjregist_canceled));
		tuijianedText = ((TextView) hasViews.internalFindViewById(R.id.tv_tjregist_tuijianed));
		tjexperText = ((TextView) hasViews.internalFindViewById(R.id.tv_tjregist_tjexper));
		View view_tjregist_toShare = hasViews.internalFindViewById(R.id.tv_tjregist_toShare);
		View view_tjregist_back = hasViews.internalFindViewById(R.id.layout_tjregist_back);
		View view_bt_tjregist_tjuser = hasViews.internalFindViewById(R.id.bt_tjregist_tjuser);
		View view_bt_tjregist_tjexper = hasViews.internalFindViewById(R.id.bt_tjregist_tjexper);
		// A missing view is skipped here instead of throwing; the remaining buttons are still
		// wired.
		if (view_tjregist_toShare != null) {
			view_tjregist_toShare.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					TuijianRegistActivity_.this.onViewClick(view);
				}

			}
			);
		}
		if (view_tjregist_back != null) {
			view_tjregist_back.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					TuijianRegistActivity_.this.onViewClick(view);
				}

			}
			);
		}
		if (view_bt_tjregist_tjuser != null) {
			view_bt_tjregist_tjuser.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					TuijianRegistActivity_.this.onViewClick(view);
				}

			}
			);
		}
		if (view_bt_tjregist_tjexper != null) {
			view_bt_tjregist_tjexper.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					TuijianRegistActivity_.this.onViewClick(view);
				}

			}
			);
		}
		// Runs after every lookup and listener above, so afterViews can rely on the fields being
		// set.
		afterViews();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast, so asking for the wrong view type fails with ClassCastException where
		// the result is assigned.
		return((T) findViewById(id));
	}

}

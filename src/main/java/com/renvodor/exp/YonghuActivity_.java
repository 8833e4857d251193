/*
 * Binds YonghuActivity's WebView and back view once activity_yonghu is set, then runs initViews.
 * onCreate registers the activity with its own notifier while the parent onCreate runs, then
 * restores the previous one. Each setContentView overload notifies afterward, which triggers
 * onViewChanged.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YonghuActivity_
  extends YonghuActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  
  private void registerNotifier(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.webView = ((WebView)hasViews.internalFindViewById(R.id.web_ksyxz));
    View backView = hasViews.internalFindViewById(R.id.layout_yonghu_back);
    // This is null when the layout lacks the id, and then no click handler is set.
    if (backView != null)
    {
      backView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          YonghuActivity_.this.onViewClick(view);
        }
      });
    }
    // Called after binding, so initViews can use webView; it runs again on every later
    // setContentView call.
    initViews();
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapped in so registerNotifier attaches this activity to its own notifier, and restored
    // after super.onCreate so other components register elsewhere.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    registerNotifier(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_yonghu);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewNotifier.notifyViewChanged(this);
  }
}

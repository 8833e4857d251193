/*
 * Binds the password-change screen's views to VerificationActivity fields and routes its clicks to
 * onViewClick. onCreate makes this activity's own notifier current, registers the activity as its
 * listener, runs the parent onCreate, restores the previous notifier and only then sets the
 * layout. Each setContentView overload calls the parent first and then notifies. That runs
 * onViewChanged, which looks up three EditText fields and attaches click handlers to two views.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerificationActivity_
  extends VerificationActivity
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
    this.editUsedPassword = ((EditText)hasViews.internalFindViewById(R.id.et_changepd_usedpassword));
    this.editNewPassword = ((EditText)hasViews.internalFindViewById(R.id.et_changepd_pdone));
    this.editConfirmPassword = ((EditText)hasViews.internalFindViewById(R.id.et_changepd_pdtwo));
    View backView = hasViews.internalFindViewById(R.id.layout_verification_back);
    View finishButton = hasViews.internalFindViewById(R.id.bt_changepd_over);
    // A layout without this id yields null, and then no listener is attached.
    if (backView != null)
    {
      backView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          VerificationActivity_.this.onViewClick(view);
        }
      });
    }
    if (finishButton != null)
    {
      finishButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          VerificationActivity_.this.onViewClick(view);
        }
      });
    }
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Registration goes to whichever notifier is current. So this one is swapped in before
    // registerNotifier and the previous one is restored right after super.onCreate; otherwise the
    // listener could land on another component's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    registerNotifier(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_verification);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Notifies only after the parent call, so the new views exist when onViewChanged looks them
    // up.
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

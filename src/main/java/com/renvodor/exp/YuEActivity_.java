/*
 * Binds the balance and withdrawal views of YuEActivity once activity_yue is set. Thirteen fields
 * are looked up, and nine clickable views all route to the same onViewClick. onCreate registers
 * this activity with its own notifier during the parent onCreate, then restores the previous
 * notifier and sets the layout. Every setContentView overload notifies after the parent call, so
 * onViewChanged reruns its lookups, listeners and initViews each time the content is replaced.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YuEActivity_
  extends YuEActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds this activity's own listener; onCreate makes it current only long enough for
   * registerNotifier to add the activity to it.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  /**
   * The saved state is not read here. The static call registers with whichever notifier is current
   * at the time.
   */
  private void registerNotifier(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Lookups return null for ids missing from the layout, and the null is stored as is; only the
    // clickable views below are null-checked.
    this.income_text = ((TextView)hasViews.internalFindViewById(R.id.tv_yue_shouru));
    this.tixian_home = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_tixian_home));
    this.tixian_layout1 = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_tixian1));
    this.tixian_layout2 = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_tixian2));
    this.tixian_money_r = ((TextView)hasViews.internalFindViewById(R.id.tv_tixian_money));
    this.tixian_money = ((EditText)hasViews.internalFindViewById(R.id.et_tixian_shurumoney));
    // Cast to TextView, which also accepts an EditText since EditText extends TextView.
    this.tixian_name = ((TextView)hasViews.internalFindViewById(R.id.et_tixian_shuruname));
    this.tixianok_money = ((TextView)hasViews.internalFindViewById(R.id.tv_tixianok_money));
    this.tixianok_account = ((TextView)hasViews.internalFindViewById(R.id.tv_tixianok_zhanghao));
    this.tixianok_time = ((TextView)hasViews.internalFindViewById(R.id.tv_tixianok_time));
    this.cb_alipay = ((CheckBox)hasViews.internalFindViewById(R.id.cb_tixian_chooseapl));
    this.cb_wechat = ((CheckBox)hasViews.internalFindViewById(R.id.cb_tixian_chooseweh));
    this.baoxianNotice = ((TextView)hasViews.internalFindViewById(R.id.tv_yue_baoxianNotice));
    // These nine views are kept only in locals, since they are needed just for attaching click
    // handlers.
    View backView = hasViews.internalFindViewById(R.id.layout_yue_back);
    View withdrawView = hasViews.internalFindViewById(R.id.ll_yue_tixian);
    View detailView = hasViews.internalFindViewById(R.id.ll_yue_mingxi);
    View withdrawBackView = hasViews.internalFindViewById(R.id.layout_tixian_back);
    View alipayView = hasViews.internalFindViewById(R.id.ll_tixian_alipay);
    View wechatView = hasViews.internalFindViewById(R.id.ll_tixian_wechat);
    View confirmButton = hasViews.internalFindViewById(R.id.bt_tixian_queren);
    View resultBackView = hasViews.internalFindViewById(R.id.layout_tixian2_back);
    View finishButton = hasViews.internalFindViewById(R.id.bt_tixianok_over);
    // All nine handlers pass the clicked view to onViewClick, so it must tell the sources apart
    // from the view it receives.
    if (backView != null)
    {
      backView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          YuEActivity_.this.onViewClick(view);
        }
      });
    }
    if (withdrawView != null)
    {
      withdrawView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          YuEActivity_.this.onViewClick(view);
        }
      });
    }
    if (detailView != null)
    {
      detailView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          YuEActivity_.this.onViewClick(view);
        }
      });
    }
    if (withdrawBackView != null)
    {
      withdrawBackView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          YuEActivity_.this.onViewClick(view);
        }
      });
    }
    if (alipayView != null)
    {
      alipayView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          YuEActivity_.this.onViewClick(view);
        }
      });
    }
    if (wechatView != null)
    {
      wechatView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          YuEActivity_.this.onViewClick(view);
        }
      });
    }
    if (confirmButton != null)
    {
      confirmButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          YuEActivity_.this.onViewClick(view);
        }
      });
    }
    if (resultBackView != null)
    {
      resultBackView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          YuEActivity_.this.onViewClick(view);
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
          YuEActivity_.this.onViewClick(view);
        }
      });
    }
    // Runs last so initViews sees every field bound and every listener attached.
    initViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Searches the current content view, so lookups made before setContentView find nothing.
    return findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapped in before registerNotifier so the registration reaches this activity's notifier, and
    // swapped back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    registerNotifier(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after the previous notifier is restored. This call notifies this activity's own
    // notifier, which runs onViewChanged.
    setContentView(R.layout.activity_yue);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Notified after the parent call so the newly set views exist when onViewChanged looks them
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

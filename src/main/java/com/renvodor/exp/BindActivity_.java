/*
 * Binds the account-binding screen's widgets and click handlers whenever a layout is set. During
 * onCreate the activity's own OnViewChangedNotifier is made the current one, so injectDependencies
 * registers this activity with it. Each setContentView overload then fires that notifier, which
 * calls back onViewChanged. onViewChanged looks up the widget fields inherited from
 * BindBaseActivity and routes nine clickable views to the inherited handleClick. It then calls
 * initViews, so initViews always sees the fields already bound.
 */
package com.renvodor.exp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindActivity_
  extends BindBaseActivity
  implements OnViewChangedListener, HasViews
{
  /**
   * Notifier owned by this activity; it reaches onViewChanged only because injectDependencies
   * registers the activity while this notifier is the current one.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  /**
   * registerOnViewChangedListener is static and adds to whichever notifier is current, so this
   * call must stay between the two replaceNotifier calls in onCreate; the saved state is not read.
   */
  private void injectDependencies(Bundle savedInstanceState)
  {
	  OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void onViewChanged(HasViews source)
  {
    // These fields are not declared here, so they come from BindBaseActivity; an id missing from
    // the current layout leaves its field null.
    this.alipayText = ((TextView)source.internalFindViewById(R.id.tv_bind_alipay));
    this.wechatText = ((TextView)source.internalFindViewById(R.id.tv_bind_wechat));
    this.oneLayout = ((LinearLayout)source.internalFindViewById(R.id.ll_bind_one));
    this.alipayLayout = ((LinearLayout)source.internalFindViewById(R.id.ll_bind_alipay2));
    this.wechatLayout = ((LinearLayout)source.internalFindViewById(R.id.ll_bind_wechat2));
    this.boundAlipayText = ((TextView)source.internalFindViewById(R.id.tv_binded_alipaynum));
    this.boundWechatText = ((TextView)source.internalFindViewById(R.id.tv_binded_wechatnum));
    this.bindWechatButton = ((Button)source.internalFindViewById(R.id.bt_bind_wechat));
    this.unbindWechatButton = ((Button)source.internalFindViewById(R.id.bt_unbind_wechat));
    this.bindAlipayButton = ((Button)source.internalFindViewById(R.id.bt_bind_alipay));
    this.unbindAlipayButton = ((Button)source.internalFindViewById(R.id.bt_unbind_alipay));
    // These five views only need click wiring, so they stay local instead of being stored.
    View backView = source.internalFindViewById(R.id.layout_bind_back);
    View alipayRowView = source.internalFindViewById(R.id.rl_bind_alipay);
    View wechatRowView = source.internalFindViewById(R.id.rl_bind_wechat);
    View alipayBackView = source.internalFindViewById(R.id.layout_bind_alipayback2);
    View wechatBackView = source.internalFindViewById(R.id.layout_bind_wechatback2);
    // A listener is attached only when its view exists in the layout; all nine forward to the same
    // handleClick, which must tell the views apart itself.
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view) {
        	handleClick(view);
        }
      });
    }
    if (alipayRowView != null) {
      alipayRowView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view) {
        	handleClick(view);
        }
      });
    }
    if (wechatRowView != null) {
      wechatRowView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view) {
        	handleClick(view);
        }
      });
    }
    if (alipayBackView != null) {
      alipayBackView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view) {
        	handleClick(view);
        }
      });
    }
    if (wechatBackView != null) {
      wechatBackView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view) {
        	handleClick(view);
        }
      });
    }
    if (unbindAlipayButton != null) {
      unbindAlipayButton.setOnClickListener(new View.OnClickListener()
    {

        public void onClick(View view) {
        	handleClick(view);
        }
      });
    }
    if (unbindWechatButton != null) {
      unbindWechatButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view) {
        	handleClick(view);
        }
      });
    }
    if (bindAlipayButton != null) {
      bindAlipayButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view) {
        	handleClick(view);
        }
      });
    }
    if (bindWechatButton != null) {
      bindWechatButton.setOnClickListener(new View.OnClickListener()
      {

        @Override
        public void onClick(View view) {
        	handleClick(view);
        }
      });
    }
    // Called last so that initViews can rely on every field and listener assigned above.
    initViews();
  }

  /**
   * The cast is unchecked, so a view of the wrong type surfaces at the explicit casts in
   * onViewChanged rather than here.
   */
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public void onCreate(Bundle savedInstanceState) {
    // Install this activity's notifier while the superclass is created, then restore the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
    // Runs while this.injector is current, so the registration lands on this activity's notifier
    // and not on the one that was current before.
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged through the overridden overload below; it notifies this.injector
    // directly, so restoring the previous notifier first does not stop the binding.
    setContentView(R.layout.activity_bind);
  }

  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after super.setContentView means the new view tree exists before ids are looked
    // up; because all three overloads do this, replacing the layout rebinds every field.
    this.injector.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.injector.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.injector.notifyViewChanged(this);
  }
}

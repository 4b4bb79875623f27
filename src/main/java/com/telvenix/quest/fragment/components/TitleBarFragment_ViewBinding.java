/*
 * Binds three TitleBar views from an inflated layout into a TitleBarFragment's fields and clears
 * them again. The constructor looks each view up by id and casts it, and throws if any one is
 * missing. unbind nulls the three fields, and the binding can be unbound only once.
 */
package com.telvenix.quest.fragment.components;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.telvenix.quest.R;

public class TitleBarFragment_ViewBinding implements Unbinder {
  private TitleBarFragment target;

  @UiThread
  public TitleBarFragment_ViewBinding(TitleBarFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mTitleBar1 = Utils.findRequiredViewAsType(source, R.id.titlebar1, "field 'mTitleBar1'", TitleBar.class);
    target.mTitleBar2 = Utils.findRequiredViewAsType(source, R.id.titlebar2, "field 'mTitleBar2'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBarFragment target = this.target;
    // After the first unbind the target is null, so a second call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTitleBar1 = null;
    target.mTitleBar2 = null;
  }
}

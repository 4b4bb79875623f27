/*
 * Connects UMenu4Fragment's btnCommit and etCode to the views btn_commit and et_code under the
 * given root. Construction fails if either view is missing or of the wrong type. unbind() nulls
 * both fields and drops the target, so a second call throws IllegalStateException.
 */
package com.telvenix.quest.fragment.utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xuexiang.xui.widget.button.ButtonView;
import com.telvenix.quest.R;

public class UMenu4Fragment_ViewBinding implements Unbinder {
  private UMenu4Fragment target;

  @UiThread
  public UMenu4Fragment_ViewBinding(UMenu4Fragment target, View source) {
    this.target = target;

    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", ButtonView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UMenu4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCommit = null;
    target.etCode = null;
  }
}

/*
 * Wires UMenu8Fragment's three view fields to views found by id under the given root, checking
 * each view's type. unbind clears those fields and throws if it is called again after the target
 * has been released.
 */
package com.telvenix.quest.fragment.utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;
import com.telvenix.quest.R;

public class UMenu8Fragment_ViewBinding implements Unbinder {
  private UMenu8Fragment target;

  @UiThread
  public UMenu8Fragment_ViewBinding(UMenu8Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is absent or the
    // view is not of the requested class.
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", ActionProcessButton.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", AppCompatEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UMenu8Fragment target = this.target;
    // A second unbind finds target already nulled by the step below and throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCommit = null;
    target.etCode = null;
    target.etName = null;
  }
}

/*
 * Connects the flash-light view in the fragment's layout to the fragment's onClickFlashLight
 * handler, and removes that connection again on unbind. The constructor finds the view and
 * attaches the listener; unbind drops both the target and the listener.
 */
package com.telvenix.quest.fragment.expands.qrcode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.quest.R;

public class CustomCaptureFragment_ViewBinding implements Unbinder {
  private CustomCaptureFragment target;

  private View flashLightView;

  @UiThread
  public CustomCaptureFragment_ViewBinding(CustomCaptureFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_flash_light, "method 'onClickFlashLight'");
    flashLightView = view;
    // The debouncing listener ignores clicks that arrive too close together, so rapid taps call
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFlashLight(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    flashLightView.setOnClickListener(null);
    flashLightView = null;
  }
}

/*
 * Wires the QR code producing fragment's views and clicks to its layout. The constructor looks up
 * fourteen views by resource id and stores them in the fragment's fields. It then finds six
 * buttons and routes each click to the fragment's single OnClick method. unbind must be called
 * once, after the constructor, to null those fields and detach the listeners, so that the fragment
 * no longer holds the views and the buttons no longer hold the fragment.
 */
package com.telvenix.quest.fragment.expands.qrcode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.quest.R;

public class QRCodeProduceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private QRCodeProduceFragment target;

  /**
   * Each view7f... field keeps one button found in the constructor, so unbind can remove that same
   * listener later; view7f0a0108 holds the btn_save view.
   */
  private View view7f0a0108;

  private View view7f0a00cb;

  private View view7f0a00cc;

  private View view7f0a00af;

  private View view7f0a0101;

  private View view7f0a00ca;

  @UiThread
  public QRCodeProduceFragment_ViewBinding(final QRCodeProduceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing from the
    // layout or the view has another type. A layout change therefore breaks binding at once
    // instead of leaving a null field.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrcode'", ImageView.class);
    target.mScChange = Utils.findRequiredViewAsType(source, R.id.sc_change, "field 'mScChange'", SwitchCompat.class);
    target.mLLNormalCreate = Utils.findRequiredViewAsType(source, R.id.ll_normal_create, "field 'mLLNormalCreate'", LinearLayout.class);
    target.mLLComplexCreate = Utils.findRequiredViewAsType(source, R.id.ll_complex_create, "field 'mLLComplexCreate'", LinearLayout.class);
    target.mEtSize = Utils.findRequiredViewAsType(source, R.id.et_size, "field 'mEtSize'", EditText.class);
    target.mEtMargin = Utils.findRequiredViewAsType(source, R.id.et_margin, "field 'mEtMargin'", EditText.class);
    target.mEtDotScale = Utils.findRequiredViewAsType(source, R.id.et_dotScale, "field 'mEtDotScale'", EditText.class);
    target.mCbAutoColor = Utils.findRequiredViewAsType(source, R.id.cb_autoColor, "field 'mCbAutoColor'", CheckBox.class);
    target.mEtColorDark = Utils.findRequiredViewAsType(source, R.id.et_colorDark, "field 'mEtColorDark'", EditText.class);
    target.mEtColorLight = Utils.findRequiredViewAsType(source, R.id.et_colorLight, "field 'mEtColorLight'", EditText.class);
    target.mCbWhiteMargin = Utils.findRequiredViewAsType(source, R.id.cb_whiteMargin, "field 'mCbWhiteMargin'", CheckBox.class);
    target.mCbBinarize = Utils.findRequiredViewAsType(source, R.id.cb_binarize, "field 'mCbBinarize'", CheckBox.class);
    target.mEtBinarizeThreshold = Utils.findRequiredViewAsType(source, R.id.et_binarizeThreshold, "field 'mEtBinarizeThreshold'", EditText.class);
    // The quoted method text appears in the error if this button is missing; only its click is
    // bound, so it is kept as a plain View.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'OnClick'");
    view7f0a0108 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap does not run OnClick twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six buttons call this same OnClick, passing the pressed button as p0, so one method
        // receives every click.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_no_logo, "method 'OnClick'");
    view7f0a00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_with_logo, "method 'OnClick'");
    view7f0a00cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_background_image, "method 'OnClick'");
    view7f0a00af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove_background_image, "method 'OnClick'");
    view7f0a0101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'OnClick'");
    view7f0a00ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before the check, so a second call finds null and throws instead
    // of clearing twice.
    QRCodeProduceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views once they are released; fragment
    // code must not use the fields after unbind.
    target.mEtInput = null;
    target.mIvQrcode = null;
    target.mScChange = null;
    target.mLLNormalCreate = null;
    target.mLLComplexCreate = null;
    target.mEtSize = null;
    target.mEtMargin = null;
    target.mEtDotScale = null;
    target.mCbAutoColor = null;
    target.mEtColorDark = null;
    target.mEtColorLight = null;
    target.mCbWhiteMargin = null;
    target.mCbBinarize = null;
    target.mEtBinarizeThreshold = null;

    // Removing each listener drops the anonymous class that captures target, and then the stored
    // button reference is released too.
    view7f0a0108.setOnClickListener(null);
    view7f0a0108 = null;
    view7f0a00cb.setOnClickListener(null);
    view7f0a00cb = null;
    view7f0a00cc.setOnClickListener(null);
    view7f0a00cc = null;
    view7f0a00af.setOnClickListener(null);
    view7f0a00af = null;
    view7f0a0101.setOnClickListener(null);
    view7f0a0101 = null;
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;
  }
}

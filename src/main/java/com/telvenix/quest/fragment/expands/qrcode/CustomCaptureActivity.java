/*
 * Activity that hosts CustomCaptureFragment for QR scanning, with a theme chosen by the caller.
 * start launches it for a result from a fragment, so the result comes back to that fragment's
 * onActivityResult with the given request code.
 */
package com.telvenix.quest.fragment.expands.qrcode;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.base.XPageActivity;
import com.telvenix.quest.R;

/**
 * 扫码：放 CustomCaptureFragment，扫到的内容以 result_data 返回（RESULT_OK），返回键为 RESULT_CANCELED
 */
public class CustomCaptureActivity extends XPageActivity {

    private static final String KEY_CAPTURE_THEME = "key_capture_theme";

    /**
     * 打开扫码页面，结果交给 fragment 的 onActivityResult
     */
    public static void start(Fragment fragment, int requestCode, int theme) {
        Intent intent = new Intent(fragment.getContext(), CustomCaptureActivity.class);
        intent.putExtra(KEY_CAPTURE_THEME, theme);
        // Starting from the fragment, not its activity, sends the result to the fragment together
        // with its own request code.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate so the theme applies when views are created. If
        // the extra is missing, the custom QR code theme is used.
        setTheme(getIntent().getIntExtra(KEY_CAPTURE_THEME, R.style.XQRCodeTheme_Custom));
        super.onCreate(savedInstanceState);
        // On recreation the framework restores the fragment already added, so opening it again
        // would add a second copy.
        if (savedInstanceState == null) {
            openPage(CustomCaptureFragment.class, null, false);
        }
    }
}

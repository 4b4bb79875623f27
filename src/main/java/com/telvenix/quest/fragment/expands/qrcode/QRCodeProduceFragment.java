/*
 * Builds QR code bitmaps from the input text, shows them, and saves the most recent one as a PNG.
 * OnClick dispatches on the view id. Plain create and create-with-logo call create with fixed
 * values, while btn_create goes through createComplex, which reads size, margin, dot scale,
 * colours and threshold from the text fields. A background picked with ACTION_GET_CONTENT is
 * decoded in onActivityResult into mBackground and kept until removed; when it is set,
 * createComplex draws the code with a transparent light colour over a scaled copy of that
 * background. showQRCode records the latest bitmap in mQRCode, and saveQRCode writes that bitmap.
 */
package com.telvenix.quest.fragment.expands.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xuexiang.xpage.annotation.Page;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.XToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成器：普通生成（可带图标）与自定义生成（尺寸、边距、点大小、颜色、背景图），可保存
 * （字段与点击事件由 QRCodeProduceFragment_ViewBinding 绑定）
 */
@Page(name = "二维码生成器")
public class QRCodeProduceFragment extends BaseFragment {

    /**
     * Request code that onActivityResult matches to recognise the background image pick.
     */
    private static final int REQUEST_BACKGROUND_IMAGE = 100;

    EditText mEtInput;
    ImageView mIvQrcode;
    SwitchCompat mScChange;
    LinearLayout mLLNormalCreate;
    LinearLayout mLLComplexCreate;
    EditText mEtSize;
    EditText mEtMargin;
    EditText mEtDotScale;
    CheckBox mCbAutoColor;
    EditText mEtColorDark;
    EditText mEtColorLight;
    CheckBox mCbWhiteMargin;
    CheckBox mCbBinarize;
    EditText mEtBinarizeThreshold;

    /**
     * Decoded background picture, or null when none is set. Its presence switches createComplex
     * into overlay mode and also affects the auto colour.
     */
    private Bitmap mBackground;
    /**
     * Last bitmap shown. It stays null until the first successful create, which saveQRCode checks
     * before writing.
     */
    private Bitmap mQRCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qrcode_produce;
    }

    @Override
    protected void initViews() {
        // Checked shows the custom-parameter panel and hides the plain one; unchecked does the
        // reverse.
        mScChange.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mLLNormalCreate.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            mLLComplexCreate.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
    }

    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_save) {
            saveQRCode();
        } else if (id == R.id.btn_background_image) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_BACKGROUND_IMAGE);
        } else if (id == R.id.btn_remove_background_image) {
            mBackground = null;
            XToastUtils.toast("已移除背景图片");
        } else {
            // Bad field text surfaces here rather than crashing. Integer.parseInt and
            // Float.parseFloat throw NumberFormatException, which is an IllegalArgumentException;
            // Color.parseColor throws IllegalArgumentException for unknown colours; and ZXing
            // rejects empty content. Each of these becomes an error toast.
            try {
                if (id == R.id.btn_create) {
                    showQRCode(createComplex());
                } else {
                    // Plain mode produces a 400-pixel square with a 1-module white margin and
                    // full-size black dots on white.
                    Bitmap bitmap = create(mEtInput.getText().toString(), 400, 1, 1f, Color.BLACK, Color.WHITE, true);
                    if (id == R.id.btn_create_with_logo) {
                        drawLogo(bitmap);
                    }
                    showQRCode(bitmap);
                }
            } catch (WriterException | IllegalArgumentException e) {
                XToastUtils.error("生成失败：" + e.getMessage());
            }
        }
    }

    private void showQRCode(Bitmap bitmap) {
        mQRCode = bitmap;
        mIvQrcode.setImageBitmap(bitmap);
    }

    /**
     * 按自定义的参数生成，有背景图时画在码下
     */
    private Bitmap createComplex() throws WriterException {
        // The dark colour text is parsed even when auto colour is checked, so invalid text still
        // throws in that case.
        int colorDark = Color.parseColor(mEtColorDark.getText().toString().trim());
        if (mCbAutoColor.isChecked()) {
            // For auto colour, scaling the background down to 1×1 blends the whole picture into a
            // single pixel, whose colour becomes the dark colour. Without a background the dark
            // colour is black.
            colorDark = mBackground == null ? Color.BLACK : Bitmap.createScaledBitmap(mBackground, 1, 1, true).getPixel(0, 0);
        }
        int colorLight = Color.parseColor(mEtColorLight.getText().toString().trim());
        // With a background, the light modules are drawn transparent so the picture shows through
        // them. The light colour field is still parsed and validated either way.
        Bitmap bitmap = create(mEtInput.getText().toString(), Integer.parseInt(mEtSize.getText().toString().trim()),
                Integer.parseInt(mEtMargin.getText().toString().trim()), Float.parseFloat(mEtDotScale.getText().toString().trim()),
                colorDark, mBackground == null ? colorLight : Color.TRANSPARENT, mCbWhiteMargin.isChecked());
        if (mBackground == null) {
            return bitmap;
        }
        // The background is scaled to exactly the code's size and copied as mutable ARGB_8888,
        // because both setPixel in binarize and the Canvas below need a writable bitmap.
        Bitmap background = Bitmap.createScaledBitmap(mBackground, bitmap.getWidth(), bitmap.getHeight(), true).copy(Bitmap.Config.ARGB_8888, true);
        if (mCbBinarize.isChecked()) {
            // Binarizing happens before the code is drawn, so only the background is thresholded
            // and the code's colours are left untouched.
            binarize(background, Integer.parseInt(mEtBinarizeThreshold.getText().toString().trim()));
        }
        // The code is drawn on top with default alpha blending. Transparent light modules leave
        // the background visible, while a white margin, if chosen, covers it.
        new Canvas(background).drawBitmap(bitmap, 0, 0, null);
        return background;
    }

    /**
     * 生成二维码：每个模块画成 dotScale 大小的方点，whiteMargin 时边距为白色，colorLight 可为透明
     */
    private Bitmap create(String content, int size, int margin, float dotScale, int colorDark, int colorLight, boolean whiteMargin) throws WriterException {
        // Passing width and height 0 with MARGIN 0 makes ZXing return the bare symbol at one pixel
        // per module, so modules is the symbol size (21 for version 1). The margin is then added
        // here in module units.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints);
        int modules = matrix.getWidth();
        // The cell size is kept as a float so the grid fills size exactly. For example, size 400
        // with 25 modules and margin 1 gives 400/27 ≈ 14.81 px.
        float cell = (float) size / (modules + 2 * margin);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This fill is what shows in the margin area, since the loop only paints module cells.
        // whiteMargin forces white even when colorLight is transparent.
        canvas.drawColor(whiteMargin ? Color.WHITE : colorLight);
        Paint paint = new Paint();
        // SRC mode writes the paint colour including its alpha, so a transparent colorLight
        // actually clears those pixels instead of drawing nothing.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // dotScale is clamped to the range 0.1 to 1 and turned into a per-side inset. For example,
        // a cell of 14.81 with dotScale 0.5 gives an inset of 3.70 and a centred dark square 7.41
        // px wide.
        float inset = cell * (1 - Math.max(0.1f, Math.min(dotScale, 1f))) / 2;
        for (int y = 0; y < modules; y++) {
            for (int x = 0; x < modules; x++) {
                float left = (x + margin) * cell;
                float top = (y + margin) * cell;
                // Every module is first painted in the light colour, and dark modules are then
                // overdrawn with the inset square, leaving a light ring when dotScale is below 1.
                paint.setColor(colorLight);
                canvas.drawRect(left, top, left + cell, top + cell, paint);
                if (matrix.get(x, y)) {
                    paint.setColor(colorDark);
                    canvas.drawRect(left + inset, top + inset, left + cell - inset, top + cell - inset, paint);
                }
            }
        }
        return bitmap;
    }

    /**
     * 在码的中间画上应用图标
     */
    private void drawLogo(Bitmap bitmap) {
        Drawable logo = requireContext().getApplicationInfo().loadIcon(requireContext().getPackageManager());
        // The icon is a fifth of the width and uses left for both x and y, which relies on create
        // producing square bitmaps. On 400 px this gives an 80 px icon at offset 160.
        int size = bitmap.getWidth() / 5;
        int left = (bitmap.getWidth() - size) / 2;
        logo.setBounds(left, left, left + size, left + size);
        logo.draw(new Canvas(bitmap));
    }

    /**
     * Converts each pixel to pure black or white using weighted grey (30/59/11 percent), with
     * alpha dropped. For example, (200,100,50) gives (6000+5900+550)/100 = 124, which becomes
     * black for threshold 128.
     */
    private void binarize(Bitmap bitmap, int threshold) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                bitmap.setPixel(x, y, gray < threshold ? Color.BLACK : Color.WHITE);
            }
        }
    }

    /**
     * 保存到图片目录
     */
    private void saveQRCode() {
        if (mQRCode == null) {
            XToastUtils.warning("请先生成二维码");
            return;
        }
        // The result of mkdirs is not checked. If the directory cannot be created, opening the
        // stream throws and the catch below reports it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond timestamp in the name keeps repeated saves from overwriting each other.
        File file = new File(dir, "QRCode_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            mQRCode.compress(Bitmap.CompressFormat.PNG, 100, out);
            XToastUtils.success("已保存：" + file.getAbsolutePath());
        } catch (Exception e) {
            XToastUtils.error("保存失败：" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful pick for this request code with data is handled; super is called in
        // every case.
        if (requestCode == REQUEST_BACKGROUND_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
                // If the stream is not an image, decodeStream yields null, which leaves the page
                // in the same state as having no background.
                mBackground = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                XToastUtils.error("读取图片失败");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

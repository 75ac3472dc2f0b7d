/*
 * Decodes the image, optionally crops it, shows it, and on confirm writes it as a JPEG into the
 * cache directory. The bitmap shown and the bitmap saved are the same cropped object, kept in a
 * field between initViews and the button's click.
 */
package com.dralalia.xldutils.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.util.ImageCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪图片：uri为图片文件路径，mode为1时裁取居中的正方形（头像），其它模式保留整张图。
 * 确定后结果为裁剪后文件的路径 path
 */
public class CropImageActivity extends TemplateActivity {
    private Bitmap cropped;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initViews() {
        setTitleText(getString(R.string.crop_image_title));
        // 先缩到长边不超过1280像素再裁剪
        Bitmap bitmap = ImageCompressor.decode(getIntent().getStringExtra("uri"));
        // An unreadable path closes the screen without calling setResult, so the caller receives a
        // cancelled result.
        if (bitmap == null) {
            showToast(getString(R.string.crop_image_unreadable));
            finish();
            return;
        }
        if (getIntent().getIntExtra("mode", 0) == 1) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Centres the square on the longer side: a 1000x1280 image gives side 1000, x offset 0
            // and y offset 140.
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        cropped = bitmap;
        ((ImageView) findView(R.id.iv_crop)).setImageBitmap(cropped);
        addRightButton(getString(R.string.crop_image_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        try {
            // Each save makes a new, uniquely named file, so repeated confirms never overwrite an
            // earlier result.
            File file = File.createTempFile("crop", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            finish();
        } catch (IOException e) {
            // On a write failure the screen stays open, so the user can confirm again.
            showToast(e.getMessage());
        }
    }
}

/*
 * Offers camera, album or cancel, and returns one image file path to its caller. Both sources end
 * as a file in the cache directory. The camera writes straight into a file made before it
 * launches, while an album pick is copied into a new file after it returns. photoFile carries the
 * camera's file from onClick to onActivityResult.
 */
package com.dralalia.xldutils.activitys;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.dralalia.xldutils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择照片：拍照或从相册选择，结果为所选图片文件的路径 path
 */
public class SelectPhotoDialog extends DialogActivity implements View.OnClickListener {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private File photoFile;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_photo;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        try {
            if (id == R.id.tv_camera) {
                // 相机把照片写进应用缓存目录中的文件，经FileProvider授权
                photoFile = File.createTempFile("photo", ".jpg", getCacheDir());
                // The authority must match a FileProvider declared as this package name plus
                // .fileprovider, or getUriForFile throws.
                Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else if (id == R.id.tv_album) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
            } else {
                // Cancel, or any other clicked view, closes the dialog without a result.
                finish();
            }
        } catch (IOException e) {
            showToast(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns early without finishing, so the dialog stays open for another
        // choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == REQUEST_ALBUM) {
                // 相册给的是内容Uri，复制成文件后返回其路径
                photoFile = File.createTempFile("photo", ".jpg", getCacheDir());
                copy(getContentResolver().openInputStream(data.getData()), photoFile);
            }
            // For the camera, the camera app has already filled the file, so only its path needs
            // returning.
            setResult(RESULT_OK, new Intent().putExtra("path", photoFile.getAbsolutePath()));
            finish();
        } catch (IOException e) {
            showToast(e.getMessage());
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Stops at the first read that returns 0 or -1; try-with-resources closes both streams
            // even if a write fails.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}

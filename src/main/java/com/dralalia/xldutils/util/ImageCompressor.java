/*
 * Shrinks a picture file for upload. decode reads only the image size first, picks a power-of-two
 * sample size, then decodes the reduced bitmap. compress writes that bitmap as a JPEG into
 * AppConfig.context's cache directory and falls back to the original file whenever decoding or
 * writing does not succeed.
 */
package com.dralalia.xldutils.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dralalia.xldutils.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static final int MAX_SIDE = 1280;

    /**
     * 解码图片，按2的幂缩到长边不超过1280像素；无法解码时返回null
     */
    public static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: for a 4000x3000 image, 4000/1 and 4000/2 exceed 1280, but 4000/4 = 1000 does
        // not, so inSampleSize ends at 4 and the bitmap is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把图片缩到长边不超过1280像素，存为缓存目录下的JPEG；无法解码或写入时返回原文件
     */
    public static File compress(String path) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return new File(path);
        }
        try {
            File file = File.createTempFile("upload", ".jpg", AppConfig.context.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file;
        } catch (IOException e) {
            return new File(path);
        } finally {
            // The bitmap is recycled on every path, failure included, since only a file is handed
            // back.
            bitmap.recycle();
        }
    }
}

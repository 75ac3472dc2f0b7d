/*
 * Starts a background download of an image URL into Fresco's disk cache so that a later display
 * can load it without the network, and ignores null or empty URLs.
 */
package com.dralalia.xldutils.util;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

public class ImageUtil {

    /**
     * 把网络图片预先下载到Fresco的磁盘缓存
     */
    public static void cache(String url) {
        if (!TextUtils.isEmpty(url)) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
        }
    }
}

/*
 * Completes image paths into full URLs; null, empty and http-prefixed paths come back unchanged.
 */
package cn.sinata.zbdriver.util;

import android.text.TextUtils;

import cn.sinata.zbdriver.network.ApiPaths;

/**
 * 图片地址：服务器返回的路径补全为完整地址
 */
public class ImageUrlHelper {

    public static String fullUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        // A missing leading slash is added, so "img/a.png" and "/img/a.png" give the same URL.
        return String.format(ApiPaths.BASE_URL_FORMAT, path.startsWith("/") ? path : "/" + path);
    }
}

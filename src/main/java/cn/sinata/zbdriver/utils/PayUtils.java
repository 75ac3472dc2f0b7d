/*
 * Static helpers for the two payment apps. WeChat needs registerWeChat first: it builds the shared
 * API that the installed check, weChatPay and release all use, and without it both the check and
 * weChatPay return false. Alipay needs no setup; aliPay runs the blocking pay task off the calling
 * thread and posts its result to the given handler.
 */
package cn.sinata.zbdriver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import cn.sinata.zbdriver.bean.PayInfo;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Paying through Alipay and WeChat. WeChat answers through wxapi.WXPayEntryActivity, Alipay
 * through the handler given to aliPay.
 */
public class PayUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * Shared by all callers; null before registerWeChat and after release.
     */
    private static IWXAPI weChatApi;

    public static void registerWeChat(Context context, String appId) {
        // No app id is given at creation; registerApp supplies it on the next line.
        weChatApi = WXAPIFactory.createWXAPI(context, null);
        weChatApi.registerApp(appId);
    }

    /**
     * The context is not used; the answer depends on registerWeChat having run.
     */
    public static boolean isWeChatInstalled(Context context) {
        return weChatApi != null && weChatApi.isWXAppInstalled();
    }

    public static boolean isAliPayInstalled(Context context) {
        try {
            // The package counts as installed if the package manager knows it; flags 0 asks for no
            // extra detail.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The pay task blocks, so it runs on a thread of its own; its result string reaches the
     * handler as message 1.
     */
    public static void aliPay(final Context context, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // context must be an Activity, or the cast throws on the worker thread; true asks
                // the SDK to show its loading indicator.
                String result = new PayTask((Activity) context).pay(orderInfo, true);
                // The handler's own looper decides which thread reads message 1, so a main-thread
                // handler lets the result update the UI.
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Copies the server's prepay fields one to one into a PayReq. It returns false when WeChat was
     * not registered or sendReq refused the request; true only means the request was handed over,
     * and the payment outcome arrives later.
     */
    public static boolean weChatPay(PayInfo info) {
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        return weChatApi != null && weChatApi.sendReq(req);
    }

    public static void release() {
        if (weChatApi != null) {
            // Unregisters and drops the shared API, so that a later registerWeChat starts fresh.
            weChatApi.unregisterApp();
            weChatApi = null;
        }
    }
}

/*
 * Runs once at process start to set up the utility library and Fresco. Its static fields last only
 * as long as the process: after a restart they are back to -1, 0.0 and null until a screen sets
 * them again.
 */
package cn.sinata.zbdriver.application;

import android.app.Application;

import com.dralalia.xldutils.AppConfig;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 应用：配置工具库与Fresco，保存各页面共用的状态
 */
public class MTApplication extends Application {

    /** 当前选择的司机角色，-1为未选择 */
    public static int selectedId = -1;
    public static double latitude;
    public static double longitude;
    public static String address;
    /** 平台客服电话 */
    public static String platformServicePhone;
    public static String servicePhone;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppConfig is filled here, so it is set before any activity starts. Fresco.initialize
        // must run before any Fresco view is inflated.
        AppConfig.prefsName = getPackageName();
        AppConfig.context = getApplicationContext();
        Fresco.initialize(this);
    }
}

/*
 * Application used by Robolectric for the tests. Every time it is created it turns ButterKnife
 * clicks back on. On the first creation in the JVM it also starts BackendServer and BankCardServer
 * and publishes their addresses as zbdriver.* system properties before MTApplication.onCreate
 * runs. Later creations find zbdriver.baseUrl already set and reuse the same servers.
 */
package cn.sinata.zbdriver.application;

import backend.BackendServer;
import bankcard.BankCardServer;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.soloader.SoLoader;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The app under Robolectric (which picks this class for the manifest's MTApplication): Fresco's
 * native loader in test mode, and the backend and bank-card stand-ins started once per JVM on free
 * ports, which the settings of ApiPaths then point at.
 */
public class TestMTApplication extends MTApplication {

    @Override
    public void onCreate() {
        // This is set before super.onCreate, where the app's own setup runs.
        SoLoader.setInTestMode();
        // ButterKnife turns its clicks off until the main looper runs on; a test that ended first
        // would leave them off for the next test, so each test starts with clicks on.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // zbdriver.baseUrl serves as the mark that the servers are running, and it is set only
        // once the backend has started.
        if (System.getProperty("zbdriver.baseUrl") == null) {
            try {
                System.setProperty("zbdriver.serverPort", "0");
                BackendServer backend = BackendServer.start(0, "stubs/backend/seed.json");
                System.setProperty("zbdriver.serverHost", "127.0.0.1");
                // The push server's port is published apart from the HTTP address.
                System.setProperty("zbdriver.serverPort", String.valueOf(backend.push.port()));
                System.setProperty("zbdriver.baseUrl", backend.address());
                System.setProperty("zbdriver.baseUrlFormat", backend.address().replaceAll("/$", "%s"));
                System.setProperty("zbdriver.webUrl", backend.address().replaceAll("/api/$", ""));
                BankCardServer bankCards = BankCardServer.start(0, "stubs/bankcard/seed.json");
                System.setProperty("zbdriver.bankCardDetectUrl", bankCards.detectUrl());
                System.setProperty("zbdriver.bankCardVerifyUrl", bankCards.verifyUrl());
            } catch (IOException e) {
                // onCreate cannot throw IOException, so a failed start is rethrown unchecked and
                // the application does not come up.
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }
}

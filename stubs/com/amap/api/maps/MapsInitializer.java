// Stand-in for the map SDK's MapsInitializer (the SDK can't run here): it holds the API key that
// the app hands the SDK.
package com.amap.api.maps;

public final class MapsInitializer {

    private static String apiKey;

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static String getApiKey() {
        return apiKey;
    }
}

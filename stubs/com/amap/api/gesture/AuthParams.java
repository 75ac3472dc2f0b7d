// Stand-in for the parameters of the map company's sign-in (its service can't be reached here):
// the product, version and SDK that sign in.
package com.amap.api.gesture;

class AuthParams {

    final String product;
    final String version;
    final String sdkName;
    String sdkInfo;
    String setting;

    private AuthParams(AuthParamsBuilder builder) {
        product = builder.product;
        version = builder.version;
        sdkName = builder.sdkName;
        sdkInfo = builder.sdkInfo;
    }

    void applySetting(String setting) {
        this.setting = setting;
    }

    static class AuthParamsBuilder {
        private final String product;
        private final String version;
        private final String sdkName;
        private String sdkInfo;

        AuthParamsBuilder(String product, String version, String sdkName) {
            this.product = product;
            this.version = version;
            this.sdkName = sdkName;
        }

        AuthParamsBuilder setSdkInfo(String sdkInfo) {
            this.sdkInfo = sdkInfo;
            return this;
        }

        AuthParams build() {
            return new AuthParams(this);
        }
    }
}

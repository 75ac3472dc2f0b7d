// Stand-in for the map company's sign-in service, which can't be reached here: it always
// refuses.
package com.amap.api.gesture;

import android.content.Context;

class AuthClient {

    static AuthResult authenticate(Context context, AuthParams params, String scope, String extra) throws AuthException {
        throw new AuthException("sign-in refused: " + params.sdkName);
    }

    static class AuthResult {
        AuthResultExtra extra;
        AuthResultCredentials credentials;

        static class AuthResultExtra {
            String setting;
        }

        static class AuthResultCredentials {
            String token;
            String identifier;
            String signature;
        }
    }
}

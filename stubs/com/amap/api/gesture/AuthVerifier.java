// Stand-in for the map company's check of sign-in credentials (its service can't be reached
// here): it always refuses.
package com.amap.api.gesture;

import android.content.Context;

class AuthVerifier {

    static void verify(Context context, AuthCredentials credentials, AuthParams params) throws AuthException {
        throw new AuthException("credentials refused: " + params.sdkName);
    }
}

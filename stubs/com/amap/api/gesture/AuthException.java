// Stand-in for the map company's sign-in error (its sign-in service can't be reached here).
package com.amap.api.gesture;

class AuthException extends Exception {

    AuthException(String message) {
        super(message);
    }
}

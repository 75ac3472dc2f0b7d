// Stand-in for the credentials the map company's sign-in grants (its service can't be reached
// here, so none are ever granted).
package com.amap.api.gesture;

class AuthCredentials {

    final String identifier;
    final String token;
    final String signature;

    AuthCredentials(String identifier, String token, String signature) {
        this.identifier = identifier;
        this.token = token;
        this.signature = signature;
    }
}

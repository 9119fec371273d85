/* Stand-in for Firebase's FirebaseInstanceId (firebase-iid, not served): one random instance id a process, and a token made from it. */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return id;
    }

    public String getToken(String authorizedEntity, String scope) throws java.io.IOException {
        return id;
    }
}

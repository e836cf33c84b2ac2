package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.activeandroid.Cache;

import java.util.UUID;

/**
 * Plain stand-in for Firebase's FirebaseInstanceId (push is a service that commands devices, so
 * none is reached here): the token is an id made once on the device and kept in its preferences.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences preferences = Cache.getContext()
                .getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}

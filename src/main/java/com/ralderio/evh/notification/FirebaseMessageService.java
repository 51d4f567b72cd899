package com.ralderio.evh.notification;

import android.content.Context;

import com.ralderio.evh.dbhelper.SharedPref;

/**
 * Push messaging token of this install, sent with every login as "fcmtoken". The build has no
 * Firebase Cloud Messaging library, so this is a plain holder: the token is whatever was last
 * stored under KEY_TOKEN, and "" when none was.
 */
public class FirebaseMessageService {

    public static final String KEY_TOKEN = "fcm_token";

    private FirebaseMessageService() {
    }

    public static String getToken_2(Context context) {
        return SharedPref.getString(KEY_TOKEN, "");
    }
}

package com.ralderio.evh.notification;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.util.TextUtils;

import java.util.Map;

/**
 * Receives the server's pushes and keeps this install's messaging token, sent with every login as
 * "fcmtoken". The kind of a push is told by the data keys its notification builder reads: an
 * "inviteId" is a user invite, a "visitorId" a lead update (the leads are pulled again), a
 * "bannerImage" a big picture, a "url" a link; anything else is a general push.
 */
public class FirebaseMessageService extends FirebaseMessagingService {

    public static final String KEY_TOKEN = "fcm_token";

    public static String getToken_2(Context context) {
        return SharedPref.getString(KEY_TOKEN, "");
    }

    @Override
    public void onNewToken(@NonNull String token) {
        SharedPref.setString(KEY_TOKEN, token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        if (data.containsKey("inviteId")) {
            notificationUtils.sendUserDetailsPush(data);
        } else if (data.containsKey("visitorId")) {
            HelloSyncWorker.syncGetVisitor();
            notificationUtils.sendVisitorDetailsPush(data);
        } else if (TextUtils.isNotNull(data.get("bannerImage"))) {
            notificationUtils.showBigPictureNotification(data);
        } else if (TextUtils.isNotNull(data.get("url"))) {
            notificationUtils.sendGeneralURLPush(data);
        } else {
            notificationUtils.sendGeneralPush(data);
        }
    }
}

package com.ixrivio.mcqsclass10sciencehindi.services;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixrivio.mcqsclass10sciencehindi.database.DatabaseHelper;

import java.util.Map;

/**
 * Stores received push notifications (title, body and link of the message's data), which
 * NotificationsActivity lists.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // One DatabaseHelper per message.
        new DatabaseHelper(this).addNotification(data.get("title"), data.get("body"), data.get("link"));
    }
}

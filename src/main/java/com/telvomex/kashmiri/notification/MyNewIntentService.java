/*
 * Handles each start intent on IntentService's worker thread. It asks the app server synchronously
 * for the notification video of the saved user id, then posts one notification with the app name
 * as title and the video's title as text. A network IOException or an empty body ends the work
 * without posting anything.
 */
package com.telvomex.kashmiri.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.telvomex.kashmiri.R;
import com.telvomex.kashmiri.model.Video;
import com.telvomex.kashmiri.service.ApiClient;
import com.telvomex.kashmiri.util.Util;

import java.io.IOException;

public class MyNewIntentService extends IntentService {

    private static final String CHANNEL_ID = "videos";

    public MyNewIntentService() {
        super("MyNewIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Video video;
        try {
            video = ApiClient.getApiService(Util.BASE_URL).getNotificationVideo(Util.getUserId(this)).execute().body();
        } catch (IOException e) {
            return;
        }
        if(video==null){
            return;
        }
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // The fixed id 1 makes each new notification replace the previous one instead of adding
        // another.
        manager.notify(1, new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(video.title)
                .build());
    }
}

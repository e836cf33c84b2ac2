/*
 * Turns each incoming Firebase data message into a system notification. The data map supplies the
 * activity class to open, a title, a text and an image URL; the image is downloaded by
 * getBitmapfromUrl before the notification is built and is shown as a big picture. sendEmail puts
 * the same four data fields into an email draft.
 */
package com.galbera.findmedecor.Service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galbera.findmedecor.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static android.content.ContentValues.TAG;

public class FireMsgService extends FirebaseMessagingService {

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // The activity value is taken as a class name in this app's package; NEW_TASK with
        // CLEAR_TASK makes a tap start that activity in a fresh task.
        Intent in = new Intent().setClassName(this, remoteMessage.getData().get("activity"));
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 1410 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the
        // newest extras, and notify with the same id 1410 replaces any earlier notification, so
        // only the latest message stays visible.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,1410,in,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification builder = new Notification.Builder(this).setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("content"))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new Notification.BigPictureStyle()
                        .bigPicture(getBitmapfromUrl(remoteMessage.getData().get("image")))
                        .setSummaryText(remoteMessage.getData().get("content")))
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent).build();
        NotificationManagerCompat.from(FireMsgService.this).notify(1410, builder);

    }

    /**
     * Downloads and decodes the image on the calling thread, blocking until done. A bad URL or
     * network error is caught and printed, and null is returned then, as well as when the data
     * cannot be decoded.
     */
    public Bitmap getBitmapfromUrl(String imageUrl){
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a plain text email to USERNAME whose body holds the title, image, content and
     * activity fields, and opens it through a chooser started from the application context.
     */
    protected void sendEmail(String USERNAME,RemoteMessage remoteMessage) {
        String[] TO = {USERNAME};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");


        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "debug this");
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(Intent.EXTRA_TEXT,  remoteMessage.getData().get("title")+"   "+ remoteMessage.getData().get("image") +"     "+remoteMessage.getData().get("content")+"  "+remoteMessage.getData().get("activity"));

        try {
            Intent chooser = Intent.createChooser(emailIntent, "Send mail...");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Start the activity using ApplicationContext
            getApplicationContext().startActivity(chooser);
            // Stops the service once the chooser starts; if starting throws
            // ActivityNotFoundException, a toast is shown instead and the service keeps running.
            stopSelf();

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
}

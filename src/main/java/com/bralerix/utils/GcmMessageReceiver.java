/*
 * Posts a notification built from a received broadcast's extras, always under the same id, so a
 * newer message replaces the one shown. Tapping it opens the navigation activity on the theme
 * fragment. The page name is passed through, with a flag marking the start as coming from a push.
 */
package com.bralerix.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.android.inputmethod.latin.settings.ThemeFragment;
import com.bralerix.ikeyboarduirestruct.FragmentsContants;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.ixlefen.hermes.keyboard.R;

/**
 * Turns a push message (extras "title", "message" and "ThemePageName") into a notification that
 * opens the Theme screen on the page it names.
 */
public class GcmMessageReceiver extends BroadcastReceiver {
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        // CLEAR_TOP drops activities above an existing navigation activity so that it receives
        // this intent instead of a second copy being stacked.
        Intent open = new Intent(context, NavigationActivity.class)
                .putExtra(FragmentsContants.KEY_FRAGMENT_NAME, ThemeFragment.class.getName())
                .putExtra("IntentFromGcm", true)
                .putExtra("ThemePageName", intent.getStringExtra("ThemePageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_keyboard)
                .setContentTitle(title != null ? title : context.getString(R.string.english_ime_name))
                .setContentText(intent.getStringExtra("message"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification.build());
    }
}

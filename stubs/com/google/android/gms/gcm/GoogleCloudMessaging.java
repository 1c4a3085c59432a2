// Stand-in for Google Play services' GoogleCloudMessaging (the real one needs the Play services app):
// a registration id is made from the sender id and the app's package.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String key = mContext.getPackageName() + ":" + senderIds[0];
        return senderIds[0] + ":" + Integer.toHexString(key.hashCode());
    }
}

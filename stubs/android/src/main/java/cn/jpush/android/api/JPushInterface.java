// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api). The push service is not
// rebuilt: nothing is pushed from outside and no notification is shown; a test sends the app's
// receiver the broadcast described in JPushMessageReceiver. The registration id is the system
// property jpush.registration.id, default "" (not registered). deleteAlias succeeds at once and
// reports it (errorCode 0) to the app's JPushMessageReceiver through that broadcast (kind "alias",
// sent to this package). Push is never stopped.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return System.getProperty("jpush.registration.id", "");
    }

    public static void deleteAlias(Context context, int sequence) {
        context.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage(context.getPackageName())
                .putExtra("kind", "alias")
                .putExtra("sequence", sequence)
                .putExtra("errorCode", 0));
    }

    /** The stand-in shows no notification, so there is none to clear. */
    public static void clearNotificationById(Context context, int notificationId) {
    }

    public static boolean isPushStopped(Context context) {
        return false;
    }
}

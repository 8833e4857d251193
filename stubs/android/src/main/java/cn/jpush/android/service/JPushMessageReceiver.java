// Stand-in for the JPush SDK's JPushMessageReceiver (cn.jpush.android.service): a BroadcastReceiver
// that turns one broadcast into the SDK's callbacks. The contract (the stand-in's own):
//   action  cn.jpush.android.intent.RECEIVE_MESSAGE (the manifest's filter; send it with the
//           receiver's component or the app's package set)
//   "kind"  String, one of:
//     "message"               -> onMessage: CustomMessage.message = String "message",
//                                CustomMessage.extra = String "extras"
//     "notification_arrived"  -> onNotifyMessageArrived, and
//     "notification_opened"   -> onNotifyMessageOpened: NotificationMessage.notificationId = int
//                                "notificationId" (default 0), .notificationExtras = String "extras"
//                                (a JSON object, e.g. {"messageType":3,"content":"..."})
//     "alias"                 -> onAliasOperatorResult: JPushMessage(String "alias", int
//                                "sequence", int "errorCode")
//   any other kind is ignored.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra("kind");
        if ("message".equals(kind)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra("message");
            message.extra = intent.getStringExtra("extras");
            onMessage(context, message);
        } else if ("notification_arrived".equals(kind)) {
            onNotifyMessageArrived(context, notification(intent));
        } else if ("notification_opened".equals(kind)) {
            onNotifyMessageOpened(context, notification(intent));
        } else if ("alias".equals(kind)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra("alias"),
                    intent.getIntExtra("sequence", 0), intent.getIntExtra("errorCode", 0)));
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationId = intent.getIntExtra("notificationId", 0);
        message.notificationExtras = intent.getStringExtra("extras");
        return message;
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}

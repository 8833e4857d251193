// Stand-in for the JPush SDK's CustomMessage (cn.jpush.android.api): a custom (in-app) message, as
// JPushMessageReceiver reads it from the broadcast (see there).
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}

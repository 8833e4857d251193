// Stand-in for the JPush SDK's JPushMessage (cn.jpush.android.api): the result of an alias
// operation, as JPushMessageReceiver reads it from the broadcast (see there).
package cn.jpush.android.api;

/**
 * Unlike the SDK class, this one has no getters for these fields.
 */
public class JPushMessage {
    private final String alias;
    private final int sequence;
    private final int errorCode;

    public JPushMessage(String alias, int sequence, int errorCode) {
        this.alias = alias;
        this.sequence = sequence;
        this.errorCode = errorCode;
    }
}

package wj.utils;

import android.util.Log;

/**
 * Stand-in for the native game's message bridge: the engine is the host and is not here, so a
 * message to it is written to the log.
 */
public class WJUtils {

    public static void sendMessageToCpp(int messageType, String messageContent) {
        Log.d("WJUtils", "sendMessageToCpp " + messageType + ": " + messageContent);
    }
}

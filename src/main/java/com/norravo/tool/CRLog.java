/*
 * Routes all log calls through writeLog, which formats the message with java.util.Formatter. When
 * CAN_LOG is false, the message goes to Android's log as an info entry prefixed with the level
 * name. Otherwise it goes to the native javaLog as the level's ordinal, DEBUG 0 through CRIT 4, so
 * WARN is passed as 2.
 */
package com.norravo.tool;

import android.text.TextUtils;
import android.util.Log;

import java.util.Formatter;

public class CRLog {
    protected static boolean CAN_LOG = false;

    private enum LOG_LEVEL {
        DEBUG,
        TRACE,
        WARN,
        ERR,
        CRIT,
    }

    public static void d(String format, final Object... objects) {
        writeLog(LOG_LEVEL.DEBUG, format, objects);
    }

    public static void i(String format, final Object... objects) {
        writeLog(LOG_LEVEL.DEBUG, format, objects);
    }

    public static void w(String format, final Object... objects) {
        writeLog(LOG_LEVEL.WARN, format, objects);
    }

    public static void e(String format, final Object... objects) {
        writeLog(LOG_LEVEL.ERR, format, objects);
    }

    public static void t(String format, final Object... objects) {
        writeLog(LOG_LEVEL.TRACE, format, objects);
    }

    private native static void javaLog(int level, String message);

    private static void writeLog(LOG_LEVEL logLevel, String fmt, final Object... objects) {
        try {

            // Uses Formatter syntax, so a message built by concatenation that contains a stray %
            // throws here and ends in the catch block.
            String message = new Formatter().format(fmt, objects).toString();
            if (!CAN_LOG) {
                Log.i("CRLog", logLevel.toString() + ":" + message);
            } else {
                // In native mode, empty messages are dropped and a fixed substring is replaced
                // with "RTC" before forwarding.
                if (TextUtils.isEmpty(message))
                    return;
                String finalMessage = message.replace("qualerex", "RTC");
                javaLog(logLevel.ordinal(), finalMessage);
            }
        } catch (Exception e) {
            // Formatting failures are reported to both Android's log and the native logger.
            android.util.Log.w("CRLog", "format:" + fmt + " ex:" + e.getMessage());
            e.printStackTrace();
            javaLog(logLevel.ordinal(), "writeLog ex:" + e.getMessage());
        }
    }

}

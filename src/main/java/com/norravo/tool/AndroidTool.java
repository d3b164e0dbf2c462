/*
 * Stateless static helpers; no method depends on another or on shared fields. The two shell
 * runners work differently. execCommand writes the command to a shell's standard input and returns
 * its standard output. suCommand passes the command to su -c and reports only whether the exit
 * code was 0.
 */
package com.norravo.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

/** Small helpers of the SDK: ids, units, colours, shell commands and device facts. */
public class AndroidTool {

    public static String CreateUUID() {
        // A random UUID in its 36-character hyphenated form.
        return UUID.randomUUID().toString();
    }

    /** A colour as #AARRGGBB, e.g. 0xFFFF0000 gives "#FFFF0000". */
    public static String toHexEncoding(int color) {
        // %08X pads to eight upper-case digits, so the alpha byte always appears; for example,
        // 0x0000FF00 gives #0000FF00.
        return String.format("#%08X", color);
    }

    public static float dip2px(Context context, float dpValue) {
        // The result is not rounded: density 2.0 turns 10dp into 20.0px, and density 1.5 turns 3dp
        // into 4.5px.
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static float sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the result changes when that
        // setting changes.
        return spValue * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static boolean supportOpenGLES20(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its high 16 bits, so 0x20000 means 2.0, and
        // 0x30000 (3.0) also passes.
        return info != null && info.reqGlEsVersion >= 0x20000;
    }

    public static String throwable2String(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Runs the command in sh, or in su when isRoot, and returns what it printed; "" when it could
     * not run.
     */
    public static String execCommand(String command, boolean isRoot) {
        StringBuilder result = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The trailing exit ends the shell after the command, so the read loop below reaches
            // end of stream instead of waiting for more input.
            os.write((command + "\nexit\n").getBytes());
            os.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line, including the last, gets a newline.
                result.append(line).append('\n');
            }
            process.waitFor();
        } catch (Exception e) {
            // Returns whatever was read before the failure.
            CRLog.w("execCommand " + command + " ex:" + e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result.toString();
    }

    /** Runs the command as root; true when it ended with exit code 0. */
    public static boolean suCommand(String command) {
        Process process = null;
        try {
            // The array form hands the whole command to su as one argument, so exec does not split
            // it at spaces.
            process = Runtime.getRuntime().exec(new String[]{"su", "-c", command});
            return process.waitFor() == 0;
        } catch (Exception e) {
            CRLog.w("suCommand " + command + " ex:" + e.getMessage());
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /** "WIFI", "MOBILE"... for the active network, "NONE" without one. */
    public static String getNetworkTypeStr(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }
}

/*
 * Finds the name of the current process and caches it in a static field. getProcessName looks it
 * up with AppContext's Context and the process's own pid. findProcessName first tries
 * ActivityThread through AppServices reflection, using a different entry point below API 18. It
 * then tries the ActivityManager list of running processes matched by pid, and finally
 * /proc/self/cmdline. isMainProcess treats the process whose name equals the package name as the
 * main one.
 */
package app.util3;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtil {

    public static String processName;

    public static String readCmdlineName() {
        FileInputStream fileIS = null;
        try {
            fileIS = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int count = 0;
            int nextChar;
            // Stops at the first zero byte, which ends the first argument in cmdline, at end of
            // stream, or after 256 bytes. For "com.example:push" followed by a zero byte, the
            // result is "com.example:push".
            while ((nextChar = fileIS.read()) > 0 && count < buffer.length) {
                buffer[count++] = (byte) nextChar;
            }
            if (count > 0) return new String(buffer, 0, count, "UTF-8");
        } catch (Throwable ignored) {
        } finally {
            if (fileIS != null) {
                try {
                    fileIS.close();
                } catch (Throwable ignored) {
                }
            }
        }
        // Null when nothing was read or any error occurred.
        return null;
    }

    public static String getProcessName() {
        // Null or empty counts as not found, so a failed lookup is tried again on the next call.
        if (TextUtils.isEmpty(processName)) {
            processName = findProcessName(AppContext.getContext(), android.os.Process.myPid());
        }
        return processName;
    }

    public static String findProcessName(final Context context, final int pid) {

        String name = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                Object activityThread = AppServices.invokeStaticMethod(
                        "android.app.ActivityThread", "currentActivityThread", null);
                Object boundApplication = AppServices.getFieldValue(
                        activityThread, "mBoundApplication");
                name = (String) AppServices.getFieldValue(
                        boundApplication, "processName");

            } catch (Throwable ignored) {
            }
        } else {
            try {
                name = (String) AppServices.invokeStaticMethod("android.app.ActivityThread",
                        "currentProcessName", null);
            } catch (Throwable ignored) {
            }
        }
        // The running-process list and the cmdline file are consulted only when reflection
        // produced nothing.
        if (TextUtils.isEmpty(name)) {
            ActivityManager amg = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (amg != null) {
                List<ActivityManager.RunningAppProcessInfo> procs = amg
                        .getRunningAppProcesses();
                if (procs != null) {
                    for (ActivityManager.RunningAppProcessInfo procInfo : procs) {
                        if (procInfo != null && procInfo.pid == pid) {
                            name = procInfo.processName;
                            break;
                        }
                    }
                }
            }

            // fall back to /proc/self/cmdline
            if (TextUtils.isEmpty(name)) name = readCmdlineName();
        }
        return name;
    }

    public static boolean isMainProcess(final Context mContext) {
        // If no name can be found, equals with null returns false, so the process is not treated
        // as main.
        return mContext.getPackageName().equals(
                ProcessUtil.getProcessName());
    }
}

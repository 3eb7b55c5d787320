/*
 * Produces short caller locations for log messages. getTrace() formats one frame of the current
 * thread's stack as "(SimpleClassName:line)". getTrace(Throwable) returns the full trace text from
 * Log.getStackTraceString.
 */
package com.du.gamesearch.download.tool;

import android.util.Log;

public class StackTrace {

    /**
     * 获取跟踪栈
     */
    public static String getTrace() {
        String trace = null;
        if (trace == null || "".equals(trace)) {
            // Index 5 is a fixed depth from the top of the stack, so wrapping getTrace in another
            // helper changes which caller is reported.
            StackTraceElement element = Thread.currentThread().getStackTrace()[5];
            String className = element.getClassName();
            trace = className.substring(className.lastIndexOf(".") + 1);

            trace = "(" + trace + ":" + element.getLineNumber() + ")";
        }
        if (trace == null || "".equals(trace)) {
            try {
                StackTraceElement element = new Throwable().getStackTrace()[2];
                trace = element.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return trace;
    }

    /**
     * 获取跟踪栈
     *
     * @param e 异常
     */
    public static String getTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }

}

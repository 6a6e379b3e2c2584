/*
 * Sends SDK log messages to the platform log under one fixed tag, dropping any message whose
 * priority is below a shared static threshold. Every level method funnels into one writer. The
 * threshold starts at error priority, so only error messages pass until it is lowered, and
 * logTrace writes nothing.
 */
package com.garrotor.advert;

import android.support.annotation.IntRange;
import android.util.Log;

public class AdLog
{
    private static int logLevel = Log.ERROR;

    public static boolean isLoggingEnabled()
    {
        return false;
    }

    /**
     * Because isLoggingEnabled returns false, any requested level at or below DEBUG is clamped to
     * INFO. For example, VERBOSE (2) becomes INFO (4), while WARN (5) is kept as given.
     */
    static void setLogLevel(@IntRange(from = Log.VERBOSE, to = Log.ERROR) int newLogLevel)
    {
        if (isLoggingEnabled() || newLogLevel > Log.DEBUG)
        {
            logLevel = newLogLevel;
        }
        else
        {
            logLevel = Log.INFO;
        }
    }

    private static void writeLog(int level, String message)
    {
        if (isLevelEnabled(level))
        {
            switch (level)
            {
                case Log.VERBOSE:
                    Log.v("VerveAdSdk", message);
                    break;
                case Log.DEBUG:
                    Log.d("VerveAdSdk", message);
                    break;
                case Log.INFO:
                    Log.i("VerveAdSdk", message);
                    break;
                case Log.WARN:
                    Log.w("VerveAdSdk", message);
                    break;
                case Log.ERROR:
                    Log.e("VerveAdSdk", message);
                    break;
                // Reached only for priorities outside the five listed, such as ASSERT, which are
                // then written as errors.
                default:
                    Log.e("VerveAdSdk", message);
            }
        }
    }

    private static boolean isLevelEnabled(int level)
    {
        // Platform priorities rise with severity, so a threshold of WARN lets WARN and ERROR
        // through and drops VERBOSE, DEBUG and INFO.
        return level >= logLevel;
    }

    static void logVerbose(final String message)
    {
        AdLog.writeLog(Log.VERBOSE, message);
    }

    public static void logTrace(final String message)
    {
    }

    public static void logInfo(final String message)
    {
        AdLog.writeLog(Log.INFO, message);
    }

    public static void logWarning(final String message)
    {
        AdLog.writeLog(Log.WARN, message);
    }

    public static void logError(final String message)
    {
        AdLog.writeLog(Log.ERROR, message);
    }

    static int getLogLevel()
    {
        return logLevel;
    }
}

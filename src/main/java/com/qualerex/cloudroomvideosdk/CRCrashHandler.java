/*
 * Installs a process-wide handler for uncaught exceptions that writes the full stack trace to the
 * SDK log at critical level. It then passes the exception on to whichever default handler was
 * installed before it.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;

import java.io.PrintWriter;
import java.io.StringWriter;

/** 捕获线程崩溃. */
final class CRCrashHandler implements Thread.UncaughtExceptionHandler
{
	private Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认的UncaughtException处理类

	public static void initThreadCrashHandler() {
		Thread.UncaughtExceptionHandler DefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CRCrashHandler(DefaultHandler));
	}

	private CRCrashHandler(Thread.UncaughtExceptionHandler DefaultHandler)
	{
		super();
		mDefaultHandler = DefaultHandler;
	}

	public void setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handle) {
		mDefaultHandler = handle;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		pw.close();

		QualerexVideoSDK.getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_CRIT, sw.toString());

		// Forwarding after logging keeps whatever the previously installed handler did with the
		// crash.
		mDefaultHandler.uncaughtException(thread, ex);
	}
}

/*
 * Writes debug-level log lines under one tag, formatting the message with String.format; a
 * trailing Throwable argument is removed from the format arguments and passed to Log.d as the
 * exception.
 */
package com.velrizo.timeglass.quizbase;

import android.util.Log;

import java.util.Arrays;

/**
 * Simple logger that allows easy<br>
 * logging
 */
public class Logger {
	private final static boolean DEBUG_LOG = true;
	private static final String TAG = "PictureQuiz";
	public static final boolean useDebugLog = DEBUG_LOG;
	
	public static void log(String message, Object... arguments){
		if(arguments.length > 0 && arguments[arguments.length - 1] instanceof Throwable){
			Throwable t = (Throwable) arguments[arguments.length - 1]; 
			Log.d(TAG, String.format(message, Arrays.copyOf(arguments, arguments.length - 1)), t);
		}
		else {
			Log.d(TAG, String.format(message, arguments));
		}
	}
}

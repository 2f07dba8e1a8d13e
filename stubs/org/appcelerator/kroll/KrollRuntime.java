// Stand-in for the Titanium SDK's JavaScript runtime, which no registry serves. It has no
// JavaScript engine: it keeps the script that it is handed and evaluates nothing.
package org.appcelerator.kroll;

import android.content.Context;
import android.util.Log;

public abstract class KrollRuntime
{
	private static final String TAG = "KrollRuntime";
	private static KrollRuntime instance;

	private String source;

	public static void init(Context context, KrollRuntime runtime)
	{
		instance = runtime;
	}

	public static KrollRuntime getInstance()
	{
		return instance;
	}

	public void runModule(String source, String filename)
	{
		this.source = source;
		Log.i(TAG, filename + " handed to the runtime ("
			+ (source == null ? "not found" : source.length() + " chars") + "); no engine, not evaluated");
	}

	/** The script last handed to runModule. */
	public String getSource()
	{
		return source;
	}
}

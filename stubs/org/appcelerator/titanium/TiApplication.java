// Stand-in for the Titanium SDK's application class, which no registry serves: it keeps the
// running application and its app info; the host's own start-up work is not rebuilt.
package org.appcelerator.titanium;

import android.app.Application;

public abstract class TiApplication extends Application
{
	private static TiApplication instance;

	protected ITiAppInfo appInfo;

	public static TiApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public ITiAppInfo getAppInfo()
	{
		return appInfo;
	}

	/** The host publishes appInfo to its runtime here; this stand-in has none, and getAppInfo reads the field. */
	public void postAppInfo()
	{
	}

	/** The host's work after KrollRuntime.init; this stand-in has none. */
	public void postOnCreate()
	{
	}

	public abstract void verifyCustomModules(TiRootActivity rootActivity);
}

// Stand-in for the Facebook module, a sign-in service that is not rebuilt: it keeps the
// application it is handed at start, and no sign-in happens.
package facebook;

import org.appcelerator.titanium.TiApplication;

public final class TiFacebookModule
{
	private static TiApplication application;

	public static void onAppCreate(TiApplication app)
	{
		application = app;
	}

	public static TiApplication getApplication()
	{
		return application;
	}
}

/*
 * Runs the application under Robolectric and checks its wiring. App start should make the
 * application the shared TiApplication instance, attach its app info and asset reader, and
 * register three external modules. Launching the launcher activity should read app.js through
 * KrollAssetHelper and hand it to KrollRuntime.runModule. The manifest should declare and request
 * MAPS_RECEIVE. Tests read static state (TiApplication.getInstance, KrollRuntime.getInstance) that
 * start-up fills in.
 */
package com.brirodex.realestatesearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import facebook.FacebookBootstrap;
import facebook.TiFacebookModule;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ti.imagefactory.ImageFactoryBootstrap;
import ti.map.MapBootstrap;

/**
 * Robolectric creates the application from the manifest and calls its onCreate before each test,
 * so the static instances are already set.
 */
@RunWith(RobolectricTestRunner.class)
public class BrirodexMobileAppTest
{
	private static final String PACKAGE = "com.brirodex.realestatesearch";

	@Test
	public void appStartSetsUpRuntime()
	{
		TiApplication app = (TiApplication) RuntimeEnvironment.getApplication();
		assertTrue(app instanceof BrirodexMobileApplication);
		assertSame(app, TiApplication.getInstance());
		ITiAppInfo info = app.getAppInfo();
		assertTrue(info instanceof BrirodexMobileAppInfo);
		assertEquals(PACKAGE, info.getId());
		assertEquals("2.30.2", info.getVersion());
		assertEquals("production", info.getDeployType());
		// 1136 is the length of app.js, and the same figure is checked after launch and by the
		// direct read below, so all three must change together.
		assertEquals(1136, KrollAssetHelper.readAsset("app.js").length());

		Map<String, Class<?>> modules = new HashMap<>();
		modules.put("facebook", FacebookBootstrap.class);
		modules.put("ti.map", MapBootstrap.class);
		modules.put("ti.imagefactory", ImageFactoryBootstrap.class);
		// Map equality compares entries, so a plain HashMap can match the unmodifiable map the
		// runtime returns.
		assertEquals(modules, ((V8Runtime) KrollRuntime.getInstance()).getExternalModules());
		assertEquals("Facebook", KrollModule.getCustomModuleInfo("facebook").getName());
		assertEquals("map", KrollModule.getCustomModuleInfo("ti.map").getName());
		assertEquals("imagefactory", KrollModule.getCustomModuleInfo("ti.imagefactory").getName());
		// The Facebook module keeps whatever application was handed to its onAppCreate, so this
		// checks that start-up passed itself.
		assertSame(app, TiFacebookModule.getApplication());
	}

	@Test
	public void launcherActivityHandsAppJsToRuntime()
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		assertEquals(BrirodexMobileActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs onCreate, where TiRootActivity has the application verify its modules, then
		// passes app.js to runModule.
		Activity activity = Robolectric.buildActivity(BrirodexMobileActivity.class, launch).setup().get();
		assertSame(context, activity.getApplication());
		// getSource returns the script last handed to runModule, which proves the launch actually
		// read the asset.
		assertEquals(1136, KrollRuntime.getInstance().getSource().length());
	}

	@Test
	public void readAssetReturnsKnownRangesOnly()
	{
		AssetCryptImpl crypt = new AssetCryptImpl();
		assertArrayEquals(new char[1136], crypt.readAsset("app.js").toCharArray());
		assertEquals(304, crypt.readAsset("alloy/CFG.js").length());
		assertEquals(480, crypt.readAsset("_app_props_.json").length());
		// Lookups match the exact path, so a change of case or a leading slash gives null.
		assertNull(crypt.readAsset("App.js"));
		assertNull(crypt.readAsset("/app.js"));
	}

	@Test
	public void manifestDeclaresAndUsesMapsReceive() throws Exception
	{
		assertEquals(Manifest.permission.MAPS_RECEIVE, ti.modules.titanium.ui.Manifest.permission.MAPS_RECEIVE);
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
			.getPackageInfo(PACKAGE, PackageManager.GET_PERMISSIONS);
		// This assumes MAPS_RECEIVE is the first permission the package declares.
		PermissionInfo declared = info.permissions[0];
		assertEquals(Manifest.permission.MAPS_RECEIVE, declared.name);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, declared.getProtection());
		assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.MAPS_RECEIVE));
	}
}

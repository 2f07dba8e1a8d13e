/*
 * Sets up the Titanium application when Android creates the process. It installs the fixed app
 * metadata and configures asset handling. It then builds a V8 JavaScript runtime with three native
 * modules attached and starts that runtime. Finally it lets the Facebook module hook in and
 * records descriptive info for each module. The runtime is started only after its modules are
 * added, and the post-start hooks follow KrollRuntime.init.
 */
package com.brirodex.realestatesearch;

import facebook.FacebookBootstrap;
import facebook.TiFacebookModule;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

import ti.imagefactory.ImageFactoryBootstrap;
import ti.map.MapBootstrap;

public final class BrirodexMobileApplication extends TiApplication 
{
    private static final String TAG = "BrirodexMobileApplication";

    @Override
    public void onCreate() 
    {
        super.onCreate();

        // appInfo is assigned before postAppInfo, so the info that gets posted is this class's
        // fixed metadata.
        appInfo = new BrirodexMobileAppInfo(this);
        postAppInfo();

        // This is set before KrollRuntime.init below, so it is already in place when the runtime
        // starts.
        KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

        V8Runtime runtime = new V8Runtime();
        // Each string is the JavaScript module id, mapped to its bootstrap class. These must be
        // added before KrollRuntime.init takes over the runtime.
        runtime.addExternalModule("facebook", FacebookBootstrap.class);
        runtime.addExternalModule("ti.map", MapBootstrap.class);
        runtime.addExternalModule("ti.imagefactory", ImageFactoryBootstrap.class);

        KrollRuntime.init(this, runtime);
        postOnCreate();
        // Runs only after the runtime is initialised and postOnCreate has returned.
        TiFacebookModule.onAppCreate(this);
        // These entries only describe the three modules registered above; the ids match the names
        // passed to addExternalModule.
        KrollModule.addCustomModuleInfo(new KrollModuleInfo(
                "Facebook",
                "facebook",
                "e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9",
                "5.2.0",
                "facebook",
                "Jordan Roe and Casey Poe (Appcelerator)",
                "Apache License Version 2.0",
                "Copyright (c) 2014 by Jordan Roe, Copyright (c) 2009-2016 by Appcelerator"));
        KrollModule.addCustomModuleInfo(new KrollModuleInfo(
                "map",
                "ti.map",
                "f0d8fd44-86d2-4730-b67d-bd454577aeee",
                "2.3.10",
                "External version of Map module to support new Google Map v2 sdk",
                "Taylor Moe",
                "Apache Public License v2",
                "Copyright (c) 2013-2016 by Appcelerator, Inc."));
        KrollModule.addCustomModuleInfo(new KrollModuleInfo(
                "imagefactory",
                "ti.imagefactory",
                "0aab25d7-0486-40ab-94a3-ed4f9a293414",
                "2.2.2",
                "Image Factory",
                "Morgan Loe",
                "Apache License, Version 2.0",
                "Copyright (c) 2013 by Appcelerator,  Inc."));        
    }

    /**
     * The empty body means the base class's custom-module verification does not run for this app.
     */
    @Override
    public void verifyCustomModules(TiRootActivity rootActivity) {
    }
}

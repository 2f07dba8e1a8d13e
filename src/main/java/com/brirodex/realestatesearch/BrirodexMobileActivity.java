/*
 * Launch activity for the app; all its behavior comes from TiRootActivity.
 */
package com.brirodex.realestatesearch;

import org.appcelerator.titanium.TiRootActivity;

public final class BrirodexMobileActivity extends TiRootActivity
{
}

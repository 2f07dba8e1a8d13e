/*
 * Holds the app's custom map-receive permission name as a constant.
 */
package com.brirodex.realestatesearch;

public final class Manifest {
public static final class permission {
public static final String MAPS_RECEIVE = "com.brirodex.realestatesearch.permission.MAPS_RECEIVE";
}
}

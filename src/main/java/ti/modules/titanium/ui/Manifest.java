/*
 * Repeats the same permission string under the Titanium UI module's package.
 */
package ti.modules.titanium.ui;

public final class Manifest {
public static final class permission {
public static final String MAPS_RECEIVE = "com.brirodex.realestatesearch.permission.MAPS_RECEIVE";
}
}

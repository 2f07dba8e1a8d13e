// Stand-in for the map module's bootstrap class, which no registry serves: the runtime only
// names it.
package ti.map;

public final class MapBootstrap
{
}

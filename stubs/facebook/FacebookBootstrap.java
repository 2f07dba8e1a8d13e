// Stand-in for the Facebook module's bootstrap class, which no registry serves: the runtime
// only names it.
package facebook;

public final class FacebookBootstrap
{
}

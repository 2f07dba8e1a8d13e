// Stand-in for the image factory module's bootstrap class, which no registry serves: the
// runtime only names it.
package ti.imagefactory;

public final class ImageFactoryBootstrap
{
}

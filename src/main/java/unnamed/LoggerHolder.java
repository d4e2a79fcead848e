/*
 * Exposes one static Version, created once by VersionFactory from a fixed library name.
 */
package unnamed;

abstract public class LoggerHolder implements VersionProvider
{
    public final static Version LOGGER = VersionFactory.create("jackson-databind");
}

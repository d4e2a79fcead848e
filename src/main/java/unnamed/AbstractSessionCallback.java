/*
 * Abstract base that implements MediaSessionApi and adds no members.
 */
package unnamed;

public abstract class AbstractSessionCallback implements MediaSessionApi {
}

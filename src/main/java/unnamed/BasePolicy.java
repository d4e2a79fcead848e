/*
 * Abstract base type that implements Policy without adding any members of its own.
 */
package unnamed;

public abstract class BasePolicy implements Policy {}

/*
 * Abstract subclass of LifecycleScopes that adds no members.
 */
package unnamed;

public abstract class ComponentBase extends LifecycleScopes
{
}

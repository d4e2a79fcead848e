/*
 * Marker type that is itself a coroutine Job and adds no members of its own.
 */
package unnamed;

import kotlinx.coroutines.Job;

public interface Marker extends Job {
}

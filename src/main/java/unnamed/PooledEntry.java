/*
 * Tracks whether an entry is in use under one static lock shared by all entries. enter marks it
 * used and schedules it, but only when a timeout or deadline is set; exit clears the mark and
 * reports whether the state had reached 2, taking the entry off the shared queue when it was still
 * 1.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PooledEntry extends TimeoutBase{
    public static final EntryQueue poolStack = new EntryQueue(5);

    static {
        // Initial backing array of the queue
        poolStack.entries = new PooledEntry[8];
    }

    public static PooledEntry pool;

    public static final ReentrantLock poolLock = new ReentrantLock();

    public static final Condition poolCondition = poolLock.newCondition();

    public static final long keepAliveShort = 60000L;

    public static final long keepAliveLong = 60000000000L;

    /* Pool state */
    public int poolIndex = -1;

    public int useCount;

    public long lastUsedTime;

    public final void enter()
    {
        // With no timeout and no deadline, enter does nothing and useCount stays 0.
        if (timeoutNanos != 0 || hasDeadline) {
            poolLock.lock();
            try {
                if (useCount == 0) {
                    useCount = 1;
                    ResultUtils.schedule(this);
                } else {
                    // A second enter before exit is rejected, since useCount is already nonzero.
                    throw new IllegalStateException("Unbalanced enter/exit");
                }
            } finally {
                poolLock.unlock();
            }
        }
    }

    public final boolean exit()
    {
        poolLock.lock();
        try {
            // exit returns true only for state 2, and resets any state to 0.
            boolean returned = useCount == 2;
            int oldUseCount = useCount;
            useCount = 0;
            if (oldUseCount == 1) {
                poolStack.remove(this);
            }
            return returned;
        } finally {
            poolLock.unlock();
        }
    }

    public void onRecycle(){}
}

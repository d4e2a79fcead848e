/*
 * Blocks the caller until a PendingTask finishes or a timeout passes, then turns the task's state
 * into a normal return, an exception or a logged failure. awaitTaskCompletion adds a latch-holding
 * listener to the task's listener queue and calls notifyListeners. That listener runs on the
 * shared single-thread executor built in the static block.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BlockingTaskAwaiter
{
    final public static ExecutorService executorService;

    public static void awaitTaskCompletion( PendingTask task) throws InterruptedException, TimeoutException
    {
        CountDownLatch countDownLatch = new CountDownLatch( 1 );

        task.listenerQueue.add( new ExecutorTask( executorService, new LatchCallback(countDownLatch,16), new PendingTask(), 0 ) );
        task.notifyListeners();
        // The main thread waits at most 3000 ms and any other thread 4000 ms. The false that await
        // returns on timeout is ignored, and the task state checked below decides the outcome.
        long timeoutInMillis=   Looper.getMainLooper() == Looper.myLooper() ? 3000L : 4000L;
        countDownLatch.await( timeoutInMillis, TimeUnit.MILLISECONDS);

        if (task.isSuccessful())
        {
            task.getResult();
        } else if (task.canceled)
        {
            throw new CancellationException( "Task is already canceled" );
        } else if (task.isComplete())
        {
            // A completed task that did not succeed is reported, not thrown, so the method returns
            // normally.
            ErrorLogger.reportFailure(task.getException());
        } else
        {
            throw new TimeoutException();
        }

    }

    static
    {
        String name = "awaitEvenIfOnMainThread task continuation executor";
        AtomicLong counter = new AtomicLong( 1L );
        CountingThreadFactory threadFactory = new CountingThreadFactory( counter );
        ThreadPoolExecutor.DiscardPolicy reject = new ThreadPoolExecutor.DiscardPolicy();
        // The pool has one worker thread over an unbounded queue. DiscardPolicy silently drops
        // tasks that are rejected after shutdown, and the unconfigurable wrapper stops callers
        // from resizing the pool.
        executorService = Executors.unconfigurableExecutorService( new ThreadPoolExecutor( 1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), threadFactory, reject ) );
        Runtime.getRuntime().addShutdownHook( new Thread(new ExecutorShutdownHook( executorService, 1 ),"Crashlytics Shutdown Hook for " + name) );
    }
}

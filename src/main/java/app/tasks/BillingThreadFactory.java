/*
 * Delegates thread creation to the executor default factory and renames each thread
 * PlayBillingLibrary-N, with N counting up from 1 on each factory instance.
 */
package app.tasks;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(r);
        // getAndIncrement is atomic, so concurrent calls still get distinct numbers.
        thread.setName("PlayBillingLibrary-" + threadCount.getAndIncrement());
        return thread;
    }
}

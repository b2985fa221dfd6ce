/*
 * Gives every caller the same static executor for background tasks until that executor is shut
 * down. With no core threads, it keeps no thread alive once the work has stopped.
 */
package com.youth.banner.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * BE CAREFUL OF OOM
 */
public class ThreadPoolManager {

    /**
     * Static, so all callers share one instance; it stays null until the first getCachedThreadPool
     * call.
     */
    private static ExecutorService cachedThreadPool;

    public static ExecutorService getCachedThreadPool() {
        // Builds the pool lazily, and again if a previous one was shut down. A SynchronousQueue
        // holds no tasks, so any task without an idle thread starts a new thread. Idle threads
        // exit after 60 seconds.
        if (cachedThreadPool == null || cachedThreadPool.isShutdown() || cachedThreadPool.isTerminated()) {
            //无界线程池
            //① FixedThreadPool 和 SingleThreadPool:
            //允许请求的队列长度为 Integer.MAX_VALUE,可能会堆积大量的请求，从而导致 OOM。
            //② CachedThreadPool 和 ScheduledThreadPool:
            //允许创建的线程数量为 Integer.MAX_VALUE,可能会创建大量的线程，从而导致 OOM。
            cachedThreadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
        return cachedThreadPool;
    }
}

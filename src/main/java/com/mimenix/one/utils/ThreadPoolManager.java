/*
 * Builds three process-wide executors once, at class initialization: a bounded pool that drops
 * tasks on overflow, an unbounded cached pool and a scheduled pool. All three take threads from
 * one factory, so thread names count up across the pools.
 */
package com.mimenix.one.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

// 因为每次产生和销毁对象都要花费一定的时间和资源，因此利用对象池的技术，重复使用对象，减少系统开销
public final class ThreadPoolManager {
    private static final long KEEP_ALIVE = 1L;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is the CPU count plus one, with a floor of 3, so four CPUs give 5 and one CPU
     * gives 3.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1 > 3 ? CPU_COUNT + 1 : 3;
    /**
     * Two or more CPUs give twice the count plus one, so four CPUs give 9; a single CPU gives 5.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT > 1 ? CPU_COUNT * 2 + 1 : 5;
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            final Thread thread = new Thread(r, "Thread #" + mCount.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    };
    /**
     * Static fields initialize in declaration order, so the queue and the factory must stay above
     * this line or null would be passed in. Threads beyond the core count start only once the 128
     * queue slots are full. After that, when every thread is busy, new tasks are dropped without
     * an exception.
     */
    public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardPolicy());
    /**
     * A SynchronousQueue holds nothing, so each task goes to an idle thread or to a new one.
     * Threads above the core count exit after 60 idle seconds.
     */
    public static final ExecutorService CACHED_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE,
            60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR =
            new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardPolicy());
}

/*
 * Shares one cached pool for work and one single-thread scheduler for delays and the repeating
 * auto-focus task. Delayed tasks are keyed by the Runnable instance, so scheduling the same object
 * again cancels its pending run. The scheduler only hands each due task to the pool, which keeps
 * its single thread free for the timers. Every thread is a daemon thread.
 */
package com.valrobex.base.util.camera;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池：立即执行、延时执行（可取消）以及相机的定时对焦
 */
public class CameraThreadPool {

    private static final AtomicInteger threadCount = new AtomicInteger();
    private static final ThreadFactory threadFactory = r -> {
        Thread thread = new Thread(r, "CameraThreadPool-" + threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    };
    /** 有的任务是长时间循环（倒计时、动画），所以线程数不设上限 */
    private static final ExecutorService pool = Executors.newCachedThreadPool(threadFactory);
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(threadFactory);
    /** 尚未开始的延时任务 */
    private static final Map<Runnable, ScheduledFuture<?>> delayedTasks = new ConcurrentHashMap<>();
    private static ScheduledFuture<?> autoFocusTimer;

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * delayMillis 毫秒后在线程池中执行；同一个 runnable 之前的延时任务会被取代
     */
    public static void execute(Runnable runnable, long delayMillis) {
        cancel(runnable);
        ScheduledFuture<?> future = timer.schedule(() -> {
            // The task removes its own entry before running, so a cancel after this point finds
            // nothing and cannot stop it.
            delayedTasks.remove(runnable);
            pool.execute(runnable);
        }, delayMillis, TimeUnit.MILLISECONDS);
        delayedTasks.put(runnable, future);
    }

    /**
     * 取消还没开始的延时任务；已经在运行的任务需要自己检查标志退出
     */
    public static void cancel(Runnable runnable) {
        ScheduledFuture<?> future = delayedTasks.remove(runnable);
        if (future != null) {
            future.cancel(false);
        }
    }

    /**
     * 每 2 秒执行一次对焦任务，替换之前的对焦定时器
     */
    public static synchronized void createAutoFocusTimerTask(Runnable runnable) {
        cancelAutoFocusTimer();
        // An initial delay of 0 focuses at once. With a fixed delay, each run starts 2 seconds
        // after the previous one ends, on the same thread that hands off delayed tasks.
        autoFocusTimer = timer.scheduleWithFixedDelay(runnable, 0, 2000, TimeUnit.MILLISECONDS);
    }

    public static synchronized void cancelAutoFocusTimer() {
        if (autoFocusTimer != null) {
            autoFocusTimer.cancel(false);
            autoFocusTimer = null;
        }
    }
}

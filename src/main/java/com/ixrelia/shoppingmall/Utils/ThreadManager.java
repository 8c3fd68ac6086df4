/*
 * Holds one lazily created shared thread pool and two click guards, each with its own timestamp.
 * All three methods are synchronized on the class, so concurrent callers get a single pool and
 * consistent click times.
 */
package com.ixrelia.shoppingmall.Utils;

import android.os.SystemClock;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池，以及防止按钮重复点击
 */
public class ThreadManager {
    private static ThreadPoolExecutor mNormalPool;
    private static long lastFastClickTime;
    private static long lastLIANGClickTime;

    /**
     * 网络请求等耗时任务用的线程池
     */
    public static synchronized ThreadPoolExecutor getNormalPool() {
        if (mNormalPool == null) {
            // Five core threads and an unbounded queue, so extra tasks wait in the queue instead
            // of starting more threads.
            mNormalPool = new ThreadPoolExecutor(5, 5, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "NormalPool");
                    // Daemon threads do not keep the process alive on their own.
                    thread.setDaemon(true);
                    return thread;
                }
            });
            // Lets idle core threads end after 30 seconds, so the pool holds no threads while
            // unused.
            mNormalPool.allowCoreThreadTimeOut(true);
        }
        return mNormalPool;
    }

    /**
     * 500 毫秒内再次点击返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // A click is a repeat when it comes under 500ms after the last accepted one, e.g. clicks
        // at 1000 and 1300 return false then true. A rejected click leaves the time unchanged, so
        // the window keeps running from the last accepted click.
        if (lastFastClickTime != 0 && time - lastFastClickTime < 500) {
            return true;
        }
        lastFastClickTime = time;
        return false;
    }

    /**
     * 防止两次点击重复提交：1 秒内再次点击返回 true
     */
    public static synchronized boolean isLIANGDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastLIANGClickTime != 0 && time - lastLIANGClickTime < 1000) {
            return true;
        }
        lastLIANGClickTime = time;
        return false;
    }
}

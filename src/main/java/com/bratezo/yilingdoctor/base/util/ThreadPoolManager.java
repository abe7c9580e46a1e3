/*
 * One shared cached thread pool: idle threads are reused and new ones are created without an upper
 * limit.
 */
package com.bratezo.yilingdoctor.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public final class ThreadPoolManager {

    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }
}

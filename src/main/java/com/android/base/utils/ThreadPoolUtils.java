/*
 * Holds one shared cached thread pool for background tasks. The pool is made lazily on first use.
 */
package com.android.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 * The pool grows with the work: the verification-code countdowns sleep for a minute each, so
 * they must not hold back other tasks.
 */
public class ThreadPoolUtils {

	private static ExecutorService pool;

	/**
	 * synchronized, so two first calls at once still make only one pool. Reading pool after init()
	 * in execute also sees the value it wrote.
	 */
	public static synchronized void init() {
		if (pool == null) {
			pool = Executors.newCachedThreadPool();
		}
	}

	/**
	 * 在线程池中执行任务；未初始化时先初始化
	 */
	public static void execute(Runnable runnable) {
		init();
		pool.execute(runnable);
	}
}

/*
 * Provides a shared thread pool: getPool creates one ThreadPool lazily under a class lock, and
 * that ThreadPool builds its ThreadPoolExecutor on the first execute call. Callers get the pool
 * through getPool and pass Runnables to execute, which hands each one to the executor and then
 * logs the executor's counters.
 */
package com.alneno.jimsdk.manager;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    //定义一个线程池
    public static ThreadPool pool;

    /**
     * The outer null check skips the lock once the pool exists. The inner check inside the lock
     * stops two threads that both saw null from each building a pool.
     */
    public static ThreadPool getPool() {
        //这里使用了两次 if(pool==null)的判断，对线程同步
        if (pool == null) {
            synchronized (ThreadManager.class) {
                // 当某个线程执行的时候，其它线程只能等待执行。
                if (pool == null) {
                    Runtime.getRuntime().availableProcessors();
                    // Core and maximum sizes are both 10, with a one-second keep-alive. Because
                    // the work queue below is unbounded, the executor never starts more than 10
                    // threads, and extra tasks wait in the queue.
                    pool = new ThreadPool(10, 10, 1);
                }
            }
        }
        return pool;
    }

    public static class ThreadPool {

        public int corePoolSize;//核心池的大小（即线程池中的线程数目大于这个参数时，提交的任务会被放进任务缓存队列）
        public int maxPoolSize;//最大线程池大小（线程池中线程的最大数目）
        public long KeepAliveTime;//线程存活时间（线程池中超过corePoolSize数目的空闲线程最大存活时间，单位为秒）

        private ThreadPool(int corePoolSize, int maxPoolSize, long KeepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.KeepAliveTime = KeepAliveTime;
        }

        /**
         * 执行任务
         */
        public void execute(Runnable r) {
            // The executor is built from the three fields on the first call only, so changing
            // those fields after that has no effect on it.
            if (executor == null) {
                /**
                 * 第一个参数:corePoolSize:核心池的大小 第二个参数:maximumPoolSize:最大线程数(池中最多存在的线程个数) 第三个参数:keepAliveTime:保持时间(没有任务执行时,最多保持多久时间会终止) 第四个参数:unit:时间单位
                 * 第五个参数:workQueue:任务队列(用来保存等待被执行的任务的阻塞队列) 第六个参数:threadFactory:线程工厂(创建线程的工厂) 第七个参数:handler:拒绝策略(无法接收新任务时的处理策略)
                 */
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, KeepAliveTime, TimeUnit.SECONDS
                        , new LinkedBlockingQueue<Runnable>()
                        , Executors.defaultThreadFactory()
                        , new ThreadPoolExecutor.AbortPolicy());
            }

            // 将当前 Runnable 对象 r 交给线程池去管理
            executor.execute(r);

            // 获取线程池的执行状态，并输出。
            int activeCount = executor.getActiveCount();
            long completedTaskCount = executor.getCompletedTaskCount();
            long taskCount = executor.getTaskCount();
            // Despite the name, this is the number of tasks waiting in the queue, not the number
            // of threads.
            int poolSize = executor.getQueue().size();

            String msg = String.format("",
                    taskCount, activeCount, completedTaskCount, poolSize, r);
            Log.d(StringScrambler.scramble("").intern(), msg);
        }

        /**
         * Null until the first execute call creates it.
         */
        public ThreadPoolExecutor executor;

    }


    public static class IOThreadPool {
    }

}

/*
 * Keeps one lazily built ThreadPoolManager whose concrete class is named by a UseThreadPool
 * annotation on the class given to getInstance, and runs tasks on its fixed-size executor.
 */
package com.melvarix.threadpool;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static volatile ThreadPoolManager instance;

    private int keepAliveTime = 1;
    private TimeUnit timeUnit = TimeUnit.HOURS;
    /**
     * Twice the processor count plus one, so 4 processors give 9 threads; core and max are equal,
     * so the pool stays at that size and the one-hour keep-alive never applies.
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private int maxPoolSize = corePoolSize;
    /**
     * Field initializers run in order, so this must stay after maxPoolSize; the unbounded queue
     * lets extra tasks wait rather than reach the abort policy.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(
            maxPoolSize,
            maxPoolSize,
            keepAliveTime,
            timeUnit,
            new LinkedBlockingQueue<Runnable>(),
            Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.AbortPolicy()
    );
    private ThreadPoolManager() {
    }

    /**
     * Submits tasks from position to the end in list order, one recursive call per task; position
     * must lie between 0 and the list size.
     */
    public void executeFrom(int position, List<Runnable> runnableList) {
        if (runnableList == null) {
            return;
        }
        if (position == runnableList.size()) {
            return;
        }
        Runnable runnable = runnableList.get(position);
        executor.execute(runnable);
        executeFrom(position + 1, runnableList);
    }

    public static ThreadPoolManager getInstance(Class clazz) {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    // Without the annotation null is returned; with it, the named class is built
                    // through its declared constructors, made accessible so a private one works,
                    // and must be a ThreadPoolManager.
                    UseThreadPool useThreadPool = (UseThreadPool) clazz.getAnnotation(UseThreadPool.class);
                    if (useThreadPool != null) {
                        for (Constructor declaredConstructor : useThreadPool.threadPool().getDeclaredConstructors()) {
                            // 允许修改访问权限
                            declaredConstructor.setAccessible(true);
                            try {
                                instance = ((ThreadPoolManager) declaredConstructor.newInstance());
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        return null;
                    }
                }
            }
        }
        return instance;
    }
}

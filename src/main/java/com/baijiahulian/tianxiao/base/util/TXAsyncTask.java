package com.baijiahulian.tianxiao.base.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台任务：doInBackground 在给定线程池执行，onPreExecute / onPostExecute / onCancelled 在主线程执行。
 * 与系统 AsyncTask 不同，execute 系列方法返回本类，任务可直接交给调用方保存。
 */
public abstract class TXAsyncTask<Params, Progress, Result> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private final AtomicBoolean started = new AtomicBoolean(false);
    private volatile Thread worker;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * 取消任务；已取消时 onPostExecute 不再调用，改为调用 onCancelled
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean changed = cancelled.compareAndSet(false, true);
        Thread thread = worker;
        if (changed && mayInterruptIfRunning && thread != null) {
            thread.interrupt();
        }
        return changed;
    }

    @SafeVarargs
    public final TXAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public final TXAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onPreExecute();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker = Thread.currentThread();
                Result result = null;
                try {
                    if (!isCancelled()) {
                        result = doInBackground(params);
                    }
                } finally {
                    worker = null;
                }
                final Result finalResult = result;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCancelled()) {
                            onCancelled(finalResult);
                        } else {
                            onPostExecute(finalResult);
                        }
                    }
                });
            }
        });
        return this;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}

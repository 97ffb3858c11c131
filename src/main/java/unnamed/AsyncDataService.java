/*
 * Runs caller-supplied loaders off the calling thread and hands each outcome to a
 * ServiceDataHelper callback. Each load method records whether it was called on the main thread,
 * submits the loader to this instance's single worker thread, and wraps the Future as a cancel
 * handle. The loader reports through ResultCallback. The matching deliver method then posts the
 * result to the main thread if the call came from there; otherwise it invokes the callback
 * directly on whatever thread the loader reported from. The three load/deliver pairs differ only
 * in payload: a list, one model, or none.
 */
package unnamed;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncDataService {

    /**
     * One worker thread per instance, so loaders submitted here run one after another in
     * submission order, and a loader that blocks delays every later one.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    protected <T extends TXDataModel>  NetworkManager.Cancelable loadList(final ServiceDataHelper.ListDataCallback<T> callback, @NonNull final ResultLoader<List<T>> loader, final Object tag) {
        // Captured on the caller's thread before submitting, because inside the Runnable the check
        // would see the worker thread instead.
        final boolean isMainThread = isMainThread();
        return new FutureCancelHandle(executor.submit(new Runnable() {
            @Override
            public void run() {
                loader.load(new ResultCallback<List<T>>() {
                    @Override
                    public void onResult(ApiError error, List<T> models) {
                        deliverList(error, models, callback, tag, isMainThread);
                    }
                });
            }
        }));
    }

    protected <T extends TXDataModel>  NetworkManager.Cancelable loadModel(final ServiceDataHelper.ModelCallback<T> callback, @NonNull final ResultLoader<T> loader, final Object tag) {
        final boolean isMainThread = isMainThread();
        return new FutureCancelHandle(executor.submit(new Runnable() {
            @Override
            public void run() {
                loader.load(new ResultCallback<T>() {
                    @Override
                    public void onResult(ApiError error, T model) {
                        deliverModel(error, model, callback, tag, isMainThread);
                    }
                });
            }
        }));
    }

    protected NetworkManager.Cancelable loadVoid(final ServiceDataHelper.DataBackCallback callback, @NonNull final ResultLoader<Void> loader, final Object tag) {
        final boolean isMainThread = isMainThread();
        return new FutureCancelHandle(executor.submit(new Runnable() {
            @Override
            public void run() {
                loader.load(new ResultCallback<Void>() {
                    @Override
                    public void onResult(ApiError error, Void result) {
                        deliverVoid(error, callback, tag, isMainThread);
                    }
                });
            }
        }));
    }


    private <T extends TXDataModel> void deliverList(final ApiError error, final List<T> models, final ServiceDataHelper.ListDataCallback<T> callback, final Object tag, boolean isMainThread) {
        // Nothing is delivered when error is null, so a loader must report an ApiError object even
        // on success; a missing callback also drops the result silently.
        if (error == null || callback == null) return;
        if (isMainThread) {
            // onBackground is left empty; the callback itself runs in onMainThread.
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onBackground() {

                }

                @Override
                public void onMainThread() {
                    callback.onListResult(error, models, tag);
                }
            });
        } else
            callback.onListResult(error, models, tag);
    }

    private <T extends TXDataModel> void deliverModel(final ApiError error, final T model, final ServiceDataHelper.ModelCallback<T> callback, final Object tag, boolean isMainThread) {
        if (error == null || callback == null) return;
        if (isMainThread) {
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onBackground() {

                }

                @Override
                public void onMainThread() {
                    callback.onModelResult(error, model, tag);
                }
            });
        } else {
            callback.onModelResult(error, model, tag);
        }
    }

    private void deliverVoid(final ApiError error, final ServiceDataHelper.DataBackCallback callback, final Object tag, boolean isMainThread) {
        if (error == null || callback == null) return;
        if (isMainThread) {
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onBackground() {

                }

                @Override
                public void onMainThread() {
                    callback.onDataBack(error, tag);
                }
            });
        } else
            callback.onDataBack(error, tag);
    }

    private boolean isMainThread() {
        // myLooper returns null on a thread without a Looper, such as the executor's worker, so
        // such threads count as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public interface ResultLoader<Result> {
        void load(ResultCallback<Result> callback);
    }

    public interface ResultCallback<Result> {
        void onResult(ApiError error, Result result);
    }

    public class FutureCancelHandle implements NetworkManager.Cancelable {

        private Future future;

        public FutureCancelHandle(Future future) {
            this.future = future;
        }

        @Override
        public boolean cancel() {
            // cancel(true) interrupts the worker if the loader is running, and returns false if
            // the task has already completed or been cancelled. A null future counts as cancelled.
            return future != null ? future.cancel(true) : true;
        }
    }
}

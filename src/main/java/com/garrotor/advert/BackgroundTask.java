package com.garrotor.advert;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

/**
 * Runs small jobs on the shared thread pool.
 */
public class BackgroundTask {

    /**
     * Work with a result that is handed back on the main thread.
     */
    public interface ExecutorCallback {
        Object doInBackground();

        void onPostExecute(@Nullable Object result);
    }

    /**
     * Work run off the main thread. onFailure runs when the work throws.
     */
    public abstract static class BackgroundTaskCallback<T> {
        public void onSuccess(T value) {
        }

        public void onFailure() {
        }

        public void doWork(T param) {
        }
    }

    public void runForResult(final ExecutorCallback callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                return callback.doInBackground();
            }

            @Override
            protected void onPostExecute(Object result) {
                callback.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void runInBackground(final BackgroundTaskCallback<Void> callback) {
        runWithValue(null, callback);
    }

    /**
     * Hands the value to onSuccess on a pool thread.
     */
    public <T> void runWithValue(final T value, final BackgroundTaskCallback<T> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(value);
                } catch (Exception e) {
                    AdLog.logWarning("Background task failed: " + e.getMessage());
                    callback.onFailure();
                }
            }
        });
    }

    public void execute(final BackgroundTaskCallback<Void> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.doWork(null);
                } catch (Exception e) {
                    AdLog.logWarning("Background task failed: " + e.getMessage());
                    callback.onFailure();
                }
            }
        });
    }
}

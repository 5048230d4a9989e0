/*
 * Runs loadData off the main thread and reports the outcome to a TaskListener. onPreExecute calls
 * onStart. doInBackground hands off to runTask, which catches any exception from loadData and
 * stores it in the outcome. onPostExecute then passes that outcome to deliverResult. The listener
 * is held through a WeakReference, so if it has been collected every callback is skipped.
 */
package com.beldetor.task;

import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class BackgroundTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, ExceptionOutcome<Result>> {

    /**
     * A weak reference does not keep the listener reachable while the task runs.
     */
    protected WeakReference<TaskListener<Result, Exception>> listener;

    public BackgroundTask(TaskListener<Result, Exception> listener) {
        this.listener = new WeakReference<TaskListener<Result, Exception>>(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        TaskListener<Result, Exception> listener = this.listener.get();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected ExceptionOutcome<Result> doInBackground(Params... params) {
        return runTask(params);
    }

    @Override
    protected void onPostExecute(ExceptionOutcome<Result> resultExceptionOutcome) {
        deliverResult(resultExceptionOutcome);
    }

    @SafeVarargs
    protected final ExceptionOutcome<Result> runTask(Params... params) {
        ExceptionOutcome<Result> outcome = new ExceptionOutcome<Result>();
        try {
            outcome.data = loadData();
        } catch(Exception error) {
            error.printStackTrace();
            outcome.error = error;
        }
        return outcome;
    }

    public abstract Result loadData() throws IOException;

    protected void deliverResult(ExceptionOutcome<Result> outcome) {
        TaskListener<Result, Exception> listener = this.listener.get();
        if (listener != null) {
            // A non-null result means success; a loadData that returns null without throwing
            // reaches onError with a null error.
            if (outcome.data != null) {
                listener.onSuccess(outcome.data);
            } else {
                listener.onError(outcome.error);
            }
        }
    }

}

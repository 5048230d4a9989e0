/*
 * Callbacks for a task's start, its result, or its failure.
 */
package com.beldetor.task;

public interface TaskListener<Result, Error> {

    void onStart();

    void onSuccess(Result data);

    void onError(Error error);

}

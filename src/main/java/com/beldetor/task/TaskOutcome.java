/*
 * Pairs a task's result with its error; callers set the fields directly.
 */
package com.beldetor.task;

public class TaskOutcome<DataType, ErrorType> {

    public DataType data;

    public ErrorType error;

}

/*
 * Task outcome whose error slot holds an Exception.
 */
package com.beldetor.task;

public class ExceptionOutcome<DataType> extends TaskOutcome<DataType, Exception> {

}

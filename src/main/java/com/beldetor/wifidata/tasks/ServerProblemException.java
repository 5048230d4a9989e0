/*
 * Checked exception that carries only a caller-supplied message string.
 */
package com.beldetor.wifidata.tasks;

public final class ServerProblemException extends Exception {
    public ServerProblemException(String message) {
        super(message);
    }
}

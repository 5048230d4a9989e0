/*
 * A checked exception with only a message, thrown when an image cannot be saved.
 */
package com.beldetor.exceptions;

public class SaveImageException extends Exception {

    public SaveImageException(String message) {
        super(message);
    }
}

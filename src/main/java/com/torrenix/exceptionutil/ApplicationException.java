/*
 * Checked exception carrying only a message, used to wrap caught failures across these helpers.
 */
package com.torrenix.exceptionutil;

public class ApplicationException extends Exception {
    
    public ApplicationException(String message) {
        super(message);
    }
    
}

/*
 * Checked exception with the three usual constructors: message and cause, cause only, or message
 * only.
 */
package com.dorridor.gysdk.exception;

public class GYException extends Exception {
    public GYException(String message,Throwable t) {
        super(message,t);
    }
    public GYException(Throwable t) {
        super(t);
    }
    public GYException(String message) {
        super(message);
    }
}

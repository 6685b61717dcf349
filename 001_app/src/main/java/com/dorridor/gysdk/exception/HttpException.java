/*
 * Checked exception carrying only a message, with no cause constructor.
 */
package com.dorridor.gysdk.exception;

public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }
}

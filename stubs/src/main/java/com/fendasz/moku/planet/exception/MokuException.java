// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): the SDK's checked error.
package com.fendasz.moku.planet.exception;

public class MokuException extends Exception {
    public MokuException(String message) {
        super(message);
    }
}

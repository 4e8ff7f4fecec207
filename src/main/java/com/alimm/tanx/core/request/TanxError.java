/*
 * Error given to ad listeners: one message, which toString prefixes with "TanxError: ".
 */
package com.alimm.tanx.core.request;

public class TanxError {
    private final String message;

    public TanxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "TanxError: " + message;
    }
}

/*
 * Checked exception for a failed request, with or without a message.
 */
package com.app.network.exception;

/**
 * @desc 请求错误异常
 */
public class RequestErrorException extends Exception {

    private static final long serialVersionUID = 6474154510326679148L;

    public RequestErrorException() {
        super();
    }

    public RequestErrorException(final String msg) {
        super(msg);
    }
}

// Stand-in for xUtils 2 HttpException (xUtils 2 is not served by any registry here).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String msg) { super(msg); }
    public HttpException(Throwable cause) { super(cause); }
}

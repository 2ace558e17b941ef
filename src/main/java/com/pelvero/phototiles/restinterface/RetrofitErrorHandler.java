package com.pelvero.phototiles.restinterface;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class RetrofitErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        // Only I/O failures are replaced; HTTP and conversion errors pass through unchanged. The
        // replacement is still a network RetrofitError, so that a synchronous call throws it as it
        // is, and it keeps the original failure as the cause of its readable one.
        if (retrofitError.isNetworkError()) {

            // A timeout is told apart from other network failures by its cause.
            if (retrofitError.getCause() instanceof SocketTimeoutException) {
                return RetrofitError.networkError(retrofitError.getUrl(), (IOException) new SocketTimeoutException(
                        "Connection Timeout. Please verify your internet connection.").initCause(retrofitError.getCause()));
            } else {
                return RetrofitError.networkError(retrofitError.getUrl(), (IOException) new ConnectException(
                        "No Connection. Please verify your internet connection.").initCause(retrofitError.getCause()));
            }
        }
        return retrofitError;
    }
}

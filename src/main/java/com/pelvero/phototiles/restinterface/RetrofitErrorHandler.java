package com.pelvero.phototiles.restinterface;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class RetrofitErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        // Only I/O failures are replaced; HTTP and conversion errors pass through unchanged.
        if (retrofitError.isNetworkError()) {

            // A timeout is told apart from other network failures by its cause.
            if (retrofitError.getCause() instanceof SocketTimeoutException) {
                return new SocketTimeoutException("Connection Timeout. Please verify your internet connection.");
            } else {
                return new ConnectException("No Connection. Please verify your internet connection.");
            }
        }
        return retrofitError;
    }
}

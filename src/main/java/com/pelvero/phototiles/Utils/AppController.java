/*
 * Application subclass that stores itself in a static in onCreate, so getInstance returns null
 * before that point. The Volley queue is built on the first request, from the application context,
 * and shared after that.
 */
package com.pelvero.phototiles.Utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application. It holds the one Volley request queue that the screens add their requests to.
 */
public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag lets requests be cancelled as a group through the queue's cancelAll.
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}

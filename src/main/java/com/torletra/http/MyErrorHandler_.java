/*
 * Builds MyErrorHandler instances that hold an Android Context: each getInstance_ call makes a new
 * object, and rebind swaps the stored Context and reruns the empty init_.
 */
package com.torletra.http;

import android.content.Context;

public final class MyErrorHandler_
    extends MyErrorHandler
{

    private Context context_;

    private MyErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static MyErrorHandler_ getInstance_(Context context) {
        return new MyErrorHandler_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

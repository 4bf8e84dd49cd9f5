/*
 * Adapts xUtils CommonCallback so subclasses supply only onSuccess and onFinish. Errors and
 * cancellation are ignored, and onFinish runs after any outcome.
 */
package com.example.paidkyb.callback;

import org.xutils.common.Callback;

public abstract class ObjCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        onFinish();
    }

    public abstract void onFinish();
}

/*
 * An event bus for the whole process. Objects register, and broadcast calls every public method
 * whose @UIEventHandler value matches the event type, always on the main thread. A broadcast made
 * on the main thread runs inside the call; one made on any other thread is posted to the main
 * looper. The receiver list is guarded by the instance lock, but handlers run outside that lock.
 * Both callback senders always post, even when called on the main thread.
 */
package com.neusoft.nmaf.im.ui.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.neusoft.nmaf.im.RequestCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 界面事件分发：注册的对象中带 @UIEventHandler(type) 的方法在主线程收到该类型的事件
 */
public class UIEventManager {
    private static final String TAG = "UIEventManager";
    private static UIEventManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> receivers = new ArrayList<Object>();

    public static synchronized UIEventManager getInstance() {
        if (sInstance == null) {
            sInstance = new UIEventManager();
        }
        return sInstance;
    }

    public synchronized void register(Object receiver) {
        // Duplicates are found by equals and ignored, so registering twice does not deliver twice,
        // and one unregister removes the receiver.
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    public void broadcast(final UIEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(UIEvent event) {
        Object[] targets;
        synchronized (this) {
            // The list is copied under the lock, so handlers can register or unregister during a
            // dispatch without breaking the loop.
            targets = receivers.toArray();
        }
        for (Object target : targets) {
            synchronized (this) {
                // Checked again before each target, so a receiver that an earlier handler
                // unregistered gets nothing from this dispatch.
                if (!receivers.contains(target)) {
                    continue;
                }
            }
            // A handler whose parameters do not match makes invoke throw. That exception is logged
            // like any handler exception, and the remaining handlers still run.
            for (Method method : target.getClass().getMethods()) {
                UIEventHandler annotation = method.getAnnotation(UIEventHandler.class);
                if (annotation == null || annotation.value() != event.getType()) {
                    continue;
                }
                try {
                    method.invoke(target, event);
                } catch (Exception e) {
                    Log.e(TAG, "dispatch " + event.getType() + " to " + target, e);
                }
            }
        }
    }

    public void sendSuccessCallBack(final RequestCallback callback, final Object result) {
        if (callback == null) {
            return;
        }
        // Posted even on the main thread, so the callback always runs after the current call
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public void sendErrorCallBack(final RequestCallback callback, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }
}

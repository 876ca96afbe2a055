/*
 * Wraps the default EventBus so activities can register and unregister as receivers and any code
 * can post a toast Message to whichever receivers are registered.
 */
package com.velrizo.timeglass.quizbase.messages.toasts;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

public class ToastEventBus {

    private static final EventBus EVENT_BUS = EventBus.getDefault();

    public static void register(final Activity activity) {
        EVENT_BUS.register(activity);
    }

    public static void unregister(final Activity activity) {
        EVENT_BUS.unregister(activity);
    }

    public static void post(final Message message) {
        EVENT_BUS.post(message);
    }
}

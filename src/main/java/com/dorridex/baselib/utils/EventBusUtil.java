/*
 * Every call goes to EventBus.getDefault(), so posts reach subscribers registered here, such as
 * BaseActivity; each register needs a matching unregister.
 */
package com.dorridex.baselib.utils;

import com.dorridex.baselib.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Thin wrapper over the default greenrobot EventBus.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(MessageEvent event) {
        EventBus.getDefault().post(event);
    }
}

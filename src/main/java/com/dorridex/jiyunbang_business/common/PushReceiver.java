/*
 * Handles JPush broadcasts by their action. It logs registration ids and custom messages, posts an
 * EventBus event when a notification arrives, and opens MainActivity when the user taps a
 * notification. Any other action only produces the log line.
 */
package com.dorridex.jiyunbang_business.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.utils.FLog;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the registration and custom-message branches read these extras.
        Bundle bundle = intent.getExtras();
        FLog.d("onReceive - " + intent.getAction());


        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            FLog.d("[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            FLog.d("收到了自定义消息。消息内容是：" + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            FLog.d("收到了通知");
            // Listeners subscribed to event code EVENT_GET_MESSAGE are told that a notification has arrived.
            EventBusUtil.sendEvent(new MessageEvent<>(Constants.EVENT_GET_MESSAGE));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            FLog.d("用户点击打开了通知");
            Intent i = new Intent(context, MainActivity.class);
            // The receiver's context is not an Activity, and starting an activity from a
            // non-activity context needs NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        }
    }

}

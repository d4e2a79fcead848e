/*
 * Sends outgoing beans in batches from one background looper thread. A producer posts an addMsg
 * carrying a bean. The handler appends the bean to list and schedules a sendMsg if none is
 * pending. A sendMsg writes the whole list as one byte array with the given mapper, clears the
 * list and hands the bytes to the owning MqttServerPack to publish. Within this class, list is
 * changed only in handleMessage, on the looper thread. count tracks messages that are posted but
 * not yet handled, so other threads can ask whether the queue has drained.
 */
package com.dratetia.studentmobilesim.utils.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dratetia.studentmobilesim.data.bean.MqttMsgBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MqttHandler extends Handler {

    public static final Companion Companion = new Companion(null);

    /**
     * Message codes: addMsg carries a bean in obj, and sendMsg has no payload and starts a flush
     * of list.
     */
    public static final int addMsg = 100;
    public static final int sendMsg = 200;
    private final ArrayList<MqttMsgBean> list;
    // number of messages queued through tSend* that are not handled yet
    private volatile int count;
    private final ObjectMapper objectMapper;
    private final MqttServerPack mqtt;

    public MqttHandler(Looper looper, ObjectMapper objectMapper, MqttServerPack mqtt) {
        super(looper);
        this.objectMapper = objectMapper;
        this.mqtt = (MqttServerPack) new WeakReference(mqtt).get();
        this.list = new ArrayList<>();
    }

    public final ArrayList<MqttMsgBean> getList() {
        return this.list;
    }

    public final MqttServerPack getMqtt() {
        return this.mqtt;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every handled message decrements count below, so each message posted to this handler
        // should go through tSendEmptyMessage or tSendMessage to keep count balanced.
        switch (msg.what) {
            case addMsg:
                Object t = msg.obj;
                Objects.requireNonNull(t);
                MqttMsgBean tt = (MqttMsgBean) t;
                this.list.add(tt);
                // The hasMessages check keeps at most one flush pending from here, so beans added
                // before that flush runs go out in the same batch.
                if (!hasMessages(sendMsg)) tSendEmptyMessage(sendMsg);
                break;
            case sendMsg:
                if (!this.list.isEmpty()) {
                    MqttServerPack mqtt = this.mqtt;
                    // Without a connected client the beans stay queued; connectComplete flushes them.
                    if (mqtt != null && (mqtt.getMqttClient() == null || !mqtt.getMqttClient().isConnected())) break;
                    try {
                        // The whole list is encoded as one array, which the receiving side decodes
                        // as a List of beans.
                        byte[] res = objectMapper.writeValueAsBytes(this.list);
                        this.list.clear();
                        if (mqtt != null) mqtt.publishMessage(res);
                    } catch (JsonProcessingException e) {
                        // A batch that cannot be written is dropped.
                        this.list.clear();
                    }
                }
                break;
        }
        // The decrement comes after handling. A flush that posts a follow-up sendMsg has already
        // raised count, so count does not touch zero between the two.
        synchronized (this) {
            this.count--;
        }
    }

    /**
     * Reads the volatile count without locking, and is true once every message posted through
     * tSend* has been handled.
     */
    public final boolean isComplete() {
        return this.count == 0;
    }

    /**
     * Counts the message before posting it, so isComplete cannot report true while the message
     * sits in the queue.
     */
    public final void tSendEmptyMessage(int what) {
        synchronized (this) {
            this.count++;
        }
        sendEmptyMessage(what);
    }

    public final void tSendMessage(Message message) {
        synchronized (this) {
            this.count++;
        }
        sendMessage(message);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }
}

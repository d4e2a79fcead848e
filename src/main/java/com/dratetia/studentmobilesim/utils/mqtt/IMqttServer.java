package com.dratetia.studentmobilesim.utils.mqtt;

import com.dratetia.studentmobilesim.data.bean.MqttMsgBean;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import unnamed.ControlCallbacks;

/**
 * The live class's MQTT channel: one Paho client on the broker, subscribed to the class's child
 * topic. The defaults carry what every channel does alike (client set-up, subscribing once
 * connected, lifting the block, stopping); MqttServerPack keeps the state.
 */
public interface IMqttServer extends MqttCallbackExtended {

    String getChildTopic();

    String getClientId();

    void setClientId(String str);

    HashMap<String, ControlCallbacks> getControlMap();

    void setControlMap(HashMap<String, ControlCallbacks> hashMap);

    MqttAsyncClient getMqttClient();

    void setMqttClient(MqttAsyncClient mqttClient);

    ObjectMapper getObjectMapper();

    void setObjectMapper(ObjectMapper objectMapper);

    String getPort();

    String getQos();

    String getServerUri();

    String getTopic();

    String getUserId();

    void setUserId(String str);

    boolean isBlock();

    void setBlock(boolean state);

    /** True once every outgoing batch has been handed to the client, or waits for its connection. */
    boolean isComplete();

    boolean isSubscribeComplete();

    void setSubscribeComplete(boolean state);

    void publishMessage(byte[] msg);

    void sendMessage(MqttMsgBean msg);

    /** Connects with the user's name and token. */
    void start();

    /** Builds the client for serverUri (e.g. "tcp://127.0.0.1:1883") with this channel as its callback. */
    default void initMqtt(String serverUri) {
        try {
            if (getClientId() == null || getClientId().isEmpty()) {
                setClientId(MqttAsyncClient.generateClientId());
            }
            MqttAsyncClient client = new MqttAsyncClient(serverUri, getClientId(), new MemoryPersistence());
            client.setCallback(this);
            setMqttClient(client);
        } catch (MqttException e) {
            AppUtils.INSTANCE.outputLog("mqtt", e.getMessage());
        }
    }

    /** Every (re)connection subscribes the child topic again; subscribeState turns true when the broker grants it. */
    @Override
    default void connectComplete(boolean reconnect, String serverURI) {
        MqttAsyncClient client = getMqttClient();
        if (client == null) return;
        try {
            client.subscribe(getChildTopic(), Integer.parseInt(getQos()), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    setSubscribeComplete(true);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    AppUtils.INSTANCE.outputLog("mqtt", "subscribe failed: " + exception);
                }
            });
        } catch (IllegalArgumentException | MqttException e) {
            AppUtils.INSTANCE.outputLog("mqtt", e.getMessage());
        }
    }

    @Override
    default void connectionLost(Throwable cause) {
        AppUtils.INSTANCE.outputLog("mqtt", "connection lost: " + cause);
    }

    @Override
    default void deliveryComplete(IMqttDeliveryToken token) {
    }

    default boolean getConnectState() {
        MqttAsyncClient client = getMqttClient();
        return client != null && client.isConnected();
    }

    default boolean getSubscribeState() {
        return isSubscribeComplete();
    }

    /** Lets the messages held back by messageArrived through. */
    default void passBlock() {
        setBlock(false);
    }

    /** Leaves the broker; the pack then quits its send thread. */
    default void stop() {
        setSubscribeComplete(false);
        setBlock(false);
        MqttAsyncClient client = getMqttClient();
        if (client == null) return;
        try {
            if (client.isConnected()) client.disconnect().waitForCompletion(2000);
            client.close();
        } catch (MqttException e) {
            AppUtils.INSTANCE.outputLog("mqtt", e.getMessage());
        }
    }
}

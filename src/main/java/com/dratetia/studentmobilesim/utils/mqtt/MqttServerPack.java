/*
 * Runs an MQTT session for one course room. Connection settings come from the key-value store at
 * construction. Outgoing beans are queued through an MqttHandler on its own HandlerThread, and
 * incoming batches are decoded and routed to ControlCallbacks by handle. Both directions use one
 * MessagePack ObjectMapper, and publishing goes to childTopic. Callers set the client with
 * setMqttClient before start. publishMessage runs on the handler thread and waits for each publish
 * callback before asking for the next flush, so publishes from the handler go out one at a time.
 */
package com.dratetia.studentmobilesim.utils.mqtt;

import android.os.HandlerThread;
import android.os.Message;

import com.dratetia.studentmobilesim.basex.BaseApplication;
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.SerializationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.msgpack.jackson.dataformat.MessagePackFactory;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.Json;

import unnamed.ControlCallbacks;
import unnamed.MmkvStore;
import unnamed.UserSession;

public final class MqttServerPack implements IMqttServer {

    private final String courseId;
    private final String childTopic;
    private MqttAsyncClient mqttClient;
    private String serverUri;
    private String topic;
    private String qos;
    private String port;
    private String clientId;
    private String userId;
    /**
     * Maps a bean handle to the callback that queues it. The "classroom" entry also takes "open"
     * beans whose handle has no entry.
     */
    private HashMap<String, ControlCallbacks> controlMap;
    private ObjectMapper objectMapper;
    private MqttHandler handler;
    /**
     * Starts true, so messageArrived holds every incoming batch until setBlock(false) is called.
     */
    private volatile boolean isBlock;
    private boolean isSubscribeComplete;

    public MqttServerPack() {
        this.courseId = MmkvStore.decodeString("course_room_id", "");
        this.serverUri = MmkvStore.decodeString("mqtt_serverUri", "");
        this.topic = MmkvStore.decodeString("mqtt_topic", "");
        this.qos = MmkvStore.decodeString("mqtt_qos", "");
        this.port = MmkvStore.decodeString("mqtt_port", "");
        // Fixed here, for example topic "room" and course id "42" give "room/42". Later setTopic
        // calls do not change it.
        this.childTopic = this.getTopic() + "/" + this.courseId;
        this.clientId = "";
        this.userId = "";
        this.controlMap = new HashMap();
        // MessagePack, not JSON, so payloads are binary. The same mapper is passed to the handler
        // for encoding.
        this.objectMapper = new ObjectMapper(new MessagePackFactory());
        this.isBlock = true;
        // Dedicated thread whose looper runs MqttHandler. stop quits it.
        HandlerThread thread = new HandlerThread("MqttServerPack");
        thread.start();
        // Passes this so the handler can check the client's connection and call publishMessage.
        this.handler = new MqttHandler(Objects.requireNonNull(thread.getLooper()), this.getObjectMapper(), this);
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        IMqttServer.super.connectComplete(reconnect, serverURI);
        // Sends the beans queued while the client was not connected.
        this.handler.tSendEmptyMessage(MqttHandler.sendMsg);
    }

    @Override
    public void connectionLost(Throwable cause) {
        IMqttServer.super.connectionLost(cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        IMqttServer.super.deliveryComplete(token);
    }

    @Override
    public String getChildTopic() {
        return this.childTopic;
    }

    @Override
    public String getClientId() {
        return this.clientId;
    }

    @Override
    public boolean getConnectState() {
        return IMqttServer.super.getConnectState();
    }

    @Override
    public HashMap<String, ControlCallbacks> getControlMap() {
        return this.controlMap;
    }

    public final String getCourseId() {
        return this.courseId;
    }

    @Override
    public MqttAsyncClient getMqttClient() {
        return this.mqttClient;
    }

    @Override
    public ObjectMapper getObjectMapper() {
        return this.objectMapper;
    }

    @Override
    public String getPort() {
        return this.port;
    }

    @Override
    public String getQos() {
        return this.qos;
    }

    @Override
    public String getServerUri() {
        return this.serverUri;
    }

    @Override
    public boolean getSubscribeState() {
        return IMqttServer.super.getSubscribeState();
    }

    @Override
    public String getTopic() {
        return this.topic;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public void initMqtt(String serverUri) {
        IMqttServer.super.initMqtt(serverUri);
    }

    @Override
    public boolean isBlock() {
        return this.isBlock;
    }

    @Override
    public boolean isComplete() {
        // Reports whether every queued add and flush message has been handled on the handler
        // thread, not whether the broker received them.
        return this.handler.isComplete();
    }

    @Override
    public boolean isSubscribeComplete() {
        return this.isSubscribeComplete;
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        if (topic == null || message == null) return;
        try {
            // hold incoming messages until the block is lifted
            while (this.isBlock()) {
                // Sleeping here holds Paho's callback thread, so later arrivals wait behind this
                // one.
                Thread.sleep(1000L);
            }
            // Decodes the payload as List<MqttMsgBean>, the shape MqttHandler writes with
            // writeValueAsBytes.
            JavaType javaType = this.getObjectMapper().getTypeFactory().constructCollectionType(List.class, MqttMsgBean.class);
            Object payload = this.getObjectMapper().readValue(message.getPayload(), javaType);
            Iterable<MqttMsgBean> beans = (List<MqttMsgBean>) payload;

            for (MqttMsgBean it : beans) {
                // Unless its uid is this user's id, a bean goes to the callback
                // registered for its handle. A bean with an unregistered handle reaches
                // "classroom" only when act is "open"; the rest are dropped. The user's own beans
                // are only logged.
                if (!Intrinsics.areEqual(it.getUid(), this.getUserId())) {
                    if (this.getControlMap().containsKey(it.getHandle())) {
                        ControlCallbacks control = this.getControlMap().get(it.getHandle());
                        if (control != null) {
                            // addQueue hands the bean to that callback. A handle mapped to null
                            // drops the bean.
                            control.addQueue(it);
                        }
                    } else if (Intrinsics.areEqual(it.getAct(), "open")) {
                        ControlCallbacks classroom = this.getControlMap().get("classroom");
                        if (classroom != null) {
                            classroom.addQueue(it);
                        }
                    }
                } else {
                    String text = "";
                    try {
                        Json json = SerializationUtils.INSTANCE.getJson();
                        text = json.encodeToString(MqttMsgBean.Companion.serializer(), it);
                    } catch (Exception e) {
                        // an empty string is logged when serialization fails
                    }
                    AppUtils.INSTANCE.outputLog("mqtt-self", text);
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupt during the sleep or a decode error, stops the
            // loop. Beans not yet routed are lost, and only the exception message is logged.
            AppUtils.INSTANCE.outputLog("mqtt", e.getMessage());
        }

    }

    @Override
    public void passBlock() {
        IMqttServer.super.passBlock();
    }

    @Override
    public void publishMessage(byte[] msg) {
        try {
            // With no client, or no connection, the method returns early and posts no follow-up
            // flush. MqttHandler checks both first and keeps its beans until connectComplete.
            if (this.getMqttClient() == null) return;
            MqttMessage message = new MqttMessage();
            message.setPayload(msg);
            // qos must be 0, 1 or 2. Otherwise parseInt or setQos throws, and the error is
            // logged.
            message.setQos(Integer.parseInt(this.getQos()));
            MqttAsyncClient client = this.getMqttClient();
            if (!client.isConnected()) return;

            // sc stays true until either callback runs on the client's thread.
            final java.util.concurrent.atomic.AtomicBoolean sc = new java.util.concurrent.atomic.AtomicBoolean(true);
            MqttAsyncClient publisher = this.getMqttClient();
            String childTopic = this.getChildTopic();
            // The application instance is passed as the user context of the publish token.
            BaseApplication app = BaseApplication.sCurrentInstance;
            publisher.publish(childTopic, message, app, new IMqttActionListener() {

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    // Success and failure both end the wait. A failed publish is not retried, and
                    // its beans were already cleared from the handler's list.
                    sc.set(false);
                }

                @Override
                public void onSuccess(IMqttToken token) {
                    sc.set(false);
                }

            });
            // wait until the publish callback has fired
            while (sc.get()) {
                Thread.sleep(1L);
            }
            // Posted from the handler thread itself, so it runs after this flush returns and sends
            // beans added during the wait. count rises here before the current message's
            // decrement.
            this.handler.tSendEmptyMessage(MqttHandler.sendMsg);
        } catch (IllegalArgumentException | MqttException e) {
            AppUtils.INSTANCE.outputLog("mqtt", e.getMessage());
        } catch (Throwable undeclared) {
            // Any other throwable, such as an InterruptedException from the sleep, is rethrown
            // unchecked to the handler's looper.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void sendMessage(MqttMsgBean msg) {
        // Beans without a uid get this user's id, which is also how messageArrived recognises its
        // own beans and only logs them.
        if (msg.getUid() == null) {
            msg.setUid(this.getUserId());
        }

        Message message = Message.obtain();
        message.what = MqttHandler.addMsg;
        message.obj = msg;
        this.handler.tSendMessage(message);
        // Skips posting when a flush is already queued. MqttHandler also posts one after adding,
        // so the bean is flushed either way.
        if (!this.handler.hasMessages(MqttHandler.sendMsg)) {
            this.handler.tSendEmptyMessage(MqttHandler.sendMsg);
        }

    }

    @Override
    public void setBlock(boolean state) {
        isBlock = state;
    }

    @Override
    public void setClientId(String str) {
        this.clientId = str;
    }

    @Override
    public void setControlMap(HashMap<String, ControlCallbacks> hashMap) {
        this.controlMap = hashMap;
    }

    @Override
    public void setMqttClient(MqttAsyncClient mqttClient) {
        this.mqttClient = mqttClient;
    }

    @Override
    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setQos(String qos) {
        this.qos = qos;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    @Override
    public void setSubscribeComplete(boolean state) {
        this.isSubscribeComplete = state;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public void setUserId(String str) {
        this.userId = str;
    }

    @Override
    public void start() {
        MqttConnectOptions mqttConnectionOption = new MqttConnectOptions();
        // Paho reads the connection timeout and keep-alive interval in seconds. Automatic
        // reconnect lets the client restore the link after a loss.
        mqttConnectionOption.setConnectionTimeout(3000);
        mqttConnectionOption.setKeepAliveInterval(240);
        mqttConnectionOption.setAutomaticReconnect(true);
        // With cleanSession false, the broker keeps this client id's session, including
        // subscriptions, across reconnects.
        mqttConnectionOption.setCleanSession(false);
        mqttConnectionOption.setUserName(UserSession.getToken().getStuLoginname() + ":student");
        char[] password = UserSession.getToken().getAccessToken().toCharArray();
        mqttConnectionOption.setPassword(password);
        try {
            // setMqttClient must be called first. A null client throws outside the
            // MqttException catch.
            MqttAsyncClient client = this.getMqttClient();
            BaseApplication app = BaseApplication.sCurrentInstance;
            // connect returns at once with no listener, so success or failure of the connection is
            // not observed here.
            client.connect(mqttConnectionOption, app, null);
        } catch (MqttException e) {
            // connection errors are logged here
            AppUtils.INSTANCE.outputLog("mqtt", e.getMessage());
        }

    }

    @Override
    public void stop() {
        IMqttServer.super.stop();
        // quitSafely lets messages already due run and then ends the HandlerThread. Later posts
        // are not delivered, so count stays above zero for them.
        this.handler.getLooper().quitSafely();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable leaves unchanged. The RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}

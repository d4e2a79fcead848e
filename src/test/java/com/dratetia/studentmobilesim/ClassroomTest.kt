package com.dratetia.studentmobilesim

import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.SerializationUtils
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer
import com.fasterxml.jackson.databind.ObjectMapper
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.broker.security.IAuthenticator
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.msgpack.jackson.dataformat.MessagePackFactory
import org.robolectric.RobolectricTestRunner
import unnamed.ClassRepository
import unnamed.ControlCallbacks
import unnamed.MmkvStore
import unnamed.StudentRepository2
import unnamed.UserSession
import java.net.ServerSocket
import java.util.Properties
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** The teacher's side of the broker: the test signs in as this to publish what a teacher does. */
private const val TEACHER_USER = "teacher01:teacher"
private const val TEACHER_PASSWORD = "teacher-console"

/**
 * The MQTT broker (Moquette) run in-process for the whole test run. Students sign in as
 * "<login>:student" with a live access token of the backend stand-in; the teacher with the
 * teacher console's credentials.
 */
val brokerPort: Int by lazy {
    val port = ServerSocket(0).use { it.localPort }
    val props = Properties()
    props["host"] = "127.0.0.1"
    props["port"] = port.toString()
    props["allow_anonymous"] = "false"
    props["persistence_enabled"] = "false"
    props["telemetry_enabled"] = "false"
    val auth = IAuthenticator { _, username, password ->
        val pwd = password?.let { String(it) } ?: ""
        when {
            username == TEACHER_USER -> pwd == TEACHER_PASSWORD
            username != null && username.endsWith(":student") -> {
                val stuId = backend.stuIdForToken(pwd)
                stuId != null && backend.find("students", "stuId", stuId)?.get("stuLoginname")?.asString + ":student" == username
            }
            else -> false
        }
    }
    Server().startServer(MemoryConfig(props), emptyList(), null, auth, null)
    port
}

/** MessagePack, as the app's channel writes and reads it. */
private val msgpack = ObjectMapper(MessagePackFactory())

/** The teacher's client on the broker: publishes lists of messages and keeps what it receives. */
class Teacher(private val topic: String) : AutoCloseable {
    private val client = MqttClient("tcp://127.0.0.1:$brokerPort", "teacher-" + UUID.randomUUID(), MemoryPersistence())
    val received = CopyOnWriteArrayList<MqttMsgBean>()

    init {
        client.connect(MqttConnectOptions().apply {
            userName = TEACHER_USER
            password = TEACHER_PASSWORD.toCharArray()
            isCleanSession = true
        })
        client.subscribe(topic, 1) { _, m ->
            // A throw here would make Paho drop the teacher's connection; a payload it can't read is only left out.
            runCatching { msgpack.readValue(m.payload, msgpack.typeFactory.constructCollectionType(List::class.java, MqttMsgBean::class.java)) as List<MqttMsgBean> }
                .onSuccess { received.addAll(it) }.onFailure { it.printStackTrace() }
        }
    }

    fun send(vararg msgs: MqttMsgBean) {
        client.publish(topic, MqttMessage(msgpack.writeValueAsBytes(msgs.toList())).apply { qos = 1 })
    }

    override fun close() {
        client.disconnect()
        client.close()
    }
}

fun msg(act: String, handle: String, uid: String = "tea-2001", init: MqttMsgBean.() -> Unit = {}) =
    MqttMsgBean().apply {
        this.act = act
        this.handle = handle
        this.uid = uid
        init()
    }

/**
 * Signs the student in as the login screen does: the session, then the client configuration whose
 * MQTT address and port (the in-process broker) go to MMKV; then the classroom the preview screen
 * stores as course_room_id.
 */
fun enterAs(login: String, password: String, room: String) {
    backend.setMqttPort(brokerPort)
    val repo = StudentRepository2()
    assertEquals(200, runBlocking { repo.login(login, password) }.code)
    val config = runBlocking { repo.getConfig() }.data!!
    MmkvStore.put("mqtt_serverUri", config.mqtt.mqtt_addr)
    MmkvStore.put("mqtt_topic", config.mqtt.mqtt_room_topic)
    MmkvStore.put("mqtt_qos", config.mqtt.mqtt_qos)
    MmkvStore.put("mqtt_port", config.mqtt.mqtt_port)
    MmkvStore.putString("course_room_id", room)
}

/** The class's topic as the app builds it. */
fun roomTopic(room: String) = MmkvStore.getString("mqtt_topic", "") + "/" + room

@RunWith(RobolectricTestRunner::class)
class ClassroomTest {

    /** A control as the channel sees it, keeping what reaches it. */
    private class Recorder(override var controlId: String) : ControlCallbacks {
        val got = CopyOnWriteArrayList<MqttMsgBean>()
        override fun addQueue(mmb: MqttMsgBean) { got.add(mmb) }
        override fun binding() { MqttServer.controlMap[controlId] = this }
        override fun sendMsg(msg: MqttMsgBean) = MqttServer.sendMessage(msg)
    }

    @Before
    fun setUp() {
        useBackend()
    }

    @After
    fun tearDown() {
        MqttServer.stop()
        MqttServer.controlMap.clear()
    }

    @Test
    fun channelRoutesTheTeachersMessagesByHandleOnceUnblockedAndStampsWhatItSends() {
        enterAs("student01", "Study2024", "8101")
        Teacher(roomTopic("8101")).use { teacher ->
            val board = Recorder("board-1").also { it.binding() }
            val classroom = Recorder("classroom").also { it.binding() }
            MqttServer.start(UserSession.getToken().stuId)
            // Sent before the client has connected: it waits and goes out once connected.
            board.sendMsg(msg("handDown", "classroom") { uid = null })
            waitUntil("subscribed") { MqttServer.subscribeState }
            assertTrue(MqttServer.connectState)
            waitUntil("sent once connected") { teacher.received.any { it.act == "handDown" } }

            teacher.send(
                msg("move", "board-1"),
                msg("open", "new-window") { type = "image" },
                msg("close", "unknown-window"),
                msg("move", "board-1", uid = "stu-1001"),
            )
            // Held back until the history has been replayed.
            Thread.sleep(300)
            assertTrue(board.got.isEmpty())
            MqttServer.passBlock()
            waitUntil("routed") { board.got.size == 1 && classroom.got.size == 1 }
            assertEquals("tea-2001", board.got[0].uid)
            assertEquals("new-window", classroom.got[0].handle)

            board.sendMsg(msg("upHand", "classroom", uid = "") { uid = null })
            waitUntil("sent") { teacher.received.any { it.act == "upHand" } }
            assertEquals("stu-1001", teacher.received.first { it.act == "upHand" }.uid)
            // The student's own message comes back from the broker but is not routed.
            Thread.sleep(300)
            assertEquals(1, classroom.got.size)
        }
    }

    @Test
    fun brokerRefusesAChannelWithoutALiveSession() {
        enterAs("student01", "Study2024", "8101")
        backend.expireTokens()
        MqttServer.start(UserSession.getToken().stuId)
        Thread.sleep(1500)
        assertFalse(MqttServer.connectState)
        assertFalse(MqttServer.subscribeState)
    }

    @Test
    fun historyReplayFoldsEachWindowToItsCurrentState() {
        enterAs("student01", "Study2024", "8101")
        val repo = ClassRepository()
        val run = UUID.randomUUID().toString().take(8)
        val a = "a-$run"
        val b = "b-$run"
        val c = "c-$run"
        val steps = listOf(
            msg("open", a) { type = "video" },
            msg("min", a) { state = "1" },
            msg("max", a) { state = "1" },
            msg("play", a) { state = "1" },
            msg("slider", a) { state = "20" },
            msg("slider", a) { state = "40" },
            msg("open", b) { type = "image" },
            msg("close", b),
            msg("open", c) { type = "ppt" },
            msg("scroll", c) { offsetv = "0.5" },
            msg("toPage", c) { page = "3" },
            msg("upper", a),
            msg("max", a) { state = "0" },
        )
        for ((i, m) in steps.withIndex()) {
            val json = SerializationUtils.json.encodeToString(MqttMsgBean.serializer(), m)
            assertEquals(200, runBlocking { repo.saveClassAction("8101", "$run-$i", m.act!!, m.type ?: "", m.handle!!, json, "stu-1001") }.code)
            Thread.sleep(2)
        }
        val result = runBlocking { repo.fetchClassActions("8101") }!!
        // The closed window leaves nothing; the seeded timer window is still open.
        assertNull(result.actions[b])
        assertEquals(listOf("open", "timerreduce"), result.actions["h-timer"]!!.map { it.action }.take(2))
        // Latest min, play swapped for the latest slider in place, max cleared by its "0".
        assertEquals(listOf("open", "min", "slider"), result.actions[a]!!.map { it.action })
        assertEquals("40", result.actions[a]!![2].mmb.state)
        // A page change drops the scroll position.
        assertEquals(listOf("open", "toPage"), result.actions[c]!!.map { it.action })
        // The raised order: the window raised last is on top.
        assertEquals(listOf("h-timer", c, a), result.upperList.map { it.mmb.handle }.filter { it == "h-timer" || it == a || it == c })
    }

    @Test
    fun historyReplayAppliesPutAwayAllAndDeletedSelections() {
        enterAs("student01", "Study2024", "8101")
        val repo = ClassRepository()
        val run = UUID.randomUUID().toString().take(8)
        val w = "w-$run"
        val steps = listOf(
            msg("open", w) { type = "ppt" },
            msg("max", w) { state = "1" },
            msg("optPath", w) { type = "pen"; idx = "s1" },
            msg("optPath", w) { type = "pen"; idx = "s2" },
            msg("select", w) { idxs = arrayListOf("s1") },
            msg("del", w),
            msg("putAwayAll", w),
        )
        for ((i, m) in steps.withIndex()) {
            val json = SerializationUtils.json.encodeToString(MqttMsgBean.serializer(), m)
            runBlocking { repo.saveClassAction("8101", "$run-$i", m.act!!, m.type ?: "", m.handle!!, json, "tea-2001") }
            Thread.sleep(2)
        }
        val result = runBlocking { repo.fetchClassActions("8101") }!!
        // The deleted stroke, its selection and the delete itself are gone; the window is put away.
        assertEquals(listOf("open", "optPath", "min"), result.actions[w]!!.map { it.action })
        assertEquals("s2", result.actions[w]!![1].mmb.idx)
        assertEquals("1", result.actions[w]!![2].mmb.state)
        // Every other window is put away too.
        assertEquals("min", result.actions["h-timer"]!!.last().action)
    }
}

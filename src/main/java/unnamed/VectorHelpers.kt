/*
 * Gathers standalone helpers used across the program. It holds platform attribute id tables for
 * vector drawables, null-aware ordering, C-style escaping of byte strings, error paths for
 * polymorphic serialization, reading the first element of a flow, channel-flow construction,
 * reading emoji metadata from a font file, a blocking coroutine runner, converting MotionEvent
 * pointers to input records, and Bundle value access. The methods do not call one another except
 * that both serialization error helpers end in throwSerialException, which always throws. The
 * first and firstOrNull methods share one pattern: they collect through a FirstCollector and treat
 * only their own AbortFlowException as a normal stop.
 */
package unnamed

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.NoSuchElementException
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.coroutineContext

object VectorHelpers {

    /**
     * Platform attribute ids read from the root vector element. Like the other arrays here, it is
     * a public, mutable IntArray, so a write into it is seen by every reader.
     */
    @JvmField
    val VECTOR_ATTRS = intArrayOf(
        android.R.attr.name,
        android.R.attr.tint,
        android.R.attr.height,
        android.R.attr.width,
        android.R.attr.alpha,
        android.R.attr.autoMirrored,
        android.R.attr.tintMode,
        android.R.attr.viewportWidth,
        android.R.attr.viewportHeight
    )
    @JvmField
    val GROUP_ATTRS = intArrayOf(
        android.R.attr.name,
        android.R.attr.pivotX,
        android.R.attr.pivotY,
        android.R.attr.scaleX,
        android.R.attr.scaleY,
        android.R.attr.rotation, android.R.attr.translateX,
        android.R.attr.translateY
    )
    @JvmField
    val PATH_ATTRS = intArrayOf(
        android.R.attr.name,
        android.R.attr.fillColor,
        android.R.attr.pathData,
        android.R.attr.strokeColor,
        android.R.attr.strokeWidth,
        android.R.attr.trimPathStart,
        android.R.attr.trimPathEnd,
        android.R.attr.trimPathOffset,
        android.R.attr.strokeLineCap,
        android.R.attr.strokeLineJoin,
        android.R.attr.strokeMiterLimit,
        android.R.attr.strokeAlpha,
        android.R.attr.fillAlpha,
        android.R.attr.fillType
    )
    @JvmField
    val CLIP_PATH_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType)
    @JvmField
    val ICON_ATTRS = intArrayOf(android.R.attr.drawable)
    @JvmField
    val ANIMATED_VECTOR_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.animation)
    @JvmField
    val DEFAULT_INSTANCE = IntPool(18)
    @JvmField
    val NONE = Symbol("NONE", 3)
    @JvmField
    val PENDING = Symbol("PENDING", 3)

    @JvmStatic
    fun compareNullable(comparable: Comparable<Any?>?, comparable1: Comparable<Any?>?): Int {
        // Nulls sort before any non-null value, and two nulls compare equal: (null, x) gives -1,
        // (null, null) gives 0 and (x, null) gives 1.
        if (comparable == null) return comparable1?.let { -1 } ?: 0
        if (comparable1 == null) return 1
        return comparable.compareTo(comparable1)
    }

    @JvmStatic
    fun escapeBytes(bytes: ByteString): String {
        // The capacity is only a starting size, because escape sequences make the output longer
        // than the input.
        val builder = StringBuilder(bytes.size())
        for (i in 0 until bytes.size()) {
            val byte = bytes.byteAt(i).toInt()
            when (byte) {
                7 -> builder.append("\\a")
                8 -> builder.append("\\b") // \b
                9 -> builder.append("\\t") // \t
                10 -> builder.append("\\n") // \n
                11 -> builder.append("\\v") // \v
                12 -> builder.append("\\f") // \f
                13 -> builder.append("\\r") // \r
                34 -> builder.append("\\\"") // \"
                39 -> builder.append("\\'") // \'
                92 -> builder.append("\\\\") // \\
                else -> if (byte >= 0x20 && byte <= 0x7e) {
                    builder.append(byte.toChar())
                } else {
                    // Three-digit octal escape
                    builder.append('\\')
                    // Each octal digit takes three bits, and masking the top digit with 3 drops
                    // any sign-extension bits. For example, an int of -128 yields the digits 2, 0
                    // and 0, which print as \200.
                    builder.append(('0'.code + (byte ushr 6 and 3)).toChar())
                    builder.append(('0'.code + (byte ushr 3 and 7)).toChar())
                    builder.append(('0'.code + (byte and 7)).toChar())
                }
            }
        }
        return builder.toString()
    }

    /**
     * Reports a failed polymorphic lookup for serial name s, where null means no class
     * discriminator was found. It never returns normally, because throwSerialException always
     * throws.
     */
    @JvmStatic
    fun throwMismatch(serializer: PolymorphicBase, decoder: Descriptor, s: String?) {
        decoder.serialModule()
        val baseClass = serializer.baseClass
        MapUtilsKt.checkArity(1, null)
        throwSerialException(baseClass, s)
        throw NullPointerException()
    }

    /**
     * Reports that o has no registered polymorphic serializer. It names o by the simple name of
     * its Kotlin class, or by the class's string form when that name is null, and always ends in a
     * SerializationException.
     */
    @JvmStatic
    fun throwUnexpectedObject(serializer: PolymorphicBase, encoder: Serializer, o: Any) {
        encoder.serialModule()
        val baseClass = serializer.baseClass
        if (baseClass.isInstance(o)) MapUtilsKt.checkArity(1, null)
        val valueClass = FunctionRegistry.kotlinClass(o.javaClass)
        val name = valueClass.simpleName()
        throwSerialException(baseClass, name ?: valueClass.toString())
        throw NullPointerException()
    }

    @JvmStatic
    suspend fun first(flow: Flow<Any?>): Any? {
        val holder = ErrorHolder()
        // Seeding the holder with NO_VALUE rather than null tells an empty flow apart from one
        // whose first element is null.
        holder.value = FlowSymbols.NO_VALUE
        val collector = FirstCollector(holder, 0)
        try {
            flow.collect(collector)
        } catch (thrown: AbortFlowException) {
            // An abort owned by another collector belongs to an outer operator and must keep
            // propagating. Only this collector's own abort means collection stopped early by
            // design.
            if (thrown.owner !== collector) {
                throw thrown
            }
            MapUtilsKt.ensureActive(coroutineContext)
        }
        val value = holder.value
        if (value === FlowSymbols.NO_VALUE) {
            throw NoSuchElementException("Expected at least one element")
        }
        return value
    }

    /**
     * Uses the same collection pattern as first, but the holder is not seeded with NO_VALUE.
     * Whatever the collector left in holder.value is returned, so an empty flow yields the
     * holder's initial value.
     */
    @JvmStatic
    suspend fun firstOrNull(flow: Flow<Any?>): Any? {
        val holder = ErrorHolder()
        val collector = FirstCollector(holder, 1)
        try {
            flow.collect(collector)
        } catch (thrown: AbortFlowException) {
            if (thrown.owner !== collector) {
                throw thrown
            }
            MapUtilsKt.ensureActive(coroutineContext)
        }
        return holder.value
    }

    @JvmStatic
    fun <T> createChannelFlow(
        source: ChannelFlowSource<T>,
        context: ControlCoroutineContext,
        capacity: Int,
        overflow: BufferOverflow
    ): Flow<T> {
        // In these cases the source is returned unwrapped: capacity 0, 1 or -2 with DROP_OLDEST,
        // or capacity 0 or -3 with SUSPEND. For example, capacity 5 with SUSPEND falls through and
        // gets wrapped in a ChannelFlowOperator.
        if ((capacity >= 0 && capacity < 2 || capacity == -2) && overflow == BufferOverflow.DROP_OLDEST ||
            (capacity == 0 || capacity == -3) && overflow == BufferOverflow.SUSPEND
        ) {
            return source
        }
        return ChannelFlowOperator(source, context, capacity, overflow, 1)
    }

    /**
     * getChildAt returns null for an empty group, and that null is turned into an
     * IndexOutOfBoundsException that reports the actual childCount.
     */
    @JvmStatic
    fun ViewGroup.getFirstChild(): View =
        getChildAt(0) ?: throw IndexOutOfBoundsException("Index: 0, Size: " + childCount)

    @JvmStatic
    fun <T> castSegment(o: Any?): Segment<T>? {
        // Any value other than the NO_SEGMENT marker is cast unchecked, so a wrong type fails only
        // later, where the segment is used. The marker itself is logged and mapped to null.
        if (o !== SegmentMarkers.NO_SEGMENT) return o as Segment<T>
        Logger2.error("Does not contain segment")
        return null
    }

    @JvmStatic
    fun doubleToMantissaBits(value: Double): Long {
        // Math.getExponent returns 1024 only for NaN and infinities, so those are the only values
        // this check rejects.
        DelayUtils.checkArgument(isNormal(value), "not a normal value")
        val exponent = Math.getExponent(value)
        // The mask keeps only the 52 stored fraction bits and drops the sign and exponent.
        val bits = java.lang.Double.doubleToRawLongBits(value) and 0xfffffffffffffL
        // Subnormal values have no implicit leading bit
        if (exponent == -1023) return bits shl 1
        // Normal values get back the implicit leading bit 2^52. For example, 1.0 has a stored
        // fraction of zero and returns 0x10000000000000.
        return bits or 0x10000000000000L
    }

    @JvmStatic
    fun isSentinel(o: Any?): Boolean {
        return o === SegmentMarkers.NO_SEGMENT
    }

    /**
     * Returns true for every finite double, including zero and subnormals, because getExponent
     * exceeds 1023 only for NaN and infinities.
     */
    @JvmStatic
    fun isNormal(value: Double): Boolean {
        return Math.getExponent(value) <= 1023
    }

    /**
     * Packages the producer together with IntPool's default policy into a new DerivedValue.
     */
    @JvmStatic
    fun derivedValueOf(calculation: Producer): StateValue {
        val policy = IntPool.defaultPolicy
        val derived = DerivedValue()
        derived.calculation = calculation
        derived.policy = policy
        return derived
    }

    @JvmStatic
    fun readMetadata(buffer: MappedByteBuffer): Metadata? {
        // Working on a duplicate leaves the caller's position and byte order untouched. The
        // duplicate is the buffer that the returned Metadata keeps.
        val buffer1 = buffer.duplicate()
        buffer1.order(ByteOrder.BIG_ENDIAN)
        (buffer1 as Buffer).position(buffer1.position() + 4)
        // The table count is read as an unsigned 16-bit value. A file claiming more than 100
        // tables is treated as unreadable.
        val tableCount = buffer1.short.toInt() and 0xffff
        if (tableCount <= 100) {
            (buffer1 as Buffer).position(buffer1.position() + 6)
            var metadataOffset = -1L
            var tableIndex = 0
            while (tableIndex < tableCount) {
                val tag = buffer1.int
                (buffer1 as Buffer).position(buffer1.position() + 4)
                // Each table record is a tag, 4 skipped bytes, a 32-bit offset read as unsigned,
                // and 4 more skipped bytes.
                val offset = buffer1.int.toLong() and 0xffffffffL
                (buffer1 as Buffer).position(buffer1.position() + 4)
                // 'meta' table
                if (1835365473 == tag) {
                    metadataOffset = offset
                    break
                }
                tableIndex++
            }
            if (metadataOffset != -1L) {
                // The table offset counts from the start of the file, so the skip is relative to
                // the current position. For example, offset 300 at position 44 skips 256 bytes.
                val toSkip = (metadataOffset - buffer1.position()).toInt()
                (buffer1 as Buffer).position(buffer1.position() + toSkip)
                (buffer1 as Buffer).position(buffer1.position() + 12)
                val recordCount = buffer1.int.toLong() and 0xffffffffL
                var record = 0
                while (record < recordCount) {
                    // Each map entry is 12 bytes: an id, a data offset relative to the start of
                    // the meta table, and a third int that is read and discarded.
                    val id = buffer1.int
                    val dataOffset = buffer1.int.toLong() and 0xffffffffL
                    buffer1.int
                    // 'Emji' or 'emji' record
                    if (1164798569 != id && 1701669481 != id) {
                        record++
                        continue
                    }
                    (buffer1 as Buffer).position((dataOffset + metadataOffset).toInt())
                    // The matching map's data starts at the meta table offset plus the map's own
                    // offset. From that point the data is read little-endian, unlike the
                    // big-endian font tables before it.
                    val metadata = Metadata()
                    buffer1.order(ByteOrder.LITTLE_ENDIAN)
                    // These absolute reads do not move the position. The int at the data start is
                    // added to reach listStart, and the int stored at listStart is subtracted to
                    // get mDecompressedList, whose 16-bit value becomes mRawEmojiGlyphCount.
                    val rootOffset = buffer1.getInt(buffer1.position())
                    val listStart = buffer1.position() + rootOffset
                    metadata.mBuffer = buffer1
                    metadata.mOffset = listStart
                    val decompressedListPosition = listStart - buffer1.getInt(listStart)
                    metadata.mDecompressedList = decompressedListPosition
                    metadata.mRawEmojiGlyphCount =
                        (metadata.mBuffer as ByteBuffer).getShort(decompressedListPosition).toInt()
                    return metadata
                }
            }
            // Reached when there is no meta table, or when no map carries one of the two accepted
            // ids.
            Logger2Helpers.reportError("Cannot read metadata.")
            return null
        }
        Logger2Helpers.reportError("Cannot read metadata.")
        return null
    }

    /**
     * Runs block as a BlockingTask on the calling thread and parks that thread until the task
     * leaves ParkedState. It then returns the unboxed result, or rethrows the stored failure
     * cause.
     */
    @JvmStatic
    fun runBlocking(context: ControlCoroutineContext, block: SuspendBlock): Any? {
        val interceptorKey = SerialModule.interceptorKey
        val interceptor = context.get(interceptorKey) as Interceptor?
        val scope = RootScope.instance
        val eventLoop: EventLoop?
        var newContext: ControlCoroutineContext
        // With no interceptor in context, the thread's event loop is added, so the task's work
        // runs inside the loop below. With an interceptor, the context is kept and only the
        // thread-local loop, which may be null, is driven.
        if (interceptor == null) {
            eventLoop = ThreadEventLoops.eventLoop()
            newContext = Coroutines.newContext(scope, context.plus(eventLoop), true)
            val defaultDispatcher = CoroutineDispatchers.defaultDispatcher
            // The default dispatcher is added only when the new context still lacks an
            // interceptor.
            if (newContext !== defaultDispatcher && newContext.get(interceptorKey) == null) {
                newContext = newContext.plus(defaultDispatcher)
            }
        } else {
            eventLoop = ThreadEventLoops.threadLocal.get() as EventLoop?
            newContext = Coroutines.newContext(scope, context, true)
            val defaultDispatcher = CoroutineDispatchers.defaultDispatcher
            if (newContext !== defaultDispatcher && newContext.get(interceptorKey) == null) {
                newContext = newContext.plus(defaultDispatcher)
            }
        }
        val coroutine = BlockingTask(newContext, Thread.currentThread(), eventLoop)
        coroutine.start(StartMode.DEFAULT, coroutine, block)
        val loop = coroutine.eventLoop
        if (loop != null) {
            // acquire is paired with release in the finally block, so the loop is released even
            // when processing throws.
            loop.acquire(false)
        }
        try {
            while (true) {
                // Without an event loop the park has no time bound, and the thread waits until it
                // is unparked.
                val parkTime = if (loop != null) loop.processNext() else Long.MAX_VALUE
                // The state is checked after each processed event, so a task that completes inside
                // processNext exits without parking.
                if (coroutine.state() !is ParkedState) {
                    break
                }
                LockSupport.parkNanos(coroutine, parkTime)
                // Thread.interrupted() also clears the flag. An interrupt cancels the task instead
                // of ending the wait, and the loop goes on until the task settles.
                if (Thread.interrupted()) {
                    coroutine.cancel(InterruptedException())
                }
            }
        } finally {
            if (loop != null) {
                loop.release(false)
            }
        }
        val result = DelayUtils.unboxState(coroutine.state())
        // A failure is stored as CompletedExceptionally and its cause is rethrown. Any other
        // unboxed state is returned as the result.
        val exception = result as? CompletedExceptionally
        if (exception != null) {
            throw exception.cause
        }
        return result
    }

    /**
     * Always throws. A null s produces the missing-discriminator message, and any other s produces
     * the unregistered-subclass message naming it.
     */
    @JvmStatic
    fun throwSerialException(baseClass: KClassRef, s: String?) {
        val scope = "in the polymorphic scope of '" + baseClass.simpleName() + "'"
        val reason = if (s == null) {
            "Class discriminator was missing and no default serializers were registered $scope."
        } else {
            "Serializer for subclass '$s' is not found $scope.\n" +
                    "Check if class with serial name '$s' exists and serializer is registered in a corresponding SerializersModule.\n" +
                    "To be registered automatically, class '$s' has to be '@Serializable', and the base class '${baseClass.simpleName()}' has to be sealed and '@Serializable'."
        }
        throw SerializationException(reason)
    }

    @JvmStatic
    fun toPointerInput(
        event: MotionEvent,
        index: Int,
        pointerId: Long,
        transform: TransformInput,
        historyIndex: Int?,
        options: PointerOptions
    ): Constraints {
        // A null historyIndex selects the current sample. Otherwise the batched historical sample
        // is used, and time and pressure follow the same choice.
        val rawX = if (historyIndex != null) event.getHistoricalX(index, historyIndex) else event.getX(index)
        val rawY = if (historyIndex != null) event.getHistoricalY(index, historyIndex) else event.getY(index)

        var scale = transform.scale
        // Flooring scale at 0.001 keeps a zero or tiny scale from dividing by zero or producing
        // huge coordinates.
        if (scale < 0.001f) {
            scale = 0.001f
        }
        val time: Long = if (historyIndex != null) event.getHistoricalEventTime(historyIndex) else event.eventTime
        // For example, rawX 200 with scale 2 and offsetX 10 gives x = 110.
        val x = rawX / scale + transform.offsetX
        val y = rawY / scale + transform.offsetY
        var pressure: Float? = null
        // Pressure is read only when options.readPressure is set and the tool maps to Stylus,
        // which includes erasers. Zero or negative readings leave it null, and positive readings
        // are clamped to at most 1.0.
        if (options.readPressure) {
            val toolType: PointerType = when (event.getToolType(index)) {
                MotionEvent.TOOL_TYPE_FINGER -> PointerType.Touch
                MotionEvent.TOOL_TYPE_STYLUS -> PointerType.Stylus
                MotionEvent.TOOL_TYPE_MOUSE -> PointerType.Mouse
                MotionEvent.TOOL_TYPE_ERASER -> PointerType.Stylus
                else -> PointerType.Unknown
            }
            if (toolType == PointerType.Stylus) {
                val rawPressure =
                    if (historyIndex != null) event.getHistoricalPressure(index, historyIndex) else event.getPressure(index)
                val positivePressure: Float? = if (rawPressure > 0.0f) rawPressure else null
                if (positivePressure != null) {
                    pressure = MathUtils.clamp(positivePressure, 0.0f, 1.0f)
                }
            }
        }
        // The tool mapping is computed again for the record's own type, and erasers are reported
        // as Stylus here too.
        val type: PointerType = when (event.getToolType(index)) {
            MotionEvent.TOOL_TYPE_FINGER -> PointerType.Touch
            MotionEvent.TOOL_TYPE_STYLUS -> PointerType.Stylus
            MotionEvent.TOOL_TYPE_MOUSE -> PointerType.Mouse
            MotionEvent.TOOL_TYPE_ERASER -> PointerType.Stylus
            else -> PointerType.Unknown
        }
        return Constraints(x, y, pressure, time, pointerId, type)
    }

    /**
     * Doubles and Longs keep their type, while every other value, Int and Float included, is
     * stored as its toString(). Every call writes the key "value", replacing any earlier entry.
     */
    @JvmStatic
    fun putValue(bundle: Bundle, o: Any) {
        when (o) {
            is Double -> bundle.putDouble("value", o)
            is Long -> bundle.putLong("value", o)
            else -> bundle.putString("value", o.toString())
        }
    }

    @JvmStatic
    fun getBundleValue(bundle: Bundle, name: String, clazz: Class<*>, defaultValue: Any?): Any? {
        // A missing key and a stored null both return defaultValue.
        val o = bundle.get(name) ?: return defaultValue
        if (clazz.isAssignableFrom(o.javaClass)) return o
        val expectedType: String? = clazz.canonicalName
        val actualType: String? = o.javaClass.canonicalName
        Logger2.error(
            "Invalid conditional user property field type. '" + name + "' expected [" + expectedType +
                    "] but was [" + actualType + "]"
        )
        // A value of the wrong type is logged and yields null, not defaultValue.
        return null
    }
}

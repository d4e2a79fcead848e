/*
 * Shared helpers: numeric and list utilities, BigDecimal parsing with size-capped error messages,
 * Android view, resource and feature lookups, and suspend bridges that turn callback-based calls
 * and tasks into coroutine results. Most functions stand alone. hasCnGoogle shares the top-level
 * isWatch and hasCnGoogle caches declared at the end. parseBigDecimal relies on the char-array
 * createBigDecimalError overload to build its exceptions.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import java.lang.reflect.InvocationTargetException
import java.math.BigDecimal
import java.util.concurrent.CancellationException
import java.util.Arrays
import java.util.Collections
import java.util.ServiceConfigurationError
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Packs the viewport's id and size with derived values: each axis scaled by its own factor, width
 * scaled by the overall scale, height minus offset scaled by it, and each axis factor multiplied
 * by the overall scale. For example, height 50, offset 10 and scale 2 give a seventh value of (50
 * - 10) * 2 = 80.
 */
fun computeTransform(c: Viewport): Matrix3 {
    return Matrix3(
        c.id,
        c.width,
        c.height,
        c.width * c.scaleX,
        c.height * c.scaleY,
        c.width * c.scale,
        (c.height - c.offset) * c.scale,
        c.scaleX * c.scale,
        c.scaleY * c.scale
    )
}

/**
 * Renders the descriptor's name, then its element indices mapped through ConsoleUtils(lj, 9),
 * joined by ", " inside parentheses. A descriptor with zero elements gives just the name and "()".
 */
fun formatTypeArguments(lj: TypeDescriptor): String {
    return (0 until lj.elementCount()).joinToString(", ", lj.name() + "(", ")", transform = ConsoleUtils(lj, 9))
}

/**
 * Maps a token-class byte to a readable phrase for error messages. For example, 6 yields "start of
 * the object '{'", while a code not listed, such as 3, falls through to "valid token".
 */
fun describeJsonToken(b: Byte): String {
    return when (b.toInt()) {
        1 -> "quotation mark '\"'"
        2 -> "string escape sequence '\\'"
        4 -> "comma ','"
        5 -> "colon ':'"
        6 -> "start of the object '{'"
        7 -> "end of the object '}'"
        8 -> "start of the array '['"
        9 -> "end of the array ']'"
        10 -> "end of the input"
        127 -> "invalid token"
        else -> "valid token"
    }
}

fun getResourcePackage(context: Context): String {
    return try {
        // Returns the package that owns this Play services string resource; if the resource cannot
        // be resolved, the app's own package name is used instead.
        context.getResources().getResourcePackageName(R.string.common_google_play_services_enable_title)
    } catch (unused: Resources.NotFoundException) {
        context.getPackageName()
    }
}

/**
 * Looks up the named extension-registry loader class by reflection and instantiates it through its
 * no-arg constructor, wrapping each reflection failure in IllegalStateException. When the class is
 * absent, candidates are collected into a list. A single candidate is returned directly, none
 * yields null, and several are merged through a reflective static combine call whose failures are
 * reported and turn into null.
 */
fun loadExtensionRegistry(): ProtoExtensionRegistry? {
    val classLoader = ProtoExtensionRegistry::class.java.classLoader
    try {
        val loaderClass = Class.forName(
            "com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader", true, classLoader
        )
        try {
            LoaderChecks.checkInstance(loaderClass.getConstructor().newInstance())
        } catch (e: NoSuchMethodException) {
            throw IllegalStateException(e)
        } catch (e: InstantiationException) {
            throw IllegalStateException(e)
        } catch (e: IllegalAccessException) {
            throw IllegalStateException(e)
        } catch (e: InvocationTargetException) {
            throw IllegalStateException(e)
        }
    } catch (unused: ClassNotFoundException) {
        val list = ArrayList<ProtoExtensionRegistry>()
        val it = try {
            emptyList<Any>().iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        while (it.hasNext()) {
            try {
                if (it.next() != null) {
                    throw ClassCastException()
                }
            } catch (e: ServiceConfigurationError) {
                Logger.getLogger(ProtoRegistryLoader::class.java.name).logp(
                    Level.SEVERE, "com.google.protobuf.GeneratedExtensionRegistryLoader", "load",
                    "Unable to load " + ProtoExtensionRegistry::class.java.simpleName, e
                )
                continue
            }
            throw NullPointerException()
        }
        if (list.size == 1) {
            return list[0]
        }
        if (list.size == 0) {
            return null
        }
        return try {
            ProtoExtensionRegistry::class.java.getMethod("combine", MutableCollection::class.java).invoke(
                null, list
            ) as ProtoExtensionRegistry
        } catch (e: NoSuchMethodException) {
            ReflectionErrors.report(e)
            null
        } catch (e: IllegalAccessException) {
            ReflectionErrors.report(e)
            null
        } catch (e: InvocationTargetException) {
            ReflectionErrors.report(e)
            null
        }
    }
    // A loader that was found is not usable here
    throw NullPointerException()
}

/**
 * Zero arguments give a fresh empty list; otherwise the elements are copied through an
 * ArrayCollectionView wrapper into a new ArrayList.
 */
fun newArrayList(vararg elements: Any?): ArrayList<Any?> =
    if (elements.isEmpty()) ArrayList() else ArrayList(ArrayCollectionView(elements, true))

/**
 * Suspends until the call's callback resumes the continuation. The cancellation handler is
 * registered before enqueue, so it is in place before any callback can fire.
 */
suspend fun awaitCall(call: ApiCall): Any? = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation(CallCancellation(call, 0))
    call.enqueue(ContinuationResumer(continuation, 0))
}

suspend fun awaitTask(task: BackgroundTask): Any? {
    // Fast path for a finished task: a stored exception takes priority over the canceled flag,
    // which takes priority over the result. A failed task that is also canceled therefore rethrows
    // its own exception.
    if (task.isComplete()) {
        val e = task.getException()
        if (e != null) {
            throw e
        }
        if (task.canceled) {
            throw CancellationException("Task $task was cancelled normally.")
        }
        return task.getResult()
    }
    return suspendCancellableCoroutine { continuation ->
        task.listeners.add(ExecutorListener(DirectExecutor.INSTANCE, ContinuationResumer(continuation, 3)))
        task.flushListeners()
    }
}

/**
 * Same bridge as awaitCall, but its cancellation handler and resumer are built with mode 1 instead
 * of 0.
 */
suspend fun awaitNullableCall(call: ApiCall): Any? = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation(CallCancellation(call, 1))
    call.enqueue(ContinuationResumer(continuation, 1))
}

fun <T : Comparable<T>> searchSorted(list: List<T?>, element: T?): Int {
    var high = list.size
    val size = list.size
    var low = 0
    if (high < 0) {
        throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($high).")
    }
    if (high > size) {
        throw IndexOutOfBoundsException("toIndex ($high) is greater than size ($size).")
    }
    // high becomes the last valid index, so the search range is inclusive at both ends.
    high--
    while (low <= high) {
        // ushr 1 halves low + high without turning negative if the sum overflows Int.
        val mid = (low + high) ushr 1
        // compareValues orders null before any non-null value, so nulls must sit at the front of
        // the list for the search to hold.
        val cmp = compareValues(list[mid], element)
        if (cmp < 0) {
            low = mid + 1
        } else if (cmp > 0) {
            high = mid - 1
        } else {
            return mid
        }
    }
    // A miss returns -(insertionPoint + 1), which is always negative. For [1, 3, 5] and 4, low
    // ends at 2 and the result is -3.
    return -(low + 1)
}

fun freezeBuilder(builder: CollectionBuilder): CollectionBuilder {
    // checkMutable is called before the flag is set, so it sees the builder's prior state. An
    // empty builder is swapped for the shared CollectionBuilder.EMPTY, so callers cannot rely on
    // getting back the same instance.
    builder.checkMutable()
    builder.readOnly = true
    return if (builder.size > 0) builder else CollectionBuilder.EMPTY
}

/**
 * Characters below '~' index the class table by their code. '~' itself and every higher character
 * get class 0, which describeJsonToken reports as "valid token".
 */
fun charTokenClass(c: Char): Byte = if (c < '~') CharTokenTable.classes[c.code] else 0.toByte()

/**
 * The min check runs first, so when min exceeds max, any value below min returns min. For example,
 * clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
 */
fun clamp(value: Int, min: Int, max: Int): Int {
    if (value < min) {
        return min
    }
    if (value > max) {
        return max
    }
    return value
}

/**
 * Searches each direct child's subtree with findViewById and returns the first hit in child order.
 * The given view itself is never matched, and a non-ViewGroup always yields null.
 */
fun findChildViewById(view: View, id: Int): View? {
    if (view is ViewGroup) {
        val childCount = view.childCount
        for (index in 0 until childCount) {
            val found: View? = view.getChildAt(index).findViewById(id)
            if (found != null) {
                return found
            }
        }
    }
    return null
}

/**
 * Throws e at once; the Nothing return type lets callers use the call as an expression.
 */
fun dispatchError(e: Throwable, ny: Unit = Unit): Nothing = throw e

/**
 * Builds the exception without throwing it. Input over 1000 chars is cut for the message: a
 * 1500-char string shows its first 1000 chars, then "(truncated to 1000 chars (from 1500))". A
 * null cause message is replaced by generic text.
 */
fun createBigDecimalError(e: RuntimeException, str: String): NumberFormatException {
    val message: String = e.message ?: "Not a valid number representation"
    val length = str.length
    val sb: String = if (length <= 1000) {
        "\"$str\""
    } else {
        val substring: String = str.substring(0, 1000)
        "\"%s\" (truncated to %d chars (from %d))".format(
            substring, 1000, length
        )
    }
    val numberFormatException = NumberFormatException("Value $sb can not be deserialized as `java.math.BigDecimal`, reason:  $message")
    return numberFormatException
}

/**
 * Same message rules as the String overload, reading length chars from offset i of cs. The
 * truncated branch reads only 1000 chars starting at i.
 */
fun createBigDecimalError(e: RuntimeException, cs: CharArray, i: Int, length: Int): NumberFormatException {
    val _message = e.message ?: "Not a valid number representation"
    val sb2: String = if (length <= 1000) {
        "\"" + String(cs, i, length) + "\""
    } else {
        val substring: String = String(cs, i, 1000)
        "\"%s\" (truncated to %d chars (from %d))".format(
            substring, 1000, length
        )
    }
    val numberFormatException = NumberFormatException("Value $sb2 can not be deserialized as `java.math.BigDecimal`, reason:  $_message")
    return numberFormatException
}

fun singletonListOf(element: Any?): List<Any?> = Collections.singletonList(element)

fun asListOrEmpty(vararg elements: Any?): List<Any?> = if (elements.isNotEmpty()) Arrays.asList(*elements) else emptyList()

/**
 * Lists of size 0 or 1 are replaced by the shared empty list or a singleton wrapper; longer lists
 * come back as the same instance.
 */
fun simplifyList(list: List<Any?>) = when (list.size) {
    0 -> emptyList()
    1 -> singletonListOf(list[0])
    else -> list
}

@Throws(NumberFormatException::class)
fun parseBigDecimal(cs: CharArray, i: Int, i1: Int): BigDecimal {
    return try {
        // Input shorter than 500 chars uses the BigDecimal constructor, and longer input goes to
        // LargeDecimalParser. ArithmeticException and NumberFormatException from either path are
        // rethrown as a NumberFormatException that carries the possibly truncated input.
        if (i1 < 500) {
            BigDecimal(cs, i, i1)
        } else {
            LargeDecimalParser.parse(cs, i, i1)
        }
    } catch (e: ArithmeticException) {
        throw createBigDecimalError(e, cs, i, i1)
    } catch (e: NumberFormatException) {
        throw createBigDecimalError(e, cs, i, i1)
    }
}

// The watch flag is only cached; the result depends on the cn.google feature
fun hasCnGoogle(context: Context): Boolean {
    val packageManager = context.getPackageManager()
    // Each feature is queried only while its cache is null, so later calls skip the lookup. The
    // SDK 30 check is evaluated on every call.
    if (isWatch == null) {
        isWatch = packageManager.hasSystemFeature("android.hardware.type.watch")
    }
    if (hasCnGoogle == null) {
        hasCnGoogle = context.getPackageManager().hasSystemFeature("cn.google")
    }
    return hasCnGoogle!! && Build.VERSION.SDK_INT >= 30
}

fun getLastIndex(list: List<*>) = list.size - 1

/**
 * NaN and infinities become 0 first, then negatives are raised to 0. For example, -2.5 and NaN
 * both give 0, while 3.5 stays 3.5.
 */
fun nonNegativeFinite(f: Float): Float {
    val finiteOrZero = finiteOrZero(f)
    if (finiteOrZero < 0.0f) {
        return 0.0f
    }
    return finiteOrZero
}

fun isPositiveFinite(f: Float) = f > 0.0f && f.isFinite()

fun finiteOrZero(f: Float) = if (f.isFinite()) f else 0.0f

fun getSavedStateBundle(bundle: Bundle, key: String): Bundle? {
    val bundle2: Bundle? = bundle.getBundle(key)
    if (bundle2 != null) {
        return bundle2
    }
    // When the nested bundle is absent, Errors.illegalArgument receives the message, and null is
    // returned if that call comes back.
    Errors.illegalArgument("No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.")
    return null
}

fun descriptorHashCode(lj: TypeDescriptor, typeParams: Array<TypeDescriptor>): Int {
    // Combines the name, type parameters, element names and element kinds, each step multiplied by
    // 31; a null name or kind contributes 0.
    val result = lj.name().hashCode() * 31 + typeParams.contentHashCode()
    var remaining = lj.elementCount()
    var namesHash = 1
    // elementCount() - remaining walks the indices from 0 up to count - 1 while remaining counts
    // down, so elements are hashed in index order.
    while (remaining > 0) {
        val element = lj.elementDescriptor(lj.elementCount() - remaining)
        remaining--
        namesHash = namesHash * 31 + (element.name()?.hashCode() ?: 0)
    }
    remaining = lj.elementCount()
    var kindsHash = 1
    while (remaining > 0) {
        val kind = lj.elementDescriptor(lj.elementCount() - remaining).kind()
        remaining--
        kindsHash = kindsHash * 31 + (kind?.hashCode() ?: 0)
    }
    return (result * 31 + namesHash) * 31 + kindsHash
}

suspend fun invokeCatchBlock(kw: ValueCollector, function2: CatchAction, throwable: Throwable?) {
    // If the handler throws, the original throwable is attached to that exception as suppressed,
    // unless it is null or the same object, and the handler's exception then propagates. On
    // success nothing is rethrown.
    try {
        function2.handle(kw, throwable)
    } catch (e: Throwable) {
        if (throwable != null && throwable !== e) {
            e.addSuppressed(throwable)
        }
        throw e
    }
}

// Resumes the caller with the error from the default dispatcher
suspend fun dispatchError(e: Throwable): Nothing {
    // Returning COROUTINE_SUSPENDED hands control back up the call stack. The function cannot
    // return normally because its type is Nothing.
    suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
        DispatcherHolder.DEFAULT.dispatch(continuation.context, ReportErrorContinuation(6, continuation, e))
        COROUTINE_SUSPENDED
    }
}

fun throwCountOverflow() {
    throw ArithmeticException("Count overflow has happened.")
}

fun throwIndexOverflow() {
    throw ArithmeticException("Index overflow has happened.")
}

/**
 * Caches for hasCnGoogle; null means the feature has not been queried yet.
 */
var isWatch: Boolean? = null

var hasCnGoogle: Boolean? = null

var cachedFlagE: Boolean? = null

var cachedFlagF: Boolean? = null

val intPool = IntPool(17)

val eventQueue = EventQueue(23)

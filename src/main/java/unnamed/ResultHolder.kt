package unnamed

/** The value a task stores before it finishes, times out or fails. */
class ResultHolder {
    @Volatile
    var value: Any? = null
}

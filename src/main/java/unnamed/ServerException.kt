package unnamed

/** An answer the server could not give. */
class ServerException(message: String? = null) : Exception(message)

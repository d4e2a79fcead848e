package unnamed

/** A rectangle on the ink board, in board pixels. */
data class Bounds(val left: Float, val top: Float, val right: Float, val bottom: Float)

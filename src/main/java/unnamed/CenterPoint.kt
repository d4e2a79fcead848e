package unnamed

/** A point on the ink board, such as the centre of a two-finger pan. */
data class CenterPoint(val x: Float, val y: Float)

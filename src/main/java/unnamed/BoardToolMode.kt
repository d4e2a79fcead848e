package unnamed

/** The ink board's tools, as the board's tool codes map to them. */
enum class BoardToolMode {
    Cursor, Select, Pen, Line, Rectangle, Ellipse
}

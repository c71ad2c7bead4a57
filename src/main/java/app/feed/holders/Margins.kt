package app.feed.holders

/** The margins of a view, in pixels. */
data class Margins(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0)

package app.core

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The position of the last row on screen, or -1 when none is (or the list isn't linear). */
fun RecyclerView.findLastVisibleItem(): Int =
    (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1

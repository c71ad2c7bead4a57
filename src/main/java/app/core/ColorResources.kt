package app.core

import android.content.Context
import androidx.core.content.ContextCompat

/** The colour of the resource in the context's theme. */
fun getColorResource(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

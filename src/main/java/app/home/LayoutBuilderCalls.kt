package app.home

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.layout.LayoutBuilder

/*
 * The home screens' pages built in code (the free trial page): LayoutBuilder's calls with the
 * margins by name, in pixels; an id of 0 leaves the view without one.
 */

fun LayoutBuilder.addImage(drawableRes: Int, top: Int = 0, bottom: Int = 0): ImageView =
    LayoutBuilder.addImage(this, drawableRes, 0, top, bottom, 0, 0)

/**
 * The id is set after the view is built; 0 leaves the view without one.
 */
fun LayoutBuilder.addTitle(textRes: Int, top: Int = 0, id: Int = 0): TextView =
    LayoutBuilder.addTitle(this, textRes, 0, top, 0f, null, 0, 0, 0, 0, 0, 0).also { if (id != 0) it.id = id }

/**
 * left and right are the side margins; the other margins and sizes stay 0.
 */
fun LayoutBuilder.addCaption(textRes: Int, top: Int = 0, left: Int = 0, right: Int = 0, id: Int = 0): TextView =
    LayoutBuilder.addText(this, textRes, 0, top, 0, 0, left, right, 0, 0, 0, 0f, 0, 0).also { if (id != 0) it.id = id }

/**
 * Unlike the text helpers, the id goes straight to LayoutBuilder.addButton.
 */
fun LayoutBuilder.addButton(textRes: Int, top: Int = 0, listener: View.OnClickListener? = null, id: Int = 0): Button =
    LayoutBuilder.addButton(this, textRes, 0, top, listener, 0, 0, id, 0)

/** A flat button under the main one, for the choice that puts the offer off. */
fun LayoutBuilder.addSecondaryButton(textRes: Int, top: Int = 0, listener: View.OnClickListener? = null, id: Int = 0): Button =
    LayoutBuilder.addButton(this, textRes, 0, top, listener, 0, 0, id, 0).also {
        // Without a background only the text shows, which gives the flat look under the main
        // button.
        it.background = null
    }

package app.ext

import com.google.android.material.textfield.TextInputLayout

/** The field's text without surrounding blanks; empty when the field has no text. */
fun TextInputLayout.getTextString(): String = editText?.text?.toString()?.trim() ?: ""

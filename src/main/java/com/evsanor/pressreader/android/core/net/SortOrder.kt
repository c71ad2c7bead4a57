package com.evsanor.pressreader.android.core.net

import app.sorting.SortOptions

/** The order a search lists what it found in, under the name the sorting spinner uses. */
typealias SortOrder = SortOptions.Sorting

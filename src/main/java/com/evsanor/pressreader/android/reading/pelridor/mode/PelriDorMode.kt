package com.evsanor.pressreader.android.reading.pelridor.mode

import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode

/** What a flow shows, under the name the search results' section rows read it by (see [FlowMode]). */
typealias PelriDorMode = FlowMode

@file:JvmName("HubItemViews")

package com.evsanor.pressreader.android.publications.model

/** Each title as a row of a result list (see HubItemViewKt). */
fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> =
    HubItemViewKt.toHubItemViewPublications(this)

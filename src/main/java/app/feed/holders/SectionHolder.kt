package app.feed.holders

/**
 * A row that shows a part of a list's sections, under the name the search results' carousels
 * extend it by (see [SectionViewHolder]).
 */
typealias SectionHolder = SectionViewHolder

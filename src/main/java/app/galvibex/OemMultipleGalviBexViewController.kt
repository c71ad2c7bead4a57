package app.galvibex

/** The tabbed RSS home under the name its collection pages (RssCollectionController) cast their parent to. */
typealias OemMultipleGalviBexViewController = MultipleGalviBexController

package contextmenu

/**
 * The context-menu actions of a station list's rows, handed to the station lists' view models
 * (BaseStationsViewModel). The listening history's stations tab shows no rows, so nothing asks it
 * for an action yet: it has no members.
 */
class ContentContextMenuActionHandler

package telsavio.apps.eschoolshelves.EnumsPackage;

/**
 * The itemType of a page's media item, as the book config names it.
 */
public enum MediaItemType {
    audio,
    image,
    video
}

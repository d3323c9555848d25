package telsavio.apps.eschoolshelves.BookViewerPackage.Responses;

import java.util.List;

/**
 * The book config text of a config answer. Thumbnail n (1-based) is thumbPath + n + ".jpg?" +
 * lastUpdate.
 */
public class BookConfigDto {
    public String title;
    public int totalPageCount;
    public String thumbPath;
    public List<BookPageDto> pages;
}

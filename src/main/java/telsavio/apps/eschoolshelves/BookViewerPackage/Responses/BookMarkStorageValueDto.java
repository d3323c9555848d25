package telsavio.apps.eschoolshelves.BookViewerPackage.Responses;

/**
 * One bookmark: its text, its 1-based page and its colour ("#RRGGBB").
 */
public class BookMarkStorageValueDto {
    public String text;
    public int page;
    public String color;
}

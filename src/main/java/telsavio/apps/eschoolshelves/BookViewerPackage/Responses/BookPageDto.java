package telsavio.apps.eschoolshelves.BookViewerPackage.Responses;

import java.util.ArrayList;

/**
 * One page of a book config: its image URL and the media items placed on it.
 */
public class BookPageDto {
    public String url;
    public ArrayList<BookEditorDto> bookEditorDtos;
}

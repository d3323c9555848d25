package telsavio.apps.eschoolshelves.BookViewerPackage.Responses;

/**
 * One entry of a book's local storage. An entry whose storageUrl contains "BookMarks" holds the
 * bookmarks, one whose storageUrl contains "BookMarkPages" their page numbers, both as JSON text in
 * storageValue.
 */
public class EBookLocalStorageDto {
    public String storageUrl;
    public String storageValue;
    public BookMarkStorageValueDto[] bookMarkStorageValueDto;
    public Integer[] bookMarkPagesStorageValueArray;
}

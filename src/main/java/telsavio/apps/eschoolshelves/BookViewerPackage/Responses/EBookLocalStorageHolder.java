package telsavio.apps.eschoolshelves.BookViewerPackage.Responses;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.realm.RealmObject;

/**
 * The stored object that keeps a book's local storage text (GetEBookConfigResponse and
 * OfflineEBookObjectDB): the Jackson JSON list of EBookLocalStorageDto that the bookmarks screen
 * saves. Of its entries, the one whose storageUrl contains "BookMarks" holds the bookmarks and the
 * one containing "BookMarkPages" their pages ("…-BookMarkPages" does not contain "BookMarks").
 */
public abstract class EBookLocalStorageHolder extends RealmObject {
    public transient List<EBookLocalStorageDto> ebookLocalStorageDto;

    public abstract String realmGet$ebookLocalStorage();

    /**
     * Text that does not parse leaves an empty list, as a book without storage has. The arrays of
     * the two bookmark entries are always read again from storageValue, which is the part the
     * bookmarks screen keeps up to date.
     */
    public void mapEBookLocalStorageDto() {
        ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            this.ebookLocalStorageDto = objectMapper.readValue(realmGet$ebookLocalStorage(), new TypeReference<List<EBookLocalStorageDto>>() {
            });
            for (EBookLocalStorageDto dto : this.ebookLocalStorageDto) {
                if (dto.storageUrl != null && dto.storageValue != null && dto.storageUrl.contains("BookMarks")) {
                    dto.bookMarkStorageValueDto = objectMapper.readValue(dto.storageValue, BookMarkStorageValueDto[].class);
                } else if (dto.storageUrl != null && dto.storageValue != null && dto.storageUrl.contains("BookMarkPages")) {
                    dto.bookMarkPagesStorageValueArray = objectMapper.readValue(dto.storageValue, Integer[].class);
                }
            }
        } catch (IOException e) {
            this.ebookLocalStorageDto = new ArrayList<>();
        }
    }

    public EBookLocalStorageDto getBookMarksLocalStorage() {
        return findStorage("BookMarks");
    }

    public EBookLocalStorageDto getBookMarksPagesLocalStorage() {
        return findStorage("BookMarkPages");
    }

    /**
     * 1-based page -> bookmark colour; with two bookmarks on one page the later one's colour.
     */
    public HashMap<Integer, String> getPagesWithColors() {
        HashMap<Integer, String> pagesWithColors = new HashMap<>();
        EBookLocalStorageDto bookMarks = getBookMarksLocalStorage();
        if (bookMarks != null && bookMarks.bookMarkStorageValueDto != null) {
            for (BookMarkStorageValueDto bookMark : bookMarks.bookMarkStorageValueDto) {
                pagesWithColors.put(bookMark.page, bookMark.color);
            }
        }
        return pagesWithColors;
    }

    private EBookLocalStorageDto findStorage(String name) {
        if (this.ebookLocalStorageDto != null) {
            for (EBookLocalStorageDto dto : this.ebookLocalStorageDto) {
                if (dto.storageUrl != null && dto.storageUrl.contains(name)) {
                    return dto;
                }
            }
        }
        return null;
    }
}

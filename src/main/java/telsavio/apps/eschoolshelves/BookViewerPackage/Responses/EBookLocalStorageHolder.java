package telsavio.apps.eschoolshelves.BookViewerPackage.Responses;

import java.util.HashMap;
import java.util.List;

import io.realm.RealmObject;

/**
 * The stored object that keeps a book's local storage text (GetEBookConfigResponse and
 * OfflineEBookObjectDB): the JSON list of EBookLocalStorageDto that the bookmarks screen saves.
 */
public abstract class EBookLocalStorageHolder extends RealmObject {
    public transient List<EBookLocalStorageDto> ebookLocalStorageDto;

    public abstract String realmGet$ebookLocalStorage();

    public void mapEBookLocalStorageDto() {
    }

    public EBookLocalStorageDto getBookMarksLocalStorage() {
        return null;
    }

    public EBookLocalStorageDto getBookMarksPagesLocalStorage() {
        return null;
    }

    public HashMap<Integer, String> getPagesWithColors() {
        return null;
    }
}

package telsavio.apps.eschoolshelves.DatabaseObjects;

import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookConfigDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.EBookLocalStorageHolder;

import io.realm.RealmList;

import java.util.List;

/**
 * One book the user has opened, with its download state. Page numbers in the index lists are
 * 1-based, as strings.
 */
public class OfflineEBookObjectDB extends EBookLocalStorageHolder {
    private String eBookCode;
    private String lastUpdate;
    private String bookConfig;
    private String ebookLocalStorage;
    private int downloadStatus;
    private RealmList<String> downloadedPagesIndexes;
    private RealmList<String> downloadedThumbsIndexes;
    private boolean expired;
    public transient BookConfigDto bookConfigDto;
    public transient List<String> pagesUrls;
    public transient List<String> thumbsUrls;

    public void mapBookConfigDto() {
    }

    public String realmGet$eBookCode() {
        return eBookCode;
    }

    public void realmSet$eBookCode(String eBookCode) {
        this.eBookCode = eBookCode;
    }

    public String realmGet$lastUpdate() {
        return lastUpdate;
    }

    public void realmSet$lastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String realmGet$bookConfig() {
        return bookConfig;
    }

    public void realmSet$bookConfig(String bookConfig) {
        this.bookConfig = bookConfig;
    }

    public String realmGet$ebookLocalStorage() {
        return ebookLocalStorage;
    }

    public void realmSet$ebookLocalStorage(String ebookLocalStorage) {
        this.ebookLocalStorage = ebookLocalStorage;
    }

    public int realmGet$downloadStatus() {
        return downloadStatus;
    }

    public void realmSet$downloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public RealmList<String> realmGet$downloadedPagesIndexes() {
        return downloadedPagesIndexes;
    }

    public void realmSet$downloadedPagesIndexes(RealmList<String> downloadedPagesIndexes) {
        this.downloadedPagesIndexes = downloadedPagesIndexes;
    }

    public RealmList<String> realmGet$downloadedThumbsIndexes() {
        return downloadedThumbsIndexes;
    }

    public void realmSet$downloadedThumbsIndexes(RealmList<String> downloadedThumbsIndexes) {
        this.downloadedThumbsIndexes = downloadedThumbsIndexes;
    }

    public boolean realmGet$expired() {
        return expired;
    }

    public void realmSet$expired(boolean expired) {
        this.expired = expired;
    }
}

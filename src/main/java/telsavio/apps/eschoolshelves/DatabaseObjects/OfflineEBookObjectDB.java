/*
 * Stores one opened book in Realm: its code, version stamp, raw config JSON, saved local storage
 * text, download state and the 1-based page and thumb numbers already on disk. mapBookConfigDto
 * turns the stored JSON into the parsed config and two URL lists held only in memory, so code that
 * needs pagesUrls or thumbsUrls calls it first, as DatabaseFunctions does before reading their
 * sizes.
 */
package telsavio.apps.eschoolshelves.DatabaseObjects;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookConfigDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookPageDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.EBookLocalStorageHolder;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.ExpiryDate;

import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One book the user has opened, with its download state. Page numbers in the index lists are
 * 1-based, as strings. eBookDemo, userHashId, studentHashId and expiryDate are kept from the last
 * config answer so that reopening the book from the recent list (no server) restores them.
 */
public class OfflineEBookObjectDB extends EBookLocalStorageHolder {
    /**
     * Lookup key: DatabaseFunctions finds the record by equalTo on this field with the book's
     * ebookNewName.
     */
    private String eBookCode;
    /**
     * Version stamp compared with the server's lastUpdate to detect a newer book; it is also
     * appended to each thumb URL.
     */
    private String lastUpdate;
    private String bookConfig;
    private String ebookLocalStorage;
    /**
     * Holds a DownloadStates ordinal, so reordering that enum changes the meaning of every stored
     * value.
     */
    private int downloadStatus;
    /**
     * Page numbers as strings, for example "1" and "2"; DatabaseFunctions checks membership with
     * contains on such strings.
     */
    private RealmList<String> downloadedPagesIndexes;
    private RealmList<String> downloadedThumbsIndexes;
    private boolean expired;
    private boolean eBookDemo;
    private String userHashId;
    private String studentHashId;
    private ExpiryDate expiryDate;
    /**
     * Transient, so not persisted; these stay null until mapBookConfigDto fills them.
     */
    public transient BookConfigDto bookConfigDto;
    public transient List<String> pagesUrls;
    public transient List<String> thumbsUrls;

    /**
     * Page n (1-based) is pages[n - 1].url; thumb n is thumbPath + n + ".jpg?" + lastUpdate, as
     * BookViewerActivity.showThumbs builds it.
     */
    public void mapBookConfigDto() {
        // Unknown JSON properties are ignored, so extra server fields do not fail parsing.
        ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            this.bookConfigDto = objectMapper.readValue(this.bookConfig, BookConfigDto.class);
        } catch (IOException e) {
            // Malformed JSON ends as an unchecked IllegalStateException naming the book code, with
            // the parse error kept as its cause.
            throw new IllegalStateException("Bad book config of " + this.eBookCode, e);
        }
        this.pagesUrls = new ArrayList<>();
        for (BookPageDto page : this.bookConfigDto.pages) {
            this.pagesUrls.add(page.url);
        }
        this.thumbsUrls = new ArrayList<>();
        // Example: thumbPath "t/", lastUpdate "7" and a total of three pages give t/1.jpg?7,
        // t/2.jpg?7 and t/3.jpg?7.
        for (int n = 1; n <= this.bookConfigDto.totalPageCount; n++) {
            this.thumbsUrls.add(this.bookConfigDto.thumbPath + n + ".jpg?" + this.lastUpdate);
        }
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

    public boolean realmGet$eBookDemo() {
        return eBookDemo;
    }

    public void realmSet$eBookDemo(boolean eBookDemo) {
        this.eBookDemo = eBookDemo;
    }

    public String realmGet$userHashId() {
        return userHashId;
    }

    public void realmSet$userHashId(String userHashId) {
        this.userHashId = userHashId;
    }

    public String realmGet$studentHashId() {
        return studentHashId;
    }

    public void realmSet$studentHashId(String studentHashId) {
        this.studentHashId = studentHashId;
    }

    public ExpiryDate realmGet$expiryDate() {
        return expiryDate;
    }

    public void realmSet$expiryDate(ExpiryDate expiryDate) {
        this.expiryDate = expiryDate;
    }
}

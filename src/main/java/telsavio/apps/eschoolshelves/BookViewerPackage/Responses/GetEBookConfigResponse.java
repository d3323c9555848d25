/*
 * Maps the book-config JSON straight onto private fields through Jackson field visibility,
 * ignoring unknown properties, and exposes them through realmGet$/realmSet$ pairs. The bookmark
 * handling comes from EBookLocalStorageHolder, which reads this class's ebookLocalStorage through
 * the abstract getter implemented here.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage.Responses;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The content server's answer for one book, stored as the current config.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetEBookConfigResponse extends EBookLocalStorageHolder {
    private String ebookNewName;
    private String authToken;
    private String userHashId;
    private String studentHashId;
    private boolean accessibleBook;
    private boolean expired;
    private boolean eBookDemo;
    private String lastUpdate;
    /**
     * JSON text of the book config, kept as a string; its parsed form is held in bookConfigDto.
     */
    private String bookConfig;
    /**
     * A JSON list of local-storage entries; mapEBookLocalStorageDto parses it into
     * ebookLocalStorageDto, and falls back to an empty list when the text does not parse.
     */
    private String ebookLocalStorage;
    /**
     * A nested JSON object that Jackson reads as an ExpiryDate.
     */
    private ExpiryDate expiryDate;
    /**
     * transient keeps the parsed config out of the stored record, so it exists only in memory.
     */
    public transient BookConfigDto bookConfigDto;

    public String realmGet$ebookNewName() {
        return ebookNewName;
    }

    public void realmSet$ebookNewName(String ebookNewName) {
        this.ebookNewName = ebookNewName;
    }

    public String realmGet$authToken() {
        return authToken;
    }

    public void realmSet$authToken(String authToken) {
        this.authToken = authToken;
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

    public boolean realmGet$accessibleBook() {
        return accessibleBook;
    }

    public void realmSet$accessibleBook(boolean accessibleBook) {
        this.accessibleBook = accessibleBook;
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

    /**
     * Implements the holder's abstract getter, so mapEBookLocalStorageDto parses this field.
     */
    public String realmGet$ebookLocalStorage() {
        return ebookLocalStorage;
    }

    public void realmSet$ebookLocalStorage(String ebookLocalStorage) {
        this.ebookLocalStorage = ebookLocalStorage;
    }

    public ExpiryDate realmGet$expiryDate() {
        return expiryDate;
    }

    public void realmSet$expiryDate(ExpiryDate expiryDate) {
        this.expiryDate = expiryDate;
    }
}

package telsavio.apps.eschoolshelves.CommonDtosPackage;

/**
 * What another app shares under SHARED_EBOOK_KEY: the user's credentials and the book to open.
 */
public class SharedDto {
    public String generatedUserKey;
    public String userHashId;
    public String studentHashId;
    public String authToken;
    public String ebookNewName;
}

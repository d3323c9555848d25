/*
 * Two public text fields, set directly, with no logic of their own.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage.Requests;

public class SaveBookMarksRequest {
    public String ebookLocalStorage;
    public String ebookNewName;
}

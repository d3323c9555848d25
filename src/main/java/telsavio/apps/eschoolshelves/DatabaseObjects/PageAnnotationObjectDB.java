/*
 * Persists a page's drawn shapes in Realm, keyed so each owner, book and page has one record that
 * DatabaseFunctions reads, replaces or deletes.
 */
package telsavio.apps.eschoolshelves.DatabaseObjects;

import telsavio.burhanrashid52.ShapesContainerDB;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The free-hand strokes of one page of one book, for one user.
 */
public class PageAnnotationObjectDB extends RealmObject {
    /**
     * Upserts and deletes look records up by this key alone, so two saves with the same key share
     * one record.
     */
    private String key;
    private int pageIndex;
    private String ebookNewName;
    private String ownerId;
    /**
     * Each save swaps in a new list copied from the given shapes rather than appending to the old
     * one.
     */
    private RealmList<ShapesContainerDB> shapes;


    public String realmGet$key() {
        return key;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public int realmGet$pageIndex() {
        return pageIndex;
    }

    public void realmSet$pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String realmGet$ebookNewName() {
        return ebookNewName;
    }

    public void realmSet$ebookNewName(String ebookNewName) {
        this.ebookNewName = ebookNewName;
    }

    public String realmGet$ownerId() {
        return ownerId;
    }

    public void realmSet$ownerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public RealmList<ShapesContainerDB> realmGet$shapes() {
        return shapes;
    }

    public void realmSet$shapes(RealmList<ShapesContainerDB> shapes) {
        this.shapes = shapes;
    }
}

/*
 * Holds the three date parts as private fields. Jackson fills them directly from JSON through
 * field visibility and skips unknown properties, and the realmGet$/realmSet$ pairs are the only
 * way other code reads or changes them.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage.Responses;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

/**
 * A book's expiry date; month is 0 to 11 as Calendar.MONTH takes it.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpiryDate extends RealmObject {
    private int year;
    /**
     * Zero is January, so a JSON month of 11 means December.
     */
    private int month;
    private int day;

    public int realmGet$year() {
        return year;
    }

    public void realmSet$year(int year) {
        this.year = year;
    }

    public int realmGet$month() {
        return month;
    }

    public void realmSet$month(int month) {
        this.month = month;
    }

    public int realmGet$day() {
        return day;
    }

    public void realmSet$day(int day) {
        this.day = day;
    }
}

/*
 * Realm record of one stroke, accessed through its realmGet$/realmSet$ pairs. BrushDrawingView
 * writes one when a stroke ends and rebuilds a Path and Paint from it.
 */
package telsavio.burhanrashid52;

import io.realm.RealmObject;

/**
 * One free-hand stroke: its key, colour, size and points ("x,y;x,y;...").
 */
public class ShapesContainerDB extends RealmObject {
    private String key;
    /**
     * Passed to Color.parseColor when redrawn, e.g. "#000000".
     */
    private String color;
    private int size;
    /**
     * Pairs are split on ';' then ','; the first pair starts the path and the rest are joined by
     * lines.
     */
    private String points;


    public String realmGet$key() {
        return key;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public String realmGet$color() {
        return color;
    }

    public void realmSet$color(String color) {
        this.color = color;
    }

    public int realmGet$size() {
        return size;
    }

    public void realmSet$size(int size) {
        this.size = size;
    }

    public String realmGet$points() {
        return points;
    }

    public void realmSet$points(String points) {
        this.points = points;
    }
}

/*
 * Draws a page's strokes from three lists. shapes holds the stored records, while paths and paints
 * hold what onDraw paints, aligned by index. showPreviousShapes rebuilds all three from the page's
 * stored annotation. While drawing is enabled, touches grow a Path and a matching point string; on
 * finger-up the stroke becomes a ShapesContainerDB, is appended to shapes, and the whole list goes
 * to the activity to store. The view's context must be a BookViewerActivity.
 */
package telsavio.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;
import telsavio.apps.eschoolshelves.DatabaseObjects.PageAnnotationObjectDB;
import telsavio.burhanrashid52.ShapesContainerDB;

/**
 * Draws the page's free-hand strokes and, while enabled, records new ones.
 */
public class BrushDrawingView extends View {
    /**
     * Holds every stroke of the page, not just new ones, because the whole list is passed to
     * insertOrUpdatePageAnnotationObjectDB on each save.
     */
    private RealmList<ShapesContainerDB> shapes = new RealmList<>();
    /**
     * paths.get(i) is drawn with paints.get(i), so the two lists must grow and shrink together. A
     * stroke in progress is in these lists but not yet in shapes.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    /**
     * Stroke width for strokes begun after a change; existing paints keep their own width.
     */
    private int brushSize = 4;
    private String brushColor = "#000000";
    private boolean drawingEnabled = false;
    private Path currentPath;
    /**
     * The current stroke serialised as "x,y;x,y;..." alongside currentPath, for storage.
     */
    private StringBuilder currentPoints;

    public BrushDrawingView(Context context) {
        super(context);
    }

    /**
     * Replaces what is drawn with the strokes stored for the page.
     */
    public void showPreviousShapes(int pageIndex) {
        // Resets all three lists so strokes of the page shown before are not kept.
        this.shapes = new RealmList<>();
        this.paths.clear();
        this.paints.clear();
        // A null record, or one without shapes, leaves the view empty.
        PageAnnotationObjectDB pageAnnotationObjectDB = ((BookViewerActivity) this.getContext()).getPageAnnotationObjectDB(pageIndex);
        if (pageAnnotationObjectDB != null && pageAnnotationObjectDB.realmGet$shapes() != null) {
            for (ShapesContainerDB shape : pageAnnotationObjectDB.realmGet$shapes()) {
                this.shapes.add(shape);
                this.paths.add(this.toPath(shape.realmGet$points()));
                this.paints.add(this.newPaint(shape.realmGet$color(), shape.realmGet$size()));
            }
        }
        this.invalidate();
    }

    public void changeBrushSize(int size) {
        this.brushSize = size;
    }

    public void changeBrushColor(String color) {
        this.brushColor = color;
    }

    public void enableDrawing(boolean enabled) {
        this.drawingEnabled = enabled;
    }

    /**
     * Empties the view only; the stored strokes are deleted by the caller.
     */
    public void clearAll() {
        this.shapes = new RealmList<>();
        this.paths.clear();
        this.paints.clear();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn in list order, so later strokes paint over earlier ones.
        for (int i = 0; i < this.paths.size(); i++) {
            canvas.drawPath(this.paths.get(i), this.paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While drawing is off the touch is left to the views below and the pager.
        if (!this.drawingEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.currentPath = new Path();
                this.currentPath.moveTo(x, y);
                // A touch at (10.0, 20.0) starts the string "10.0,20.0".
                this.currentPoints = new StringBuilder().append(x).append(',').append(y);
                // Added on DOWN so the stroke shows while it is drawn; the paint is fixed at this
                // moment.
                this.paths.add(this.currentPath);
                this.paints.add(this.newPaint(this.brushColor, this.brushSize));
                break;
            case MotionEvent.ACTION_MOVE:
                this.currentPath.lineTo(x, y);
                // A move to (15.0, 25.0) extends it to "10.0,20.0;15.0,25.0".
                this.currentPoints.append(';').append(x).append(',').append(y);
                break;
            case MotionEvent.ACTION_UP:
                this.currentPath.lineTo(x, y);
                this.currentPoints.append(';').append(x).append(',').append(y);
                // Only a lifted finger stores the stroke; MOVE events only extend it.
                this.saveCurrentStroke();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A pinch takes the gesture over: the unfinished stroke is dropped, not saved.
                this.paths.remove(this.currentPath);
                // The stroke's paint is the last one, since it was appended on DOWN.
                this.paints.remove(this.paints.size() - 1);
                break;
        }
        this.invalidate();
        // Returning true keeps MOVE and UP events for this gesture coming to this view.
        return true;
    }

    private void saveCurrentStroke() {
        BookViewerActivity activity = (BookViewerActivity) this.getContext();
        ShapesContainerDB shape = new ShapesContainerDB();
        shape.realmSet$key(activity.generateGeneratedShapesContainerDBKey());
        shape.realmSet$color(this.brushColor);
        shape.realmSet$size(this.brushSize);
        shape.realmSet$points(this.currentPoints.toString());
        this.shapes.add(shape);
        // Hands over the full list, including strokes loaded by showPreviousShapes.
        activity.insertOrUpdatePageAnnotationObjectDB(this.shapes);
    }

    private Path toPath(String points) {
        Path path = new Path();
        // The inverse of the recording: "10.0,20.0;15.0,25.0" gives moveTo(10, 20) then lineTo(15,
        // 25).
        String[] pairs = points.split(";");
        for (int i = 0; i < pairs.length; i++) {
            String[] xy = pairs[i].split(",");
            float x = Float.parseFloat(xy[0]);
            float y = Float.parseFloat(xy[1]);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    private Paint newPaint(String color, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE outlines the path instead of filling it; round joins and caps smooth corners and
        // ends.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
        // unknown strings.
        paint.setColor(Color.parseColor(color));
        paint.setStrokeWidth(size);
        return paint;
    }
}

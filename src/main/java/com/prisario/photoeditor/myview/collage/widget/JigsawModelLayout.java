/*
 * Places collage cells at fractional points taken from a template. It paints a background
 * (drawable, bitmap or color) under the cells and an optional overlay above them, and lets the
 * user select a cell and drag its photo onto another cell to swap the two. setCollageTemplate and
 * setPhotos must run before reloadCollage or layoutCells, which return early otherwise. Index i
 * means the same cell in photos, cellViews, angles and saved states, and the cell reads points 4i
 * and 4i+2 of the parsed coordinate list. Filtering and reloading are handed to task objects on a
 * background executor, and filtered bitmaps come back through runOnUiThread.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.model.background.BackgroundTarget;
import com.prisario.photoeditor.model.filter.base.FilterType;
import com.prisario.photoeditor.myview.collage.model.CollageLayoutType;
import com.prisario.photoeditor.myview.collage.model.CollageTemplate;
import com.prisario.photoeditor.myview.collage.factory.CollageLayoutFactory;
import com.prisario.photoeditor.util.ImageLoader;
import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class JigsawModelLayout extends RelativeLayout implements BackgroundTarget {

    /**
     * Holds one bundle per cell, in cellViews order. It is filled on save and replayed by index on
     * restore. It is kept in this field only, not inside the returned Parcelable.
     */
    private List<Bundle> savedStates;
    /**
     * Flattened template points as "x:y" strings, four per cell. Each value is a fraction of the
     * content width or height.
     */
    List<String> layoutCoordinates;
    /**
     * Per-cell angles parsed from the template. It is null when the template gives none.
     */
    List<Integer> angles;
    ArrayList<CollagePhoto> photos;
    /**
     * Entry i shows photos entry i, so cell indices and photo indices must stay aligned.
     */
    List<JigsawModelView> cellViews;
    boolean longPressed;
    JigsawModelView selectedView;
    GridCollageActivity activity;
    /**
     * Only element 1 is read here; it is added to the drag preview's vertical translation.
     */
    int[] offsetXY;
    private int touchX, touchY;
    int touchRawX, touchRawY;
    /**
     * the space around every cell, in pixel
     */
    int cellGap;

    private int borderWidth;
    private Region hitRegion;
    private ImageView dragPreview;
    /**
     * Index of the cell under the last selecting press; a drop swaps that cell with the target.
     */
    private int dragFromIndex;
    private CollageTemplate template;
    /**
     * Holds a Drawable, a Bitmap or an Integer color; drawBackground picks its branch by runtime
     * type.
     */
    private Object background;
    /**
     * Scale-and-translate mapping used only for a Bitmap background. It is recomputed when the
     * size changes and when a bitmap is set.
     */
    private Matrix backgroundMatrix;
    private Paint backgroundPaint;
    private int overlayRes;
    private String label;
    /**
     * The selected cell's touch area in this layout's coordinates. It is emptied by a second press
     * inside it, by removing the drag preview and by removing photos.
     */
    private Region selectionRegion = new Region();

    boolean editMode = false;
    boolean dragging = false;
    /**
     * -1 means no cell is highlighted as a drop target.
     */
    private int hoverIndex = -1;
    private JigsawModelView hoverView;

    View.OnClickListener clickListener = new CellClickListener(this);

    View.OnLongClickListener longClickListener = new CellLongClickListener(this);

    JigsawModelView.OnCellTouchListener cellTouchListener = new CellTouchListener(this);

    JigsawModelView.OnCellDragListener cellDragListener = new CellDragListener(this);

    JigsawModelView.OnCellSelectListener cellSelectListener = new CellSelectListener(this);
    private int cornerRadius;

    public JigsawModelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException unless the view is inflated inside a
        // GridCollageActivity.
        activity = (GridCollageActivity) context;
        initViews();
    }

    public JigsawModelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (GridCollageActivity) context;
        initViews();
    }

    private void initViews() {
        // Goes through the override below, so white is stored as Integer background content and
        // drawn in dispatchDraw rather than set as a view background.
        setBackgroundColor(Color.WHITE);
        cellViews = new ArrayList<>();
        savedStates = new ArrayList<>();
        backgroundMatrix = new Matrix();
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        // The gap and padding are raw pixels, not scaled by screen density.
        cellGap = 10;
        setPadding(5, 5, 5, 5);
        offsetXY = new int[2];
    }

    public void reloadCollage(int parentWidth, int parentHeight) {
        // Returns without doing anything until a template and photos exist and the size is
        // non-zero.
        if (layoutCoordinates == null || photos == null || parentWidth == 0 || parentHeight == 0) {
            return;
        }

        activity.setKeepScreenOn(true);
        // Removes every cell child before the LayoutTask runs on the background executor. The
        // screen is kept on while that work is pending.
        removeAllViews();
        BackgroundExecutor.getExecutor().execute(new LayoutTask(this, parentWidth, parentHeight));
    }

    public void layoutWithPadding(int padding, int parentWidth, int parentHeight) {
        // Only the padding changes; the cells are refitted with the gap already stored.
        setPadding(padding, padding, padding, padding);
        layoutCellsWithGap(cellGap, parentWidth, parentHeight);
    }

    /**
     * replace the selected cell with a new photo
     */
    public void replaceSelectedPhoto(CollagePhoto photo) {
        if (selectedView == null)
            return;

        // The index comes from cellViews and is used on photos, which relies on the two lists
        // staying aligned.
        int index = cellViews.indexOf(selectedView);
        photos.set(index, photo);
        selectedView.clearImage();
        selectedView.setPhoto(photo);
        ImageLoader.loadIntoView(activity, photo.getPath(), photo.getTransformation(), selectedView, false, true);
    }

    public void applyFilter(CollagePhoto model, FilterType filter, boolean temporary) {
        activity.setKeepScreenOn(true);
        // The filter work runs in a FilterTask off the UI thread; the screen stays on meanwhile.
        BackgroundExecutor.getExecutor().execute(new FilterTask(this, model, filter, temporary));
    }

    public void flipPhoto(CollagePhoto cp, boolean horizontal) {
        // cp is expected to be the selected cell's photo, since the reload goes into selectedView.
        // Nothing happens when no cell is selected.
        if (selectedView != null) {
            if (horizontal) {
                cp.hFlip(activity);
            } else {
                cp.vFlip(activity);
            }
            selectedView.clearImage();
            ImageLoader.loadIntoView(activity, cp.getPath(), cp.getTransformation(), selectedView, true, false);
        }
    }

    public void applyFilterToAll(FilterType filter, boolean temporary) {
        activity.setKeepScreenOn(true);
        BackgroundExecutor.getExecutor().execute(new AdjustFilterTask(this, filter, temporary));
    }

    public void removePhoto(CollagePhoto photo) {
        // The selection is dropped first because the cells are rebuilt for the smaller photo
        // count.
        selectionRegion.setEmpty();
        selectedView = null;
        photos.remove(photo);
        CollageLayoutType type = CollageLayoutFactory.getLayoutType(photos.size());
        // Variant 0 of the layout type that matches the remaining count is always chosen.
        CollageTemplate template = CollageLayoutFactory.createTemplate(activity, type, 0);
        setCollageTemplate(template);
        reloadCollage(getWidth(), getHeight());
    }

    public void removePhotos(ArrayList<CollagePhoto> photos) {
        // Same flow as removePhoto, removing every matching photo at once.
        selectionRegion.setEmpty();
        selectedView = null;
        this.photos.removeAll(photos);
        CollageLayoutType type = CollageLayoutFactory.getLayoutType(this.photos.size());
        CollageTemplate template = CollageLayoutFactory.createTemplate(activity, type, 0);
        setCollageTemplate(template);
        reloadCollage(getWidth(), getHeight());
    }

    public void setCollageTemplate(CollageTemplate template) {
        // A null template is ignored, and the previous one stays in effect.
        if (template != null) {
            this.template = template;

            //points separated by comma, each written as x:y
            String coordinateString = template.getCoordinates();

            //groups separated by slash, each a comma-separated list of point indices
            String orderString = template.getOrder();
            layoutCoordinates = parseLayoutCoordinates(coordinateString, orderString);

            // The angles are slash-separated and parsed with the same helper as the index lists.
            angles = parseIndexList(template.getAngles());
        }
    }

    public void setPhotos(ArrayList<CollagePhoto> photos) {
        if (photos != null) {
            this.photos = photos;
        }
    }

    /**
     * Example: content 1000x1000 with points "0:0" and "0.5:1" and a gap of 10 gives left 10, top
     * 10, right 490, bottom 990, so the cell is 480x980. The margins are measured inside the
     * padding.
     */
    public void layoutCells(int parentWidth, int parentHeight) {
        if (layoutCoordinates == null || photos == null || parentWidth == 0 || parentHeight == 0) {
            return;
        }

        int contentWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        int contentHeight = parentHeight - getPaddingTop() - getPaddingBottom();

        // Loops over photos, so cellViews must already hold at least as many views as there are
        // photos.
        for (int i = 0; i < photos.size(); i++) {
            JigsawModelView cellView = cellViews.get(i);
            //four points per cell: the first is the top-left, the third the bottom-right
            String[] topLeft = layoutCoordinates.get(i * 2 * 2).split(":");
            // Cell 1, for example, reads points 4 and 6 of the flattened list.
            String[] bottomRight = layoutCoordinates.get(i * 2 * 2 + 2).split(":");
            int left = (int) (contentWidth * Float.parseFloat(topLeft[0])) + cellGap;
            int top = (int) (contentHeight * Float.parseFloat(topLeft[1])) + cellGap;
            int right = (int) (contentWidth * Float.parseFloat(bottomRight[0])) - cellGap;
            int bottom = (int) (contentHeight * Float.parseFloat(bottomRight[1])) - cellGap;

            // Math.abs keeps the size positive even if the second point lies above or left of the
            // first.
            int cellW = Math.abs(right - left);
            int cellH = Math.abs(bottom - top);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cellW, cellH);
            lp.leftMargin = left;
            lp.topMargin = top;
            cellView.setLayoutParams(lp);
            cellView.setPhoto(photos.get(i));

            // Cells beyond the end of the angle list keep their current angle.
            if (angles != null && angles.size() > i) {
                int angle = angles.get(i);
                cellView.setAngle(angle);
            }
        }
    }

    /**
     * Stores the gap for later layouts. Unlike layoutCells, this has no guard and reuses each
     * cell's existing params, so it expects layoutCoordinates to be set and every cell to have
     * RelativeLayout params already.
     */
    public void layoutCellsWithGap(int gap, int parentWidth, int parentHeight) {
        cellGap = gap;
        int contentWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        int contentHeight = parentHeight - getPaddingTop() - getPaddingBottom();

        for (int i = 0; i < cellViews.size(); i++) {
            JigsawModelView cellView = cellViews.get(i);
            String[] topLeft = layoutCoordinates.get(i * 2 * 2).split(":");
            String[] bottomRight = layoutCoordinates.get(i * 2 * 2 + 2).split(":");
            int left = (int) (contentWidth * Float.parseFloat(topLeft[0])) + gap;
            int top = (int) (contentHeight * Float.parseFloat(topLeft[1])) + gap;
            int right = (int) (contentWidth * Float.parseFloat(bottomRight[0])) - gap;
            int bottom = (int) (contentHeight * Float.parseFloat(bottomRight[1])) - gap;

            int cellW = Math.abs(right - left);
            int cellH = Math.abs(bottom - top);

            // Editing the existing params keeps any other rules on them; setLayoutParams then
            // requests a new layout.
            LayoutParams lp = (RelativeLayout.LayoutParams) cellView.getLayoutParams();
            lp.width = cellW;
            lp.height = cellH;
            lp.leftMargin = left;
            lp.topMargin = top;
            cellView.setLayoutParams(lp);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Example: coordinates "0:0,0.5:0,0.5:1,0:1,1:0,1:1" with order "0,1,2,3/1,4,5,2" give eight
     * points, four per cell. An index out of range throws ArrayIndexOutOfBoundsException, and a
     * non-numeric entry throws NumberFormatException.
     */
    private List<String> parseLayoutCoordinates(String coordinateString, String orderString) {
        List<String> layoutCoordinates = new ArrayList<>();
        String[] cellCoordinates = coordinateString.split(",");
        String[] cellOrders = orderString.split("/");
        for (String cellOrder : cellOrders) {
            //indices into the point list, in the order the points are used
            String[] cellIndexs = cellOrder.split(",");
            int[] cellIndexInt = new int[cellIndexs.length];
            for (int j = 0; j < cellIndexs.length; j++) {
                cellIndexInt[j] = Integer.parseInt(cellIndexs[j]);
            }
            for (int j = 0; j < cellIndexs.length; j++) {
                layoutCoordinates.add(cellCoordinates[cellIndexInt[j]]);
            }
        }
        return layoutCoordinates;
    }

    private ArrayList<Integer> parseIndexList(String indexString) {
        // A null input returns null, which layoutCells treats as "no angles". "90/0" becomes [90,
        // 0].
        if (indexString == null)
            return null;
        String[] indexList = indexString.split("/");
        ArrayList<Integer> intList = new ArrayList<>();
        for (String value : indexList) {
            intList.add(Integer.parseInt(value));
        }
        return intList;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Pushes the radius to every existing cell and redraws each one. Cells added later do not
        // get it from here.
        for (int i = 0; i < cellViews.size(); i++) {
            JigsawModelView view = cellViews.get(i);
            view.setCornerRadius((float) cornerRadius);
            view.invalidate();
        }
    }

    public void setBorderWidth(int borderWidth) {
        // Only stored and returned; nothing here uses it for drawing.
        this.borderWidth = borderWidth;
    }

    /**
     * scale the Bitmap background so it fills the view, centered
     */
    public void fitBackgroundBitmap(int w, int h) {
        // Requires background to be a Bitmap; both callers check this first.
        Bitmap bitmap = (Bitmap) background;
        backgroundMatrix.reset();
        // Example: a 1000x500 view and a 400x400 bitmap. The view is wider, so the scale is 2.5,
        // the bitmap becomes 1000x1000, and it shifts up by 250 px. The result fills the view,
        // centered, with the top and bottom cropped.
        if (w / (float) h > bitmap.getWidth() / (float) bitmap.getHeight()) {
            float scaleW = w / (float) bitmap.getWidth();
            float offsetH = (h - bitmap.getHeight() * scaleW) / 2;
            backgroundMatrix.postScale(scaleW, scaleW);
            backgroundMatrix.postTranslate(0, offsetH);
        } else {
            float scaleH = h / (float) bitmap.getHeight();
            float offsetW = (w - bitmap.getWidth() * scaleH) / 2;
            backgroundMatrix.postScale(scaleH, scaleH);
            backgroundMatrix.postTranslate(offsetW, 0);
        }
    }

    public int getCellGap() {
        return cellGap;
    }

    /**
     * draws the background below the cells and the overlay above them
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background is drawn first so the cells cover it, and the overlay last so it covers
        // the cells.
        drawBackground(canvas);
        super.dispatchDraw(canvas);
        drawOverlay(canvas);
    }

    public JigsawModelView getSelectedCell() {
        return selectedView;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public List<CollagePhoto> getPhotos() {
        return photos;
    }

    public int getOverlayRes() {
        return overlayRes;
    }

    public Object getBackgroundContent() {
        return background;
    }

    public String getLabel() {
        // Returns an empty string rather than null when no label is set.
        return (label == null) ? "" : label;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public List<JigsawModelView> getCellViews() {
        return cellViews;
    }

    public CollageTemplate getCollageTemplate() {
        return template;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On press, records the local and screen coordinates. A press inside the current selection
        // clears it; a press elsewhere selects the topmost cell under the finger and records it as
        // the drag source.
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
            touchRawX = (int) ev.getRawX();
            touchRawY = (int) ev.getRawY();
            if (!selectionRegion.isEmpty() && selectionRegion.contains(touchX, touchY)) {
                selectionRegion.setEmpty();
            } else {
                int index = findCellIndexAt(touchX, touchY);
                if (index >= 0) {
                    dragFromIndex = index;
                    JigsawModelView cellView = cellViews.get(index);
                    selectionRegion.set(cellView.getTouchRegion());

                    LayoutParams lp = (LayoutParams) cellView.getLayoutParams();
                    // The touch region is in cell coordinates, so it is shifted by the cell's
                    // margins plus this layout's padding.
                    selectionRegion.translate(lp.leftMargin + getPaddingLeft(), lp.topMargin + getPaddingTop());
                    selectedView = cellViews.get(index);
                }
            }
        } else if (MotionEvent.ACTION_UP == ev.getAction()) {
            if (dragging) {
                // A preview alpha of 0.6 marks a preview that is showing; it is set when the
                // preview is shown or moved.
                if (dragPreview != null && dragPreview.getAlpha() == 0.6f) {
                    removeDragPreview();
                    dragging = false;
                }
            }
        }
        // Returning true during a drag sends the rest of the gesture to onTouchEvent instead of
        // the cells.
        return dragging;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Replays bundle i onto cell i, so cellViews must hold at least as many cells as there are
        // saved bundles.
        for (int i = savedStates.size() - 1; i >= 0; i--) {
            JigsawModelView cellView = cellViews.get(i);
            cellView.restoreState(savedStates.get(i));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        if (savedStates == null) {
            savedStates = new ArrayList<Bundle>();
        } else {
            savedStates.clear();
        }
        for (JigsawModelView cellView : cellViews) {
            savedStates.add(cellView.saveState());
        }
        return super.onSaveInstanceState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits the bitmap to the new size, since fitting before layout used a zero size.
        if (background instanceof Bitmap) {
            fitBackgroundBitmap(w, h);
        }
    }

    /**
     * handle swap photo here
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only while a drag preview is showing; otherwise the event goes to the default
        // handling. The locals shadow the stored press fields.
        if (dragPreview != null) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            int touchRawX = (int) event.getRawX();
            int touchRawY = (int) event.getRawY();
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                this.touchX = (int) event.getX();
                this.touchY = (int) event.getY();
                this.touchRawX = (int) event.getRawX();
                this.touchRawY = (int) event.getRawY();
                return true;
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                // Removes the preview, then swaps if the drop lands on a different cell. It then
                // clears all highlights and the selection. This step needs selectedView to be set,
                // which the press in onInterceptTouchEvent does.
                removeDragPreview();
                finishDrag(touchX, touchY);
                hoverIndex = -1;
                if (hoverView != null && hoverView != selectedView)
                    hoverView.setHighlighted(false);
                selectedView.setHighlighted(false);
                selectedView = null;
                hoverView = null;
                return true;
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                // The preview follows screen coordinates because it lives in the activity's
                // content frame. Hit testing uses this layout's coordinates.
                moveDragPreview(touchRawX, touchRawY);
                int index = findCellIndexAt(touchX, touchY);
                // Highlights change only when the finger enters a new cell. The selected cell's
                // own highlight is left alone.
                if (index >= 0 && hoverIndex != index) {
                    if (hoverView != null && hoverView != selectedView)
                        hoverView.setHighlighted(false);
                    hoverIndex = index;
                    hoverView = cellViews.get(hoverIndex);
                    hoverView.setHighlighted(true);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Scans from the last cell to the first, so the highest index wins where regions overlap. One
     * Region object is reused across calls. Returns -1 when no cell is hit.
     */
    private int findCellIndexAt(int x, int y) {
        if (hitRegion == null) {
            hitRegion = new Region();
        }
        for (int i = cellViews.size() - 1; i >= 0; i--) {
            JigsawModelView cellView = cellViews.get(i);
            LayoutParams lp = (LayoutParams) cellView.getLayoutParams();
            hitRegion.setEmpty();
            hitRegion.set(cellView.getTouchRegion());
            hitRegion.translate(lp.leftMargin + getPaddingLeft(), lp.topMargin + getPaddingTop());
            if (hitRegion.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    // entry point for the cell listeners, which live outside this class
    static void showDragPreviewOn(JigsawModelLayout layout, Bitmap bitmap, int x, int y) {
        layout.showDragPreview(bitmap, x, y);
    }

    private void showDragPreview(Bitmap bitmap, int x, int y) {
        // Any earlier preview is removed first, so at most one exists.
        removeDragPreview();
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        imageView.setAlpha(0.6f);
        // Centers the bitmap on the point. Example: a 200x100 bitmap at (500, 400) is translated
        // to (400, 350), plus offsetXY[1] vertically.
        imageView.setTranslationX(x - bitmap.getWidth() / 2);
        imageView.setTranslationY(y - bitmap.getHeight() / 2 + offsetXY[1]);
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(imageView, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        dragPreview = imageView;
    }

    private void moveDragPreview(int x, int y) {
        if (dragPreview != null) {
            dragPreview.setAlpha(0.6f);
            dragPreview.setTranslationX(x - dragPreview.getWidth() / 2);
            dragPreview.setTranslationY(y - dragPreview.getHeight() / 2 + offsetXY[1]);
        }
    }

    private void removeDragPreview() {
        if (dragPreview != null) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            content.removeView(dragPreview);
            dragPreview = null;
            // Clearing the selection here means the next press selects afresh instead of toggling.
            selectionRegion.setEmpty();
        }
    }

    private void finishDrag(int x, int y) {
        int index = findCellIndexAt(x, y);
        // A drop outside every cell, or back on the source cell, only ends the drag.
        if (index >= 0 && index != dragFromIndex) {
            swapCells(index, dragFromIndex);
        }
        dragging = false;
    }

    private void swapCells(int indexTo, int indexFrom) {
        // Only the photos trade places; the cell views stay where they are, and both are cleared
        // and reloaded with their new photos.
        Collections.swap(photos, indexTo, indexFrom);

        JigsawModelView toView = cellViews.get(indexTo);
        toView.clearImage();
        CollagePhoto toPhoto = photos.get(indexTo);
        ImageLoader.loadIntoView(activity, toPhoto.getPath(), toPhoto.getTransformation(), toView, false, false);
        toView.setPhoto(toPhoto);

        JigsawModelView fromView = cellViews.get(indexFrom);
        fromView.clearImage();
        CollagePhoto fromPhoto = photos.get(indexFrom);
        ImageLoader.loadIntoView(activity, fromPhoto.getPath(), fromPhoto.getTransformation(), fromView, false, false);
        fromView.setPhoto(fromPhoto);
    }

    final void updateSelectedCell() {
        // Selects the first active cell in list order. The selection is unchanged when no cell is
        // active.
        for (JigsawModelView cellView : cellViews) {
            if (!cellView.isActive()) {
                continue;
            }
            if (!cellView.equals(selectedView)) {
                selectedView = cellView;
            }
            break;
        }
    }

    final void applyFilterToCell(CollagePhoto photo, FilterType filter,
                                 boolean temporary, int index) {
        // temporary chooses setFilter; otherwise the filter is stored through setAdjustFilter.
        if (temporary) {
            photo.setFilter(activity, filter);
        } else {
            photo.setAdjustFilter(activity, filter);
        }

        Bitmap bitmap;
        try {
            // This load is synchronous, so the method expects to run off the UI thread. The result
            // reaches cell index through a CellBitmapUpdater posted to the UI thread. A failed or
            // interrupted load only prints its stack trace, and that cell is not updated.
            bitmap = ImageLoader.loadBitmap(activity, photo.getPath(), photo.getTransformation());
            activity.runOnUiThread(new CellBitmapUpdater(this, index, bitmap));
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    private void drawBackground(Canvas canvas) {
        if (background instanceof Drawable) {
            Drawable drawable = (Drawable) background;
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        } else if (background instanceof Bitmap) {
            canvas.drawBitmap((Bitmap) background, backgroundMatrix, backgroundPaint);
        } else {
            // Any content that is neither a Drawable nor a Bitmap is unboxed as an Integer ARGB
            // color.
            int color = (Integer) background;
            canvas.drawColor(color);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Stores the drawable as content for drawBackground instead of making it the view's own
        // background.
        setBackgroundContent(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // View's implementation loads the drawable and calls setBackground, so this also ends up
        // in the override above.
        super.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackgroundContent(color);
    }

    @Override
    public void setBackgroundContent(Object bg) {
        background = bg;
        if (bg instanceof Bitmap) {
            // Before layout the size is 0; onSizeChanged refits the bitmap once the real size is
            // known.
            fitBackgroundBitmap(getWidth(), getHeight());
        }
        invalidate();
    }

    private void drawOverlay(Canvas canvas) {
        // Any positive id counts as set. The drawable is loaded on every draw and stretched over
        // the whole view.
        if (overlayRes > 0) {
            Drawable drawable = getResources().getDrawable(overlayRes);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }

    public void setOverlayRes(int overlayRes) {
        this.overlayRes = overlayRes;
        invalidate();
    }

    public void rotatePhoto(CollagePhoto cp) {
        // As with flipping, cp should be the selected cell's photo; nothing happens without a
        // selection.
        if (selectedView != null) {
            cp.rotate(activity);
            selectedView.clearImage();
            ImageLoader.loadIntoView(activity, cp.getPath(), cp.getTransformation(), selectedView, true, false);
        }
    }

    public void setSelectedPhotoPath(String path) {
        if (selectedView != null) {
            // Changes the path of the selected cell's photo in place and then reloads that cell.
            int index = cellViews.indexOf(selectedView);
            CollagePhoto cp = photos.get(index);
            cp.setPath(path);
            selectedView.clearImage();
            selectedView.setPhoto(cp);
            ImageLoader.loadIntoView(activity, path, cp.getTransformation(), selectedView, false, true);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears the highlight on every cell; entering it changes nothing else
        // here.
        if (!editMode) {
            for (JigsawModelView view : cellViews) {
                view.setHighlighted(false);
            }
        }
    }

}

/*
 * Draws a horizontal strip of 45dp thumbnails under a fixed centre indicator, lets the user scroll
 * or fling the strip to pick a time, and overlays time-range rectangles that can be added, moved
 * with the left handle and resized with the right handle. Scroll position is totalScrollX plus the
 * OverScroller's current x, which onDraw clamps into currentOffset between minOffset (the negative
 * content width) and 0; while userSeeking is set, seekTo's targetScroll drives currentOffset
 * instead. Each rect keeps its start as a negative pixel leftOffset and its length as width, and
 * onDraw turns these into screen bounds that updateSelectedRect and updateVisibleRects then test
 * against the centre x. Times come from pixel distance over contentWidth times totalDuration, so
 * rect sizes depend on the thumbnails and duration set before they are added. computeScroll runs
 * each frame to refresh the selection and push selection and progress state to the listeners.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.prisario.gallery.util.TimeFormatUtil;
import com.lb.library.DensityUtil;
import util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * Implements OnGestureListener so that gestureDetector hands scroll, fling, tap and long-press
 * events back to this view after onTouchEvent has handled handle drags.
 */
public class MyPlayPreviewView extends View implements GestureDetector.OnGestureListener {
    /**
     * Y where thumbnails, rects and handles begin; the 24dp above it holds the current and end
     * time labels.
     */
    private int top;
    private List<Bitmap> bitmaps;
    /**
     * Lets onDraw try once, on its first pass with rects, to select the rect under the centre line
     * when nothing is selected yet.
     */
    private boolean firstDraw = true;
    /**
     * Width in pixels of each handle drawn beside the selected rect, also the width of its touch
     * area.
     */
    private int handleOffset;
    private int halfWidth;
    /**
     * Time in ms under the centre line, recomputed on every onDraw from currentOffset.
     */
    private long currentTime;
    /**
     * Index where updateSelectedRect begins its scan; set to the match so later scans skip earlier
     * rects, and reset to 0 whenever a rect misses.
     */
    private int searchStart;
    /**
     * Time shown in the right-hand label; setDuration sets it to the full duration.
     */
    private long endTime;
    private Drawable rightHandleDrawable;
    private Drawable leftHandleDrawable;
    private Drawable indicatorDrawable;
    private Rect bitmapRect;
    private Rect leftHandleRect;
    private Rect rightHandleRect;
    /**
     * Total pixel width of the thumbnail strip, 45dp per bitmap in the list, the denominator for
     * every pixel-to-time conversion.
     */
    private int contentWidth;
    /**
     * Screen x of the centre line (half the view width); onDraw also uses it as a running x while
     * laying out thumbnails and then restores it.
     */
    private int centerX;
    private Paint bitmapPaint;
    private Paint rectPaint;
    private Rect visibleRect;
    private int indicatorWidth;
    private Paint textPaint;
    /**
     * Set on ACTION_DOWN in the left handle; while set, ACTION_MOVE shifts the whole rect and
     * computeScroll stops reselecting.
     */
    private boolean draggingLeft;
    /**
     * Set on ACTION_DOWN in the right handle; while set, ACTION_MOVE changes the rect's width.
     */
    private boolean draggingRight;
    private long seekTime = 0L;
    private int viewWidth;
    private int viewHeight;
    /**
     * Fed every touch event at the end of onTouchEvent unless a handle drag returned earlier.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), this);
    private Context context;
    /**
     * Strip offset used for drawing: 0 puts the content start under the centre line and minOffset
     * puts the content end there.
     */
    private float currentOffset;
    private OverScroller scroller;
    //scroller结束时总滑动距离
    private float totalScrollX = 0;
    /**
     * Offset requested by seekTo, the negative pixel distance of the target time; onDraw clamps it
     * to minOffset before use.
     */
    private float targetScroll;
    private float seekOffset;
    /**
     * Rect used by the overlap checks; updateSelectedRect only assigns it in edit mode.
     */
    private MyRectF selectedRect;
    /**
     * Rects in insertion order; their indices are the rect numbers passed to listeners and shift
     * down on removal.
     */
    private ArrayList<MyRectF> rects = new ArrayList<>();
    /**
     * Counter used as the index of the next added rect; addRect and addRectAt increase it and
     * removeRect decreases it.
     */
    private int rectNum = 0;
    /**
     * Compared with MODE_EDIT to enable overlap checks, selectedRect tracking and selection
     * clearing on removal.
     */
    private int mode = 1;
    private static final int MODE_EDIT = 0;
    /**
     * While set, updateSelectedRect reports no selection, onDraw keeps the offset from going past
     * the selected rect's start, and seekTo may end editing.
     */
    private boolean rectAdding;
    /**
     * Set by isInSeekArea on ACTION_DOWN; while set, moves report progress and ACTION_UP reports
     * the finished seek.
     */
    private boolean seeking;
    private long totalDuration;
    /**
     * True after seekTo so onDraw follows targetScroll and computeScroll stops sending progress; a
     * touch-down in the seek area and finishEditing clear it.
     */
    private boolean userSeeking = false;
    /**
     * Raw x of the last handled touch point; each handle move takes its delta from here and then
     * stores the new x.
     */
    private float lastRawX;
    private float lastY;
    private float touchDeltaX;
    private float rightTouchDeltaX;
    /**
     * Negative content width, the lowest value currentOffset may take; setBitmaps sets it together
     * with contentWidth.
     */
    private float minOffset;
    /**
     * Set while a left-handle drag near a screen edge shifts the rect and scrolls the strip by 20
     * px per move.
     */
    private boolean leftResized = false;
    /**
     * Set while a right-handle drag near a screen edge resizes by 20 px and scrolls; onDraw then
     * keeps the rect's right edge from the previous frame.
     */
    private boolean rightResized = false;
    public ProgressListener progressListener;
    /**
     * Result of updateAllowAdvance; false when the selected rect's end runs into another visible
     * rect.
     */
    boolean allowAdvance = true;
    /**
     * Result of updateOverlapOnDrag for rightward moves of the selected rect.
     */
    boolean allowRightDrag = true;
    /**
     * Result of updateOverlapOnDrag for leftward moves of the selected rect.
     */
    boolean allowLeftDrag = true;
    /**
     * Result of updateLeftOverlap; false stops the right handle from widening into the next rect.
     */
    boolean allowShift = true;
    private RectAddedListener rectAddedListener;
    private RectStateListener rectStateListener;
    private RectSelectListener rectSelectListener;
    //存储当前被选中的rect
    private int selectedIndex = -1;
    //为true时computeScroll不重新计算选中rect（默认为false）
    private boolean keepSelection;
    /**
     * Whether the last selection scan found a rect under the centre line; onDraw only highlights a
     * rect and draws handles while it is true.
     */
    private boolean hasSelection = false;
    /**
     * Indices of rects whose last drawn bounds contain the centre x; rebuilt by
     * updateVisibleRects.
     */
    private List<Integer> visibleIndices = new ArrayList<>();
    /**
     * Indices of the other rects, rebuilt together with visibleIndices.
     */
    private List<Integer> hiddenIndices = new ArrayList<>();

    public MyPlayPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews reads resources through getContext(), so it can run before the context field is
     * assigned on the next line.
     */
    public MyPlayPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
        this.context = context;
    }

    /**
     * Checks the selected rect against every other rect in ms, with 20 ms of slack, and sets
     * allowRightDrag or allowLeftDrag. It also refreshes the cached startTime and endTime of each
     * rect it visits. The first overlap returns with the flag false; a zero delta changes nothing.
     */
    private void updateOverlapOnDrag(float deltaX) {
        if (deltaX > 0) {
            for (int i = 0; i < rects.size(); i++) {
                if (i == selectedIndex) continue;
                MyRectF otherRect = rects.get(i);
                otherRect.startTime = getRectStartTime(i);
                otherRect.endTime = getRectWidthTime(i);
                selectedRect.endTime = getSelectedWidthTime();
                // Example: another rect at 10000–15000 ms and a selected end of 9985 ms gives 9985
                // ≥ 9980 and 9985 ≤ 14980, so a rightward move is blocked.
                if (selectedRect.endTime >= otherRect.startTime - 20 && selectedRect.endTime <= otherRect.endTime - 20) {
                    allowRightDrag = false;
                    return;
                } else {
                    allowRightDrag = true;
                }
            }

        } else if (deltaX < 0) {
            for (int i = 0; i < rects.size(); i++) {
                if (i == selectedIndex) continue;
                MyRectF otherRect = rects.get(i);
                otherRect.startTime = getRectStartTime(i);
                otherRect.endTime = getRectWidthTime(i);
                selectedRect.startTime = getSelectedStartTime();
                // For leftward moves the selected start is tested against the other rect widened
                // by 20 ms on both sides.
                if (selectedRect.startTime >= otherRect.startTime - 20 && selectedRect.startTime <= otherRect.endTime + 20) {
                    allowLeftDrag = false;
                    return;
                } else {
                    allowLeftDrag = true;
                }
            }
        }
    }

    //初始化自定义view自带的控件属性
    private void initViews(AttributeSet attrs, int defStyle) {

        // Paint for thumbnails; the text paint below draws both time labels at 10sp.
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStrokeWidth(3);
        bitmapPaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(3);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.spToPx(getContext(), 10));

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStrokeWidth(3);
        // Starting colour only; onDraw sets the normal or selected colour again for every rect it
        // draws.
        rectPaint.setColor(getResources().getColor(R.color.rect_color));

        top = DensityUtil.dp2px(getContext(), 24);
        handleOffset = DensityUtil.dp2px(getContext(), 16);
        visibleRect = new Rect();
        leftHandleDrawable = getResources().getDrawable(R.drawable.left);//自定义两侧把手样式
        rightHandleDrawable = getResources().getDrawable(R.drawable.cut_right);//自定义两侧把手样式
        indicatorDrawable = getResources().getDrawable(R.drawable.indicate);//自定义指示器样式
        // Indicator width comes from the drawable's intrinsic size and is centred on centerX when
        // drawn.
        indicatorWidth = indicatorDrawable.getIntrinsicWidth();
        leftHandleRect = new Rect();
        rightHandleRect = new Rect();
        currentTime = 0;
        endTime = 0;
        // FastOutSlowInInterpolator shapes fling deceleration; the scroller's x is only a delta
        // added to totalScrollX.
        scroller = new OverScroller(getContext(), new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        bitmapRect = new Rect();
    }

    //监听是否按在矩形左侧
    private boolean isInLeftHandle(float x, float y) {
        // leftHandleRect is set in onDraw only while a rect is selected, so until then it is empty
        // and no touch matches.
        return x >= leftHandleRect.left && x <= leftHandleRect.right && y > leftHandleRect.top && y <= leftHandleRect.bottom;
    }

    /**
     * Used while the right handle widens the selected rect: if it starts before another rect and
     * its end reaches within 20 ms of that rect's start, allowShift becomes false. Example:
     * selected 5000–9990 ms against a rect starting at 10000 ms gives 9990 ≥ 9980, so growth
     * stops.
     */
    private void updateLeftOverlap(float deltaX) {
        if (deltaX > 0) {
            for (int i = 0; i < rects.size(); i++) {
                if (i == selectedIndex) continue;
                MyRectF otherRect = rects.get(i);
                otherRect.startTime = getRectStartTime(i);
                otherRect.endTime = getRectWidthTime(i);
                selectedRect.startTime = getSelectedStartTime();
                selectedRect.endTime = getSelectedWidthTime();
                if (selectedRect.startTime < otherRect.startTime && selectedRect.endTime >= otherRect.startTime - 20) {
                    allowShift = false;
                    return;
                } else {
                    allowShift = true;
                }

            }

        }
    }

    //监听是否按在矩形右侧
    private boolean isInRightHandle(float x, float y) {
        // Same test as isInLeftHandle against the area right of the selected rect's right edge.
        return x >= rightHandleRect.left && x <= rightHandleRect.right && y > rightHandleRect.top && y <= rightHandleRect.bottom;
    }


    //判断点击预览图区域是否拖动时间轴（定位到拖动位置）
    private boolean isInSeekArea(float x, float y) {
        // Each branch tests where the strip's ends sit relative to the screen edges, using
        // totalScrollX, minOffset and centerX, and accepts touches below top inside the band for
        // that case. A touch outside the band clears seeking; if no branch applies, seeking keeps
        // its previous value. It is called with the raw screen x.
        if (totalScrollX <= -centerX && -totalScrollX < -minOffset - centerX) {
            if (x > 0 && x < viewWidth && y > top && y < viewHeight) {
               seeking = true;
            } else {
               seeking = false;
            }
        } else if (totalScrollX > -centerX && -totalScrollX < -minOffset - centerX) {
            if(x>-totalScrollX&&x<viewWidth&&y>top&&y<viewHeight){
                seeking = true;
            }else {
                seeking=false;
            }
        } else if (totalScrollX <= -centerX && -totalScrollX > -minOffset - centerX) {
            if(x>0&&x<totalScrollX-minOffset+centerX&&y>top&&y<viewHeight){
                seeking=true;
            }else{
                seeking=false;
            }

        } else if (-minOffset < viewWidth) {
                if (x > centerX + totalScrollX && x < centerX - totalScrollX && y > top && y < viewHeight) {
                seeking = true;
            } else {
                seeking = false;
            }
        }
        return seeking;
    }

    //获取时间轴当前位置对应的时间
    private long getSeekTime() {
        // Example: currentOffset -300 px with contentWidth 900 px gives 0.333, so a 60000 ms
        // duration yields 20000 ms.
        float progress = com.prisario.gallery.view.lock.NumberUtil.divide(-currentOffset, contentWidth);
        return (long) (progress * totalDuration);
    }

    //惯性滑动处理（将获得的滑动速率传入）
    private void flingScroll(int velocityX) {

        // Stops any running fling so the new one starts from the current x. The fling bounds are
        // minOffset - totalScrollX and -totalScrollX, so totalScrollX + currX stays within
        // [minOffset, 0]; with totalScrollX -200 and minOffset -900 the scroller's x is held
        // between -700 and 200.
        scroller.forceFinished(true);

       //触发惯性滑动
        scroller.fling(scroller.getCurrX(),//起始点x
                0,//起始点y
                velocityX,//x方向初始速度
                0,//y方向初始速度
                (int) (minOffset - totalScrollX),//x轴最小值
                (int) (-totalScrollX),//x轴最大值
                0,//y轴最小值
                0);//y轴最大值

        //重新绘制View
        ViewCompat.postInvalidateOnAnimation(this);

    }

    //记录矩形起始时间
    private long getSelectedStartTime() {
        //获取被选中矩形左侧径向坐标
        float leftX = Math.abs(selectedRect.getLeftOffset());
        // The start in pixels is the absolute leftOffset; with leftOffset -300 over 900 px and
        // 60000 ms this gives 20000 ms.
        float ratio = com.prisario.gallery.view.lock.NumberUtil.divide(leftX, contentWidth);
        long startTime = (long) (ratio * totalDuration);
        Log.d("caculateLeftProgress", "totalTime==" + totalDuration);
        return startTime;
    }

    //记录矩形起始时间
    private long getRectStartTime(int index) {
        //获取指定矩形左侧径向坐标
        float leftX = Math.abs(rects.get(index).getLeftOffset());
        // Same conversion as getSelectedStartTime for the rect at the given index, which must be
        // in range.
        float ratio = com.prisario.gallery.view.lock.NumberUtil.divide(leftX, contentWidth);
        long startTime = (long) (ratio * totalDuration);
        Log.d("caculateLeftProgress", "totalTime==" + totalDuration);
        return startTime;

    }

    //记录矩形终点时间
    private long getSelectedWidthTime() {
        //获取被选中矩形右侧径向坐标
        float rightX = Math.abs(selectedRect.getLeftOffset() - selectedRect.width);
        // End pixel is |leftOffset - width|, i.e. start plus width when leftOffset ≤ 0; leftOffset
        // -300 and width 150 give 450 px, 30000 ms over 900 px and 60000 ms.
        float ratio = com.prisario.gallery.view.lock.NumberUtil.divide(rightX, contentWidth);
        return (long) (ratio * totalDuration);
    }

    //记录矩形终点时间
    private long getRectWidthTime(int index) {
        // End time of an indexed rect using the same start-plus-width conversion; the index must
        // be in range.
        MyRectF rect = rects.get(index);
        float rightX = Math.abs(rect.getLeftOffset() - rect.width);
        float ratio = com.prisario.gallery.view.lock.NumberUtil.divide(rightX, contentWidth);
        return (long) (ratio * totalDuration);
    }

    /**
     * In edit mode allowAdvance resets to true, and while a rect is being added it turns false
     * once the selected rect's end lands within the 20 ms window of a visible rect.
     */
    private void updateAllowAdvance() {
        if (mode == MODE_EDIT) {
            allowAdvance = true;
            if (rectAdding) {
                // With one rect there is nothing to collide with, so allowAdvance stays true.
                if (rects.size() == 1) {
                    return;
                }
                for (int i = 0; i < rects.size(); i++) {
                    MyRectF otherRect = rects.get(i);
                    // Only hidden rects are skipped; the selected rect itself is not excluded from
                    // the loop.
                    if (otherRect.isHidden()) continue;
                    otherRect.startTime = getRectStartTime(i);
                    otherRect.endTime = getRectWidthTime(i);
                    selectedRect.endTime = getSelectedWidthTime();
                    if (selectedRect.endTime >= otherRect.startTime - 20 && selectedRect.endTime <= otherRect.endTime - 20) {
                        allowAdvance = false;

                        return;
                    } else {
                        allowAdvance = true;
                    }
                    Log.d("caculatetilme", "rect.startTime===" + otherRect.startTime + ", rect.endTime==" + otherRect.endTime);
                }
            }

        }
    }

    //选择rect
    private boolean updateSelectedRect() {

        // No rects means no selection; the index is cleared so handlers read -1.
        if (rects.isEmpty()) {
            selectedIndex = -1;
            return false;
        }
        // Selection is frozen while a rect is being added; selectedIndex keeps its old value.
        if (rectAdding) return false;
        //可以缩小搜索范围，不用从头开始
        for (int i = searchStart; i < rects.size(); i++) {
            // Uses bounds from the last onDraw, so the result matches what is on screen rather
            // than the latest offset.
            MyRectF rect = rects.get(i);
            Log.d("aslkdjal", "rect.left=" + rect.left + ", startX==" + centerX + ",rect.right===" + rect.right);
            if (rect == null) continue;
            // A rect is selected when the centre line lies inside its drawn span, edges included.
            if (centerX >= rect.left && centerX <= rect.right) {
                selectedIndex = i;
                Log.d("aslkdjal", "size=" + rects.size() + ", recnum==" + selectedIndex);
                if (mode == MODE_EDIT)
                    selectedRect = rects.get(selectedIndex);
                // Saves the match so the next scan starts at this rect.
                searchStart = i;
                return true;
            } else {
                // A miss clears the selection and resets searchStart so the next call scans from
                // the start; a later match in this loop overrides it.
                selectedIndex = -1;
                searchStart = 0;
            }
        }
        return false;
    }

    /**
     * Splits rect indices by whether the centre line lies inside their last drawn bounds; with no
     * rects it returns and both lists keep their earlier contents.
     */
    private void updateVisibleRects() {
        if (rects.isEmpty()) return;
        visibleIndices.clear();
        hiddenIndices.clear();
        for (int i = 0; i < rects.size(); i++) {
            MyRectF rect = rects.get(i);
            if (rect == null) continue;
            Log.d("checkContaintRcet", "checkContaintRcet===" + rects.size() + ", startX==" + centerX + ", rect.left==" + rect.left + ", rect.right===" + rect.right);
            if (centerX >= rect.left && centerX <= rect.right) {
                visibleIndices.add(i);
                Log.d("checkContaintRcet", "checkContaintRcet---mShowInteger==" + visibleIndices.size());
            } else {
                hiddenIndices.add(i);
                Log.d("checkContaintRcet", "checkContaintRcet---mHideInteger==" + hiddenIndices.size());
            }
        }

    }
    //获取时间轴当前滑动距离的对应的时间
    public long getCurrentTime() {
        // Value computed in the last onDraw, so it lags a scroll until the next frame.
        return currentTime;
    }


    /**
     * Stores the request and sets userSeeking even when the call then returns early, so onDraw
     * follows targetScroll from its previous value. Example: 15000 ms of 60000 ms over 900 px
     * gives seekOffset 225 and targetScroll -225.
     */
    public void seekTo(int timeInMs) {
        seekTime = timeInMs;
        userSeeking = true;
        //未设置时长、正在调整rect或拖动时间轴时，seekTo跳过执行
        if (totalDuration == 0 || draggingLeft || draggingRight || seeking) return;
        // While a rect is being added, a seek whose end position would reach another rect ends
        // editing instead of moving.
        updateAllowAdvance();
        if (rectAdding && !allowAdvance) {
            finishEditing(true, false);
            return;
        }
        //将seekTime(ms)转换成时间轴真实应当移动的距离
        seekOffset = com.prisario.gallery.view.lock.NumberUtil.divide(timeInMs, totalDuration) * contentWidth;
        // Offsets are negative, so the target is the negated pixel distance of the requested time.
        targetScroll = -seekOffset;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Moves an existing rect by the pixel gap between its current and new start, then sets its
     * width from the new span. Example: 20000 ms to 25000 ms over 900 px and 60000 ms is 75 px, so
     * leftOffset goes from -300 to -375. Out-of-range indices are ignored.
     */
    public void updateRect(int rectNum,long startTime,long endTime){
        if (rectNum == -1 || rectNum >= rects.size()) return;
        long lastStartTime = getRectOffsetTime(rectNum);
        MyRectF rect = rects.get(rectNum);
        rectAdding = false;
        // Absolute gap in pixels; the branches below pick the direction because a later start
        // means a more negative leftOffset.
        float timeDistance = Math.abs(com.prisario.gallery.view.lock.NumberUtil.divide(startTime - lastStartTime, totalDuration) * contentWidth);
        //根据起始时间的差值移动矩形
        if (lastStartTime > startTime) {
            rect.setLeftOffset(rect.getLeftOffset() + timeDistance);
        } else if (lastStartTime < startTime) {
            rect.setLeftOffset(rect.getLeftOffset() - timeDistance);
        }
        // Width is recomputed from the new times and does not depend on the old width.
        rect.setWidth(com.prisario.gallery.view.lock.NumberUtil.divide(endTime - startTime, totalDuration) * contentWidth);
        invalidate();
        if (rectEditListener != null) {
            rectEditListener.onTimeChanged(rectNum, startTime, endTime);
        }

    }


    //给bitmaps列表指定位置替换成新的bitmap
    public void setBitmap(int index, Bitmap bitmap) {
        // Ignored before any bitmap list exists or for an out-of-range index; the list keeps its
        // size.
        if (bitmaps == null)
            return;
        if (index >= bitmaps.size())
            return;
        bitmaps.set(index, bitmap);
        // Passing the same list back recomputes contentWidth and redraws.
        setBitmaps(bitmaps);// 重设缩略图列表

    }

    /**
     *
     * @param rectNum    选中rect的索引
     * @param keepTime   为true时computeScroll中不重新计算选中rect
     */
    public void setSelectedRect(int rectNum,boolean keepTime) {
        // keepTime stops computeScroll from replacing this index with the rect under the centre
        // line until the next onScroll clears it.
        this.selectedIndex = rectNum;//当前选中rect的索引值
        this.keepSelection = keepTime;
        invalidate();
    }

    //设置媒体总时长
    public void setDuration(long duration) {
        // Every later pixel-time conversion uses this value; the current time and right label
        // reset here.
        totalDuration = duration;
        currentTime = 0;
        endTime = duration;
        invalidate();
    }

    //（功能）初始化矩形，并且添加到矩形集合中管理
    public void addRect(long startTime, long endTime) {

        // Rects starting after the end of the media are dropped, and an end past the media is cut
        // to totalDuration. Example: 20000–30000 ms over 900 px and 60000 ms gives width 150 px
        // and leftOffset -300.
        rectAdding = false;
        if (startTime > totalDuration) {

            return;
        }
        // Clamping only applies when the start lies before the end of the media.
        if (endTime > totalDuration && startTime < totalDuration) {
            endTime = totalDuration;
        }
        float width = endTime - startTime;
        //媒体总时长
        float timeInterval = (float) totalDuration;
        //内容栏宽度 * （矩形终点-起点）/ 媒体总时长
        float movableWidth = com.prisario.gallery.view.lock.NumberUtil.divide(width, timeInterval) * contentWidth;

        // The cap is the pixel distance from the rect's start to the content end. For example,
        // 900 px content with a start at 300 px caps the width at 600.
        float maxWidth = -com.prisario.gallery.view.lock.NumberUtil.divide((float) startTime, (float) totalDuration) * contentWidth - minOffset;
        if (movableWidth > maxWidth)
            movableWidth = maxWidth;

        // The new rect's screen bounds stay empty until onDraw lays it out.
        MyRectF rect = new MyRectF();


        rect.setWidth(movableWidth);
        float startTimesNum = com.prisario.gallery.view.lock.NumberUtil.divide((float) startTime, (float) totalDuration) * contentWidth;
        float v = -startTimesNum;
        // Negative pixel distance of the start from the content start, the form onDraw and the
        // time helpers expect.
        rect.setLeftOffset(v);
            // Uses half the screen width rather than the view width as the rect's reference
            // centre.
            rect.setCenterX(ScreenUtils.getScreenWidth(context) / 2);

            rects.add(rect);
            // rectNum is still the new rect's index here, so the listener gets that index and the
            // rect's start and end times.
            if (rectAddedListener != null)
                rectAddedListener.onRectAdded(rectNum, getRectStartTime(rectNum), getRectWidthTime(rectNum));

            rectNum++;
        postInvalidate();

    }

    //添加bitmap进入bitmap总集合里
    public void addBitmap(Bitmap bitmap, long interval) {
        // Adds one copy of the thumbnail for each whole second of the interval, with at least one
        // copy.
        if (bitmaps == null)

            bitmaps = new ArrayList<>();
        //每秒对应一张缩略图，不足1秒按1张计
        long seconds = interval / 1000;
        // Example: 3500 ms gives 3 copies and 800 ms gives 1.
        int count = seconds == 0 ? 1 : (int) seconds;
        for (int i = 0; i < count; i++) {

            bitmaps.add(bitmap);

        }
        // Recomputes contentWidth and minOffset for the longer list.
        setBitmaps(bitmaps);

    }

    //设置监听器（触发onRectAdded的执行）
    public void setRectAddedListener(RectAddedListener listener) {
        this.rectAddedListener = listener;
    }

    //设置监听器（触发onRectStateChanged的执行）
    public void setRectStateListener(RectStateListener listener) {
        // Overload for the per-frame selection callback; the OnRectStateListener overload below
        // takes the edit callbacks.
        this.rectStateListener = listener;
    }

    //设置监听器（触发进度相关回调的执行）
    public void setProgressListener(ProgressListener progressListener) {
        // Overload for the seek and handle-release callbacks; the OnProgressListener overload
        // takes the per-frame position.
        this.progressListener = progressListener;
    }

    /** Told when a rect is long-pressed, given new times or removed, for the sticker screens. */
    public interface OnRectStateListener {
        /**
         * Receives the selected index on a long press when a rect is selected.
         */
        void onLongClicked(int index);

        void onTimeChanged(int index, long startTime, long endTime);

        void onDelete(int index);
    }

    /** Told of the time under the timeline's centre while the user scrolls it. */
    public interface OnProgressListener {
        void onProgress(float position);
    }

    /**
     * Receives time changes from updateRect and removals from removeRect.
     */
    private OnRectStateListener rectEditListener;
    /**
     * Gets the current seek time every frame while userSeeking is false.
     */
    private OnProgressListener positionListener;

    /**
     * Chosen over the other overload by the argument's interface type.
     */
    public void setRectStateListener(OnRectStateListener listener) {
        this.rectEditListener = listener;
    }

    public void setProgressListener(OnProgressListener listener) {
        this.positionListener = listener;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        if (bitmaps == null)
            return;
        // Width is one 45dp slot per list entry, whatever each bitmap's size.
        contentWidth = 0;
        for (int i = 0; i < bitmaps.size(); i++)
            contentWidth = contentWidth + DensityUtil.dp2px(context, 45);

        // Lowest allowed offset, the negative width, so the content end can reach the centre line
        // but not pass it.
        minOffset = -contentWidth;
        invalidate();
    }

    /**
     * No effect unless a rect is being added; otherwise it notifies the select listener with
     * confirm, clears adding and seeking state, and unhides rects.
     */
    public void finishEditing(boolean confirm, boolean select) {
        if (!rectAdding)
            return;
        // Notified before any state is reset.
        if (rectSelectListener != null)
            rectSelectListener.onRectSelectionChanged(confirm);
        rectAdding = false;
        userSeeking = false;
        for (int i = 0; i < rects.size(); i++) {
            MyRectF rect = rects.get(i);
            // A hidden rect's width is restored from the span it was drawn with on the last frame.
            if (rect.isHidden()) {
                rect.setHidden(false);
                rect.setWidth(rect.right - rect.left);
            }
        }
        // When select is true centerX moves one pixel so the next selection scan sees a changed
        // centre; onDraw puts centerX back to half the view width.
        if (select)
            centerX++;
        invalidate();

    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    //查询指定矩形起点对应的时间
    public long getRectOffsetTime(int rectNum) {
        // Example: leftOffset -300 over 900 px and 60000 ms gives 20000 ms; an out-of-range index
        // gives 0.
        if (rectNum >= rects.size() || rectNum == -1) return 0;
        MyRectF rect = rects.get(rectNum);
        long offsetTime = (long) (com.prisario.gallery.view.lock.NumberUtil.divide(-rect.getLeftOffset(), contentWidth) * totalDuration);
        return offsetTime;
    }
    /**
     * 在时间轴当前位置添加一个矩形
     * @param currentTime 矩形对应的时长
     */
    public void addRectAt(long currentTime) {
        // Adds a rect starting at the time under the centre line, with the given duration in ms,
        // and selects it. Example: currentOffset -300 and minOffset -900 leave 600 px, so 5000 ms
        // of 60000 ms over 900 px gives 75 px, under the cap.
        rectAdding=false;
        //转换成占媒体总时长的比例对应的宽度
        float width = com.prisario.gallery.view.lock.NumberUtil.divide((float) currentTime, (float) totalDuration) * contentWidth;
        //如果过宽，重新调整
        //minOffset为负的内容栏总宽度，currentOffset为当前时间轴偏移
        if (width > currentOffset - minOffset)
            width = currentOffset - minOffset;
        //初始化矩形框
        MyRectF rect = new MyRectF();
        // Width is capped at currentOffset - minOffset, the pixels between the centre line and the
        // content end.
        rect.setWidth(width);
        // leftOffset equals currentOffset just below, so the left edge is placed at this centre x.
        rect.setCenterX(ScreenUtils.getScreenWidth(context) / 2);
        //基于当前时间轴起点  动态计算设置矩形偏移
        rect.setLeftOffset(currentOffset);
        //动态计算rect  设置rect的上下界
        rect.set(rect.getCenterX() + currentOffset - rect.getLeftOffset(),
                top,
                rect.getCenterX() + currentOffset - rect.getLeftOffset() + rect.getWidth(),
                viewHeight);
        // The rect gets bounds immediately so the visibility and selection checks below can find
        // it before the next draw.
        rects.add(rect);
        if (rectAddedListener != null)
            rectAddedListener.onRectAdded(rectNum, getRectStartTime(rectNum), getRectWidthTime(rectNum));
        rectNum++;
        // Lists are rebuilt from the new bounds, so the new rect counts as visible.
        updateVisibleRects();
        // Starting the scan at the new rect makes it the selection when the centre line is inside
        // it.
        searchStart = rects.size() - 1;
        hasSelection = updateSelectedRect();
        postInvalidate();

    }

    /**
     * Reads width directly: leftOffset -300 and width 150 give 450 px, 30000 ms over 900 px and
     * 60000 ms; out-of-range rows give 0.
     */
    public long getRectEndTime(int row) {
        if (row >= rects.size() || row == -1) return 0;
        MyRectF rect = rects.get(row);
        float curWidth = rect.getWidth();
        float rightX = -rect.getLeftOffset() + curWidth;
        float ratio = com.prisario.gallery.view.lock.NumberUtil.divide(rightX, contentWidth);
        long endTime = (long) (ratio * totalDuration);
        return endTime;
    }


    /**
     * Returns the live list, which updateVisibleRects clears and refills.
     */
    public List<Integer> getVisibleIndices() {
        return this.visibleIndices;
    }

    //动态计算是否越界 和 水平方向是否可以移动
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Based on the View's scrollX; positive directions report true while scrollX is below
        // contentWidth, negative ones while scrollX is above 0.
        return direction > 0 ?
                (contentWidth - getScrollX()  > 0) :
                (getScrollX() > 0);
    }

    @Override
    public void computeScroll() {
        // Runs before each draw, refreshing selection and callbacks every frame, not only during a
        // fling.
        super.computeScroll();
        // During a handle drag or while setSelectedRect asked to keep the index, the selection is
        // left alone.
        if (!draggingLeft && !draggingRight && !keepSelection) {
            hasSelection = updateSelectedRect();
        }
        updateVisibleRects();
        // Sent every frame, with -1 when nothing is under the centre line.
        if (rectStateListener != null) {
            rectStateListener.onRectStateChanged(hasSelection, hasSelection ? selectedIndex : -1);
        }

        // While the fling runs, another frame is requested so computeScroll and onDraw keep
        // following the scroller.
        if (scroller.computeScrollOffset()) {
            //触发重绘->下次scroller继续平滑滚动
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // The time comes from the offset of the last frame; after seekTo no progress is sent, so
        // seeks are not echoed back.
        if (!userSeeking && progressListener != null) {
            progressListener.onProgressChanged(getSeekTime());

        }
        if (!userSeeking && positionListener != null) {
            positionListener.onProgress(getSeekTime());
        }
    }

    public List<Integer> getHiddenIndices() {
        return hiddenIndices;
    }


    // 移除rectNum指定的矩形
    public void removeRect(int rectNum) {
        Log.d("rectNum", "rectNum=" + rectNum + ", size===" + rects.size());
        // Out-of-range indices are ignored; the rects after the removed one move down one index.
        if (rectNum < 0 || rectNum >= rects.size()) return;
        rects.remove(rectNum);
        // Rescans with bounds from the last frame, which still include the removed rect's
        // neighbours' old positions.
        updateSelectedRect();
        // In edit mode the selection is cleared whatever the scan found.
        if (mode == MODE_EDIT)
            selectedIndex = -1;
        this.rectNum--;
        searchStart = 0;
        invalidate();
        // Receives the index the removed rect had.
        if (rectEditListener != null) {
            rectEditListener.onDelete(rectNum);
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here does not matter for delivery because onTouchEvent always returns
        // true.
        return false;
    }

    //核心绘制视图（绘制控件动态变化（拖动/选定））
    @Override
    protected void onDraw(Canvas canvas) {
        //前置条件检查（判断方法可以调用）
        if (viewWidth == 0 || viewHeight == 0 || bitmaps == null || bitmaps.isEmpty() || contentWidth == 0) {
            // Nothing is drawn until the view is measured and thumbnails and content width exist.
            return;
        }
        //Rect（0，0， viewWidth， viewHeight）
        canvas.clipRect(new Rect(0, 0, viewWidth, viewHeight));
        //1.userSeeking标记是否由seekTo驱动
        if (userSeeking) {
            // The lower bound is applied here; the upper bound comes from the time passed to
            // seekTo.
            if (targetScroll <= minOffset)
                targetScroll = minOffset;
            //2.获取当前的滑动距离
            currentOffset = targetScroll;
            // totalScrollX is rebuilt so that once seeking ends, totalScrollX plus the scroller's
            // x gives this same offset.
            totalScrollX = currentOffset - scroller.getCurrX();
        } else {
            //by default
            if (totalScrollX + scroller.getCurrX() <= minOffset) {
                // Pulls totalScrollX back so the sum is exactly minOffset; with currX 50 and
                // minOffset -900 it becomes -950.
                totalScrollX = minOffset - scroller.getCurrX();
            } else if (totalScrollX + scroller.getCurrX() >= 0) {
                // Same clamp at the upper end, holding the sum at 0 so the content start cannot
                // pass the centre line.
                totalScrollX = -scroller.getCurrX();
            }
            // The clamped sum becomes the drawing offset.
            currentOffset = totalScrollX + scroller.getCurrX();
        }

        if (rectAdding) {
            // While adding a rect the timeline cannot go back before the selected rect's start,
            // since offsets are negative.
            if (selectedRect != null && currentOffset > selectedRect.getLeftOffset()) {
                currentOffset = selectedRect.getLeftOffset();
            }
        }

        // Each thumbnail takes the next 45dp slot starting at centerX + currentOffset, scaled into
        // the slot.
        for (int i = 0; i < bitmaps.size(); i++) {
            bitmapRect.set(0, 0, 0, 0);
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null || bitmap.isRecycled()) {
                // A missing or recycled bitmap ends the row; later thumbnails are not drawn this
                // frame.
                break;
            }
            int width = DensityUtil.dp2px(context, 45);

            // Example: centerX 540 and currentOffset -300 put the first slot at x 240.
            bitmapRect.set((int) (centerX + currentOffset), top, (int) (centerX + currentOffset + width), viewHeight);
            canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);
            // centerX is used as the running x for the next slot and is restored below.
            centerX += width;
        }


        // Restores the centre line after the thumbnail loop advanced it.
        centerX = viewWidth / 2;
        // -minOffset equals contentWidth, so this matches getSeekTime.
        currentTime = (long) (com.prisario.gallery.view.lock.NumberUtil.divide(-currentOffset, -minOffset) * totalDuration);
        String charSequence = TimeFormatUtil.formatTime(currentTime, "mm:ss.S");
        // Current time is centred on the view with its baseline one text height above top.
        canvas.drawText(charSequence, viewWidth / 2 - textPaint.measureText(charSequence) / 2, top - textPaint.getTextSize(), textPaint);
        // The end label is set back from the right edge by 24dp plus half the width of the
        // current-time text.
        canvas.drawText(TimeFormatUtil.formatTime(endTime, "mm:ss.S"),
                viewWidth - DensityUtil.dp2px(getContext(), 24) - textPaint.measureText(charSequence) / 2,
                top - textPaint.getTextSize(),
                textPaint);
        if (!rects.isEmpty()) {
            for (int i = 0; i < rects.size(); i++) {
                // The highlight colour needs both an active selection and a matching index.
                if (hasSelection && this.selectedIndex == i) {
                    rectPaint.setColor(getResources().getColor(R.color.select_rect_color));
                } else {
                    rectPaint.setColor(getResources().getColor(R.color.rect_color));
                }
                MyRectF rect = rects.get(i);
                //selectedIndex = 当前被选中的矩形索引值
                if (this.selectedIndex == i) {
                    // Draws the rect where the last frame left it, before the branches below set
                    // its new bounds.
                    if (leftResized) {
                        canvas.drawRect(rect, rectPaint);
                    } else {
                        rect.set(rect.getCenterX() + currentOffset - rect.getLeftOffset(),
                                top,
                                rect.getCenterX() + currentOffset - rect.getLeftOffset() + rect.getWidth(),
                                viewHeight);
                    }
                    // During a right-edge resize only the left edge follows the offset and the
                    // right edge stays where it was drawn, so the width grows on screen.
                    if (rightResized) {
                        rect.set(rect.getCenterX() + currentOffset - rect.getLeftOffset(),
                                rect.top,
                                rect.right,
                                rect.bottom);
                    } else {
                        rect.set(rect.getCenterX() + currentOffset - rect.getLeftOffset(),
                                top,
                                rect.getCenterX() + currentOffset - rect.getLeftOffset() + rect.getWidth(),
                                viewHeight);
                    }
                } else {
                    // A hidden rect stretches from its start to its reference centre, so it grows
                    // as the timeline advances.
                    if (rect.isHidden()) {
                        rect.set(rect.getCenterX() + currentOffset - rect.getLeftOffset(),
                                top,
                                rect.getCenterX(),
                                viewHeight);
                    } else {
                        rect.set(rect.getCenterX() + currentOffset - rect.getLeftOffset(),
                                top,
                                rect.getCenterX() + currentOffset - rect.getLeftOffset() + rect.getWidth(),
                                viewHeight);
                    }
                }
                // Width is reset to the drawn span each frame, so the bounds set above decide the
                // width the time helpers read next.
                rect.setWidth(rect.right - rect.left);
                canvas.drawRect(rect, rectPaint);
            }

            if (hasSelection) {
                if (this.selectedIndex != -1) {
                    // An index past the list ends the frame here, before the indicator is drawn.
                    if (this.selectedIndex >= rects.size()) return;
                    MyRectF rect = rects.get(this.selectedIndex);
                    if (rect != null) {
                        // Handles sit outside the rect on both sides, each handleOffset wide and
                        // as tall as the rect; the hit areas get the same bounds.
                        leftHandleDrawable.setBounds((int) (rect.left - handleOffset), (int) rect.top, (int) rect.left, (int) rect.bottom);
                        rightHandleDrawable.setBounds((int) rect.right, (int) rect.top, (int) (rect.right + handleOffset), (int) rect.bottom);
                        leftHandleRect.set((int) (rect.left - handleOffset), (int) rect.top, (int) rect.left, (int) rect.bottom);
                        rightHandleRect.set((int) rect.right, (int) rect.top, (int) (rect.right + handleOffset), (int) rect.bottom);
                        leftHandleDrawable.draw(canvas);
                        rightHandleDrawable.draw(canvas);
                    }
                }

            } else {
                // Runs once: if the first frame with rects has no selection, it scans and asks for
                // a redraw so handles can appear.
                if (firstDraw) {
                    hasSelection = updateSelectedRect();
                    //画两侧滑块
                    invalidate();
                    firstDraw = false;
                }
            }

        }
        // Indicator is centred on the centre line and reaches from 4dp above top to the bottom of
        // the view.
        indicatorDrawable.setBounds(centerX - indicatorWidth / 2, top - DensityUtil.dp2px(getContext(), 4),
                centerX + indicatorWidth / 2, viewHeight);
        indicatorDrawable.draw(canvas);
    }

    //手指快速滑动离开屏幕时触发惯性滑动
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("MyPlayPreviewView", "onFling");
        // The fling's velocity is used as is; the direction comes from the scroller's bounds set
        // in flingScroll.
        flingScroll((int) velocityX);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Long presses only report when a rect is selected.
        if (rectEditListener != null && selectedIndex != -1) {
            rectEditListener.onLongClicked(selectedIndex);
        }

    }


    //记录控件宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored sizes gate onDraw and feed handle, seek and edge tests.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * GestureDetector.OnGestureListener接口实现
     * @param e1    第一次按下的事件
     * @param e2    当前触发的事件
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The scroll delta is negated and added to totalScrollX, so a left drag lowers the offset
        // and moves the timeline forward; onDraw clamps the result.
        Log.d("MyPlayPreviewView", "onScroll");
        //只在X轴方向滚动
        totalScrollX += -distanceX;
        Log.d("MyPlayPreviewView", "mTotalScrollX==" + totalScrollX + ", distance ==" + distanceX + ", mScroller.getCurrX()===" + scroller.getCurrX());
        // The selection is scanned against the previous frame's bounds.
        hasSelection = updateSelectedRect();
        // A manual scroll ends any selection pinned by setSelectedRect.
        keepSelection = false;
        if (rectStateListener != null) {
            if (hasSelection) {
                rectStateListener.onRectStateChanged(true, selectedIndex);
            } else {
                rectStateListener.onRectStateChanged(false, -1);
            }
        }
        updateVisibleRects();
        Log.d("isIN????", "IN===" + hasSelection);
        // Redraw on the next animation frame to show the new offset.
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    //点击时停止惯性滑动
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap stops a running fling where it is.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half of the measured width from onMeasure.
        halfWidth = viewWidth/2;
        // Centre line is half the new width; onDraw later keeps it at half of viewWidth.
        centerX=w/2;
        visibleRect.set(0, top, w, h);

    }


    //捕获触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Handle drags are handled here and return early; other events fall through to the gesture
        // detector.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastY = event.getY();
                // Only when a progress listener exists does a press in the seek area announce a
                // seek and hand the offset back to manual scrolling.
                if (isInSeekArea(lastRawX, lastY) && progressListener != null) {
                    progressListener.onSeekStart();
                    userSeeking = false;
                }
                // A handle press only starts a drag when a rect is under the centre line;
                // returning true keeps this down event from the gesture detector.
                if (isInLeftHandle(lastRawX, lastY)) {
                    if (updateSelectedRect()) {
                        draggingLeft = true;
                        return true;
                    }

                }
                if (isInRightHandle(lastRawX, lastY)) {
                    if (updateSelectedRect()) {
                        draggingRight = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen x, matching lastRawX from ACTION_DOWN.
                float rawX = event.getRawX();
                //selectedIndex为-1时交由手势检测处理滚动
                if (selectedIndex != -1) {
                    // An index beyond the list stops handling of this move.
                    if(selectedIndex>=rects.size())return false;
                    MyRectF rect = rects.get(this.selectedIndex);
                    // The left handle moves the whole rect: leftOffset changes while width stays
                    // the same.
                    if (draggingLeft) {
                        touchDeltaX = (rawX - lastRawX);
                        // 1. 向右拖动
                        if (touchDeltaX > 0) {
                            if (mode == MODE_EDIT) {
                                // In edit mode, a move that would push the rect's end into another
                                // rect is dropped without updating lastRawX.
                                updateOverlapOnDrag(touchDeltaX);
                                if (!allowRightDrag)
                                    return true;
                            }
                            leftResized = false;
                            //右边缘是否到达控件宽度的4/5
                            if (rect.right >= viewWidth * 4 / 5) {
                                // Near the right edge, a rect already past the content end is
                                // snapped so its end equals the content end; width 100 with
                                // minOffset -900 gives leftOffset -800.
                                if (rect.getLeftOffset() - rect.width < minOffset) {
                                    // With minOffset -900 and width 100 this sets leftOffset -800.
                                    rect.setLeftOffset(minOffset+rect.width);
                                } else if (rect.getLeftOffset() - rect.width >= minOffset) {
                                    // Otherwise the rect and the strip both move by 20 px per move
                                    // event, scrolling the timeline under the finger.
                                    leftResized = true;
                                    totalScrollX -= 20;
                                    float v = rect.getLeftOffset() - 20;
                                    rect.setLeftOffset(v);
                                }
                            } else {
                                // A rect whose end already reaches the content end is not moved
                                // further right.
                                if (rect.getLeftOffset() - rect.getWidth() <= minOffset) {
                                    ViewCompat.postInvalidateOnAnimation(this);
                                    return true;
                                } else {
                                    // The rect follows the finger only while totalScrollX is above
                                    // minOffset + rect.right - centerX.
                                    if (totalScrollX > minOffset + rect.right - centerX) {
                                        float v1 = rect.getLeftOffset() - touchDeltaX;
                                        rect.setLeftOffset(v1);
                                    }
                                }
                            }
                            // 2. 向左拖动
                        } else if (touchDeltaX < 0) {
                            if (mode == MODE_EDIT) {
                                updateOverlapOnDrag(touchDeltaX);
                                if (!allowLeftDrag)
                                    return true;
                            }
                            leftResized = false;
                            // Away from the left fifth of the view the rect follows the finger
                            // while currentOffset is below rect.left - centerX.
                            if (rect.left > viewWidth / 5) {
                                // Subtracting a negative delta raises leftOffset toward 0, moving
                                // the start earlier.
                                if (currentOffset < rect.left - centerX) {
                                    float v = rect.getLeftOffset() - touchDeltaX;
                                    rect.setLeftOffset(v);
                                }
                            } else {

                                // Near the left edge the rect and strip move together by 20 px per
                                // move event instead of following the finger.
                                leftResized = true;
                                // A leftOffset at or above 0 is pinned to 0, the start of the
                                // content.
                                if (rect.getLeftOffset() < 0) {
                                    Log.d("test-33", "getLeftX===" + rect.getLeftOffset());
                                    float v1 = rect.getLeftOffset() + 20 ;
                                    rect.setLeftOffset(v1);
                                    totalScrollX += 20;
                                } else if (rect.getLeftOffset() >= 0) {
                                    Log.d("test-33", "jsjs  getLeftX===" + rect.getLeftOffset() + ", mcurrentx==" + currentOffset + ", screenX==" + rect.getCenterX() + ", left==" + rect.left);
                                    rect.setLeftOffset(0);
                                }
                            }
                        }
                        // lastRawX advances only after an applied move, so blocked moves add their
                        // distance to the next delta.
                        lastRawX = rawX;
                        ViewCompat.postInvalidateOnAnimation(this);
                        return true;
                    } else if (draggingRight) {
                        // The right handle changes only width; the start stays put.
                        rightTouchDeltaX = (rawX - lastRawX);
                        if (rightTouchDeltaX > 0) {
                            if (mode == MODE_EDIT) {
                                // In edit mode, widening into the next rect is refused.
                                updateLeftOverlap(rightTouchDeltaX);
                                if (!allowShift)
                                    return true;
                            }
                            rightResized = false;
                            // Near the right edge the width grows 20 px per move event and the
                            // strip scrolls with it, unless the end is already past the content
                            // end.
                            if (rect.right >= viewWidth * 4 / 5) {
                                if (rect.getLeftOffset() - rect.width < minOffset) {
                                    // Snaps the width to the distance from the start to the
                                    // content end; leftOffset -300 and minOffset -900 give 600 px.
                                    float width = rect.getLeftOffset() - minOffset;
                                        rect.setWidth(width);
                                } else if (rect.getLeftOffset() - rect.width >= minOffset) {
                                    rightResized = true;
                                    totalScrollX -= 20;
                                    float width = rect.getWidth() + 20;
                                        rect.setWidth(width);
                                }
                            } else {
                                // Otherwise the width grows by the finger delta while the end is
                                // inside the content, and stops at the content end.
                                if (rect.getLeftOffset() - rect.getWidth() > minOffset) {
                                    float width = rect.getWidth() + rightTouchDeltaX;
                                    rect.setWidth(width);
                                } else {

                                    return true;
                                }
                            }
                        } else if (rightTouchDeltaX < 0) {
                            rightResized = false;
                            // When the rect's left edge is off screen, it shrinks 20 px per move
                            // and the strip scrolls back so the rect moves into view.
                            if (rect.left < 0) {
                                rightResized = true;
                                totalScrollX += 20;
                                float width = rect.getWidth() - 20;
                                rect.setWidth(width);

                            } else if (rect.left >= 0) {
                                rightResized = false;
                                // Minimum length is 500 ms worth of pixels; for example, 60000 ms
                                // over 900 px gives 7.5 px. Shrinking stops at that length.
                                float minWidth = com.prisario.gallery.view.lock.NumberUtil.divide(500, totalDuration) * contentWidth;
                                // At or below the minimum width further shrinking is refused.
                                if (rect.width > minWidth) {
                                    // Growth in the opposite direction is clamped at the minimum,
                                    // so a large delta cannot go below 500 ms worth of pixels.
                                    float width = Math.max(minWidth, rect.getWidth() + rightTouchDeltaX);
                                    rect.setWidth(width);
                                } else {
                                    return true;
                                }
                            }
                        }
                        lastRawX = rawX;
                        ViewCompat.postInvalidateOnAnimation(this);
                        return true;
                    }
                }
                // A scroll that began in the seek area reports the time of the last drawn offset
                // on each move.
                if (seeking && progressListener != null) {
                    Log.d("onSeekProgress", "onSeekProgressv");
                    progressListener.onProgressChanged(getSeekTime());
                }
                break;
            case MotionEvent.ACTION_UP:

                // The end of a seek reports the final time once and clears the flag.
                if (seeking) {
                    if (progressListener != null)
                        progressListener.onSeekFinished(getSeekTime());
                    seeking = false;
                }
                // An index beyond the list stops handling of this event.
                if(selectedIndex!=-1){
                    if(selectedIndex>=rects.size())return false;
                    MyRectF rect = rects.get(selectedIndex);
                    if (draggingLeft) {
                        if (progressListener != null) 
                            progressListener.onRectRangeChanged(selectedIndex,getRectStartTime(selectedIndex),getRectWidthTime(selectedIndex));
                        // After a left-handle drag the strip is shifted so the rect's left edge
                        // lands on the centre line; with a 1080 px view and rect.left 700,
                        // totalScrollX drops by 160.
                        totalScrollX -= rect.left - viewWidth / 2;
                    } 
                    if(draggingRight){
                        if (progressListener != null)
                            progressListener.onRectEndChanged(selectedIndex,getRectWidthTime(selectedIndex));
                        // After a right-handle drag the right edge is brought to the centre line
                        // the same way.
                        totalScrollX -= rect.right - viewWidth / 2;
                    }
                }
                // Flags are cleared after the rescan so the next frame draws without the resize
                // branches.
                hasSelection = updateSelectedRect();
                draggingLeft = false;
                draggingRight = false;
                leftResized = false;
                rightResized = false;
                ViewCompat.postInvalidateOnAnimation(this);
                break;
        }
        //交由GestureDetector处理点击/滑动
        gestureDetector.onTouchEvent(event);
        // Every event is reported as consumed, so this view keeps the whole gesture.
        return true;
    }


    /**
     * Callbacks for seeks begun in the strip, the time while they run, and the new times of a rect
     * after a handle is released.
     */
    public interface ProgressListener {
        //按下预览视图开始拖动时间轴
        void onSeekStart();

        //根据预览视图滑动距离计算的时间 进度
        void onProgressChanged(long driverTime);

        //右侧把手拖动结束后的矩形结束时间
        void onRectEndChanged(int selectedRect, long timeBound);

        //拖动时间轴结束
        void onSeekFinished(long driverTime);

        //左侧把手拖动结束后的矩形时间范围
        void onRectRangeChanged(int selectedRect, long startMs, long endMs);
    }

    /**
     * Receives the new rect's index and its start and end times in ms.
     */
    public interface RectAddedListener {
        void onRectAdded(int rectNum, long startMs, long endMs);
    }

    /**
     * Sent from computeScroll every frame and from onScroll, with the selected index or -1.
     */
    public interface RectStateListener {
        void onRectStateChanged(boolean state, int selectedRect);
    }

    /**
     * Receives the confirm flag passed to finishEditing.
     */
    public interface RectSelectListener {
        void onRectSelectionChanged(boolean confirm);
    }

    //时间轴上的矩形，记录中心位置、左偏移、宽度及对应的时间
    public class MyRectF extends RectF {

        /**
         * While set, onDraw stretches the rect from its start to its reference centre;
         * finishEditing clears it.
         */
        private boolean hidden;
        /**
         * Negative pixel distance from the content start to the rect's start; 0 means the rect
         * starts at time 0.
         */
        private float leftOffset;
        /**
         * Screen x of the centre line this rect is positioned against; screen left is centerX +
         * currentOffset - leftOffset.
         */
        private float centerX;
        /**
         * Pixel length; onDraw overwrites it with the drawn span each frame.
         */
        private float width;

        /**
         * Cached ms values written by the overlap checks just before comparing them.
         */
        private long startTime;
        private long endTime;

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        {
           // Reads the outer view's width at construction; addRect and addRectAt then replace it
           // with half the screen width.
           centerX = viewWidth / 2;
        }

        public float getCenterX() {
            return this.centerX;
        }

        public void setCenterX(float centerX) {

            this.centerX = centerX;
        }

        public float getLeftOffset() {
            return leftOffset;
        }

        public void setLeftOffset(float leftOffset) {
            this.leftOffset = leftOffset;
        }

        public boolean isHidden() {
            return hidden;
        }
    }

}

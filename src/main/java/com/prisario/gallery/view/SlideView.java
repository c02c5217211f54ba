/*
 * Runs a slideshow from two stacked full-size ImageViews, each animated with a slow zoom plus a
 * late fade, loading images from the entity list in a wrapping cycle. setEntities must come before
 * startSlide, because it builds the child views and both animations; reset removes them again. The
 * two animation listeners receive this view. getCurrentEntity works out which image is on screen
 * from the time elapsed since lastSwitchTime.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.gallery.ops.AppState;
import com.prisario.gallery.entity.ImageEntity;
import loader.ImageLoader;

import java.util.List;

public class SlideView extends RelativeLayout {
    private List<ImageEntity> entities;
    /**
     * Index of the next entity to load, one past the one loaded last.
     */
    private int currentIndex;
    private int entityCount;
    ImageView imageFront;
    ImageView imageBack;
    Animation frontAnimation;
    Animation backAnimation;
    long lastSwitchTime = 0;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps to 0 once the index reaches the count, loads that entity into the given view, then
     * advances. An empty list makes get(0) throw.
     */
    final void showImage(ImageView image) {
        if (currentIndex >= entityCount) {
            currentIndex = 0;
        }
        ImageEntity entity = entities.get(currentIndex);
        ImageLoader.loadImage(getContext(), entity, image);
        currentIndex++;
    }

    private void setupViews() {
        imageFront = new ImageView(getContext());
        imageBack = new ImageView(getContext());
        imageFront.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageFront.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageBack.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageFront.setBackgroundColor(Color.BLACK);
        imageBack.setBackgroundColor(Color.BLACK);
        showImage(imageFront);
        // The front view is added last so it draws above the back view; only the front gets an
        // image here.
        addView(imageBack);
        addView(imageFront);

        frontAnimation = createAnimation();
        frontAnimation.setAnimationListener(new FrontAnimationListener(this));
        backAnimation = createAnimation();
        backAnimation.setAnimationListener(new BackAnimationListener(this));
    }

    /**
     * Both parts are timed from the slide interval in seconds. At 5 or more, the fade fills the
     * last 2 s: interval 6 gives a 6000 ms zoom and a fade from 4000 to 6000 ms. Below 5, the fade
     * starts just after the midpoint: interval 3 gives a 3000 ms zoom and a fade from 1600 to 3600
     * ms, which outlasts the zoom.
     */
    private Animation createAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        long scaleDuration = AppState.slideInterval * 1000;
        long offset;
        long duration;
        if (AppState.slideInterval >= 5) {
            offset = (AppState.slideInterval - 2) * 1000;
            duration = 2000;
        } else {
            offset = AppState.slideInterval * 1000 / 2 + 100;
            duration = AppState.slideInterval * 1000 / 2 + 500;
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(scaleDuration);
        // FillAfter keeps the end state (1.5x zoom, fully transparent) once the animation stops.
        scaleAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setStartOffset(offset);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * Only the front view's animation is started here.
     */
    public void startSlide() {
        setVisibility(View.VISIBLE);
        imageFront.clearAnimation();
        imageBack.clearAnimation();
        imageFront.startAnimation(frontAnimation);
    }

    public void setEntities(List<ImageEntity> entities, int currentIndex) {
        this.entities = entities;
        this.currentIndex = currentIndex;
        entityCount = entities.size();
        setupViews();
    }

    /**
     * The threshold is the fade start plus 500 ms: interval 6 gives 4500 ms and interval 3 gives
     * 2000 ms. Past it, the most recently loaded entity (currentIndex-1) counts as shown; before
     * it, the one loaded earlier (currentIndex-2). A negative index wraps to the last entity.
     */
    public ImageEntity getCurrentEntity() {
        long currentTime = System.currentTimeMillis();
        long out = currentTime - lastSwitchTime;
        int offset;
        if (AppState.slideInterval >= 5) {
            offset = (AppState.slideInterval - 2) * 1000;
        } else {
            offset = AppState.slideInterval * 1000 / 2;
        }
        offset += 500;
        int index = out > offset ? currentIndex - 1 : currentIndex - 2;
        if (index < 0) {
            index = entityCount - 1;
        }
        return entities.get(index);
    }

    /**
     * The null checks allow a call before setEntities. Afterwards, setEntities must run again to
     * rebuild the children.
     */
    public void reset() {
        if (imageBack != null)
            imageBack.clearAnimation();
        if (imageFront != null)
            imageFront.clearAnimation();
        removeAllViews();
        setVisibility(View.GONE);
    }
}

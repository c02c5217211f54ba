/*
 * Clickable badge layout that shows the gift count held by the AppWallManager singleton in a child
 * TextView and opens the app wall when tapped. It listens for count changes only while attached to
 * a window, and refreshes once on attach so the badge is current before the first change arrives.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.model.GiftModel;

import media.gallery.videomaker.slideshow.R;

public class AppWallViewMore extends RelativeLayout
		implements
			View.OnClickListener,
			GiftModel.OnDataChangedListener {
	private final Animation scaleAnimation;
	private TextView giftCountView;
	private int hiddenVisibility = View.GONE;

	public AppWallViewMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleAnimation = AnimationUtils.loadAnimation(context,
				R.anim.appwall_ainm_scale);
		this.setOnClickListener(this);
	}

	@Override
	public void onDataChanged() {
		// giftCountView is null until onFinishInflate finds it, and stays null if the layout has
		// no child with that id.
		if (giftCountView == null) {
			return;
		}
		int count = AppWallManager.getInstance().getGiftCount();
		if (count > 0) {
			this.giftCountView.setText(String.valueOf(count));
			this.giftCountView.setVisibility(View.VISIBLE);
		} else {
			giftCountView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Refreshing before registering shows the current count at once instead of waiting for the
		// next change.
		onDataChanged();
		AppWallManager.getInstance().registerListener(this);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		AppWallManager.getInstance().openAppWall(getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		AppWallManager.getInstance().unregisterListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		giftCountView = (TextView) findViewById(R.id.main_gift_count);
	}
}

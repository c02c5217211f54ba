/*
 * Photo picker that shows albums in tabbed pages and collects chosen photos in a horizontal strip
 * of at most 9. With the action PICTURE_SELECT_ACTIVITY_SELECT_ONE, the selection UI is hidden. A
 * single pick then opens the image editor (moduleId 0) or is returned to the caller as a Photo.
 * Otherwise picks build up in selectAdapter, and make_collage starts GridCollageActivity for
 * result 17. Back presses close the preview first, then the open album, then the screen. A media
 * observer registered in initView is paused and resumed with the screen, and on resume it triggers
 * refreshData if the image store changed.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.adapter.AlbumPagerAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectAdapter;
import com.prisario.photoeditor.fragment.PhotoListFragment;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.ui.AlbumManager;
import com.prisario.photoeditor.ui.PhotoPreviewManager;
import com.prisario.photoeditor.utils.ActivityNavigator;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.OriginalPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.model.observer.MediaChangeObserver;
import com.prisario.photoeditor.model.listener.AlbumSelectListener;
import util.ToastUtil;
import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Iterator;

public class PictureSelectActivity extends BaseActivity implements
		View.OnClickListener, AlbumSelectListener {
	private AlbumPagerAdapter pagerAdapter;
	PhotoSelectAdapter selectAdapter;
	/**
	 * Keeps the editor from being launched twice from quick repeated picks; onResume clears it
	 * once the user comes back.
	 */
	private boolean cameraOpening;
	private AppCompatImageView cameraButton;
	private MediaChangeObserver mediaObserver;
	private PhotoPreviewManager previewManager;
	private AlbumManager albumManager;
	/**
	 * -1 when the extra is missing. 0 sends a pick to the editor and shows the edit icon; 1
	 * enables make_collage and shows the add icon. MoreActivity sends 1.
	 */
	private int moduleId;
	/**
	 * Forwarded to the collage screen together with groupName, but only when it is 0 or 1.
	 */
	private int openKey;
	private String groupName;
	private RecyclerView recyclerView;
	private Toolbar toolbar;
	private String action;

	/**
	 * Reloads albums on a background thread, reloads the album that is open, and reloads the list
	 * fragment on page 1. The fragment is looked up by its pager tag and is null if that page has
	 * not been created yet, in which case it is skipped.
	 */
	final void refreshData() {
		BackgroundExecutor.getExecutor().execute(new AlbumLoadTask(this));
		if (albumManager.isShowing()) {
			albumManager.reload();
		}
		PhotoListFragment photoListFragment = (PhotoListFragment) getSupportFragmentManager().findFragmentByTag(
				pagerAdapter.getFragmentTag(R.id.view_pager, 1));
		if (photoListFragment != null) {
			photoListFragment.reload();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_picture_select;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// The steps run in a set order: selectAdapter, the select-one flag, previewManager and the
		// recycler all have to exist before the preselected paths go through addPhoto.
		this.action = getIntent().getAction();
		this.moduleId = getIntent().getIntExtra("MODULE_ID", -1);
		this.openKey = getIntent().getIntExtra("OPEN_KEY", -1);
		this.groupName = getIntent().getStringExtra("OPEN_GROUP_NAME");
		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		this.toolbar.setNavigationOnClickListener(new NavigationBackListener(
				this));
		this.cameraButton = (AppCompatImageView) findViewById(R.id.preview_confirm);
		this.cameraButton.setOnClickListener(this);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setAdapter(this.pagerAdapter = new AlbumPagerAdapter(this,
				getSupportFragmentManager()));
		this.recyclerView = (RecyclerView) findViewById(R.id.selected_recycler);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this,
				RecyclerView.HORIZONTAL, false));
		this.selectAdapter = new PhotoSelectAdapter(this);
		this.recyclerView.setAdapter(this.selectAdapter);
		TextView selectCountText = (TextView) findViewById(R.id.selected_count);
		selectCountText.setText(String
				.format(getString(R.string.select_count), 0));
		TextView makeCollageText = (TextView) findViewById(R.id.make_collage);
		makeCollageText.setOnClickListener(this);
		this.selectAdapter.setSelectViews(selectCountText, makeCollageText);
		View deleteView = findViewById(R.id.clear_selected);
		deleteView.setOnClickListener(this);
		// In select-one mode the selection strip and its controls are hidden, because a pick never
		// accumulates in that mode.
		if (action != null && action.equals("PICTURE_SELECT_ACTIVITY_SELECT_ONE")) {
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
			findViewById(R.id.bottom_divider).setVisibility(View.GONE);
			this.recyclerView.setVisibility(View.GONE);
			deleteView.setVisibility(View.GONE);
			makeCollageText.setVisibility(View.GONE);
			selectCountText.setVisibility(View.GONE);
		}
		this.previewManager = new PhotoPreviewManager(this);
		this.albumManager = new AlbumManager(this);
		// Preselected paths go through addPhoto, so the 9-photo cap and the shape check apply to
		// them too.
		ArrayList<String> selected = getIntent().getStringArrayListExtra(
				"SELECTED_PATH");
		if (selected != null && selected.size() > 0) {
			Iterator iterator = selected.iterator();
			while (iterator.hasNext())
				addPhoto((String) iterator.next());
		}
		// The observer watches external images and everything under that URI; its listener is
		// attached right after it is registered.
		this.mediaObserver = new MediaChangeObserver();
		getContentResolver()
				.registerContentObserver(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
						this.mediaObserver);
		this.mediaObserver
				.setOnChangeListener(new ContentChangeListener(this));
	}

	@Override
	public void onAlbumSelected(Album album) {
		this.albumManager.openAlbum(album);
		this.toolbar.setTitle(album.getName());
	}

	/**
	 * Used when a photo preview opens. The toolbar shows the title and the confirm button becomes
	 * visible, with an icon that depends on moduleId.
	 */
	public void showBackState(String title) {
		this.toolbar.setTitle(title);
		this.cameraButton.setVisibility(View.VISIBLE);
		this.cameraButton
				.setImageResource(this.moduleId == 0 ? R.drawable.ic_preview_edit : R.drawable.ic_preview_add);
	}

	public void previewPhotos(ArrayList<OriginalPhoto> photos, int index) {
		this.previewManager.show(photos, index);
	}

	/**
	 * Rejects the photo at 9 selected. inJustDecodeBounds reads only the image size, without
	 * loading pixels. The width/height ratio must lie strictly between 0.25 and 4: 1000x3000 gives
	 * 0.33 and is accepted, while 1000x4000 gives exactly 0.25 and is refused.
	 */
	public void addPhoto(String path) {
		if (this.selectAdapter.getItemCount() >= 9) {
			ToastUtil.show(this,
					getString(R.string.select_max_tip, 9));
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			float ratio = (float) options.outWidth / options.outHeight;
			if ((ratio > 0.25F) && (ratio < 4)) {
				Photo photo = new Photo(path);
				if (action != null && action.equals( "PICTURE_SELECT_ACTIVITY_SELECT_ONE")) {
					if (moduleId == 0) {
						if (this.cameraOpening) {
							return;
						} else {
							this.cameraOpening = true;
							// The editor is opened with request code 2, which onActivityResult
							// does not match.
							ActivityNavigator.openImage(this, Uri.parse("file://" + path), 2);
						}
					} else {
						Intent intent = new Intent();
						intent.putExtra("PHOTO_DATUM", photo);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				} else {
					this.selectAdapter.addPhoto(photo);
					// Scrolls the strip to the photo just added, which is the last item.
					this.recyclerView.smoothScrollToPosition(this.selectAdapter
							.getItemCount() - 1);
				}
			} else {
				ToastUtil.show(this, R.string.image_ratio_not_supported);
			}
		}
	}

	/**
	 * When the collage screen (request 17) returns OK, its photo list replaces the current
	 * selection. A result code of 17 from any request is passed up to the caller and closes this
	 * picker as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 17) && (resultCode == Activity.RESULT_OK)) {
			ArrayList<Photo> back = data
					.getParcelableArrayListExtra("PHOTO_DATUM");
			this.selectAdapter.setPhotos(back);
		} else if (resultCode == 17) {
			setResult(17);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (this.previewManager.isShowing()) {
			this.previewManager.hide();
			if (this.albumManager.isShowing()) {
				this.toolbar.setTitle(this.albumManager.getAlbumName());
			} else {
				this.toolbar.setTitle(R.string.picture_select_title);
			}
			this.cameraButton.setVisibility(View.INVISIBLE);
		} else if (this.albumManager.isShowing()) {
			this.albumManager.close();
			this.toolbar.setTitle(R.string.picture_select_title);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.clear_selected) {
			if (this.selectAdapter.getItemCount() > 0) {
				this.selectAdapter.clearPhotos();
			}
		} else if (id == R.id.make_collage) {
			// A collage needs at least one photo and moduleId 1; otherwise the tap is ignored.
			if ((this.selectAdapter.getItemCount() > 0) && (this.moduleId == 1)) {
				Intent intent = new Intent(this, GridCollageActivity.class);
				ArrayList<Photo> photos = this.selectAdapter.getPhotos();
				intent.putParcelableArrayListExtra("PHOTO_DATUM", photos);
				// The group comes from MoreActivity and is forwarded only for the two known keys,
				// so the collage screen can open that group.
				if (this.openKey == 0) {
					intent.putExtra("OPEN_KEY", 0);
					intent.putExtra("OPEN_GROUP_NAME", this.groupName);
				}
				if (this.openKey == 1) {
					intent.putExtra("OPEN_KEY", 1);
					intent.putExtra("OPEN_GROUP_NAME", this.groupName);
				}
				startActivityForResult(intent, 17);
			}
		} else if (id == R.id.preview_confirm) {
			// Adds the photo being previewed. The cap is checked first, and with no preview
			// showing the tap does nothing.
			if (this.selectAdapter.getItemCount() >= 9) {
				ToastUtil.show(this,
						getString(R.string.select_max_tip, 9));
			} else if (this.previewManager.isShowing()) {
				addPhoto(this.previewManager.getCurrentPath());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the observer that initView registered; the null check covers the case where
		// initView never got that far.
		if (this.mediaObserver != null) {
			getContentResolver()
					.unregisterContentObserver(this.mediaObserver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.mediaObserver != null) {
			// Pauses the observer while the screen is in the background.
			this.mediaObserver.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the editor allows the next pick to open it again.
		this.cameraOpening = false;
		if (this.mediaObserver != null) {
			this.mediaObserver.resume();
			// A change recorded while paused reloads the album data once.
			if (this.mediaObserver.isChanged()) {
				this.mediaObserver.resume();
				refreshData();
			}
		}
	}
}

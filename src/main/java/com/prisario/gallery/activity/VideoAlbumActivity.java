/*
 * Hosts the video screen, whose content comes from one presenter held in albumPresenter: an
 * ImageGridPage or an AlbumGridFragment. The saved video show-type setting picks the presenter at
 * start, and the view-type dialog swaps it later. setAlbumMode detaches the old presenter before
 * attaching the new one to previewContainer. The activity forwards unhandled menu clicks, back
 * presses, preview position lookups and some activity results to the current presenter.
 * showAlbumView moves the presenter's content view into albumContainer and flips the toolbar
 * flipper to show it.
 */
package com.prisario.gallery.activity;



import app.dialog.SortOptionsDialog;
import app.dialog.ColumnCountDialog;
import app.dialog.ToggleDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AndroidUtil;

import helper.PermissionHelper;

import java.util.List;

import event.EventBus;
import event.ResumeEvent;

import app.gallery.AlbumGridFragment;
import app.gallery.ImageGridPage;
import app.gallery.ViewPage;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;

import app.util.AppHolder;

public class VideoAlbumActivity extends BasePreviewActivity implements View.OnClickListener, popup.MenuPopup.OnItemClickListener {
    private ViewFlipper contentFlipper;
    private ViewGroup albumContainer;
    private ViewGroup previewContainer;
    private ViewPage albumPresenter;

    public static void start(BaseActivity activity) {
        // The screen is started only from inside PermissionHelper.checkAndRun's callback.
        PermissionHelper.checkAndRun(activity, () -> AndroidUtil.start(activity, VideoAlbumActivity.class));
    }

    public void showAlbumView(boolean show) {
        // Showing re-parents the presenter's content view and clears the container first, so the
        // view is never added twice, then displays child 1. Hiding only returns to child 0 and
        // leaves the view in the container.
        if (show) {
            View view = albumPresenter.getContentView();
            albumContainer.removeAllViews();
            albumContainer.addView(view);
            contentFlipper.setDisplayedChild(1);
        } else
            contentFlipper.setDisplayedChild(0);

    }

    public void setAlbumMode(boolean isAlbum) {
        // The old presenter is detached before it is replaced, so two presenters are never
        // attached at once. True creates an ImageGridPage and false an AlbumGridFragment, and
        // either one is attached to previewContainer.
        if (albumPresenter != null) {
            albumPresenter.detach();
        }
        if (isAlbum) {
            albumPresenter = new ImageGridPage(this);
        } else {
            albumPresenter = new AlbumGridFragment(this);
        }
        albumPresenter.attach(previewContainer);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        contentFlipper = findViewById(ResourceIds2.toolbarFlipper);
        findViewById(ResourceIds2.back).setOnClickListener(this);
        TextView textView = findViewById(ResourceIds2.title);
        textView.setText(ResourceIds3.videos);
        findViewById(ResourceIds2.more).setOnClickListener(this);

        // albumContainer is looked up inside the flipper, while previewContainer is looked up in
        // the whole layout.
        albumContainer = contentFlipper.findViewById(ResourceIds2.albumContainer);
        previewContainer = findViewById(ResourceIds2.previewContainer);
        // The initial mode comes from the saved video show-type flag, which the view-type dialog
        // also writes.
        setAlbumMode(GallerySettings.getInstance().isVideoAlbumShowType());
    }

    @Override
    public List getSecondarySelectedList() {
        // Both list getters return null before a presenter exists. Otherwise the presenter
        // supplies the entries.
        if (albumPresenter == null) {
            return null;
        }
        return albumPresenter.getMenuItems();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityVideoAlbum;
    }

    @Override
    public List getTertiarySelectedList() {
        if (albumPresenter == null) {
            return null;
        }
        return albumPresenter.getTabItems();
    }

    @Override
    public void onMenuItemClick(menu.ActionItem state, View view) {
        // View type, sort, columns, video maker and settings are handled here. Any other item goes
        // to the current presenter, if one exists.
        if (state.getTextRes() == ResourceIds3.viewType) {
            // The dialog reads isChecked for its starting state. On a change, the flag is saved
            // first and the presenter is then rebuilt to match.
            new ToggleDialog(this, 2, new ToggleDialog.Listener() {
                @Override
                public void onChanged(boolean useAlbums) {
                    GallerySettings.getInstance().setVideoAlbumShowType(useAlbums);
                    setAlbumMode(useAlbums);
                }

                @Override
                public boolean isChecked() {
                    return GallerySettings.getInstance().isVideoAlbumShowType();
                }
            }).show();
        } else if (state.getTextRes() == ResourceIds3.sortBy) {
            new SortOptionsDialog(this, 1).show();
        } else if (state.getTextRes() == ResourceIds3.columns) {
            // The column dialog gets mode 0 while an AlbumGridFragment is showing and mode 1 for
            // an ImageGridPage.
            int mode = albumPresenter instanceof AlbumGridFragment ? 0 : 1;
            new ColumnCountDialog(this, mode).show();
        } else if (state.getTextRes() == ResourceIds3.videoMaker) {
            ImageOperations.openPhotoVideoMakerApp(this);
        } else if (state.getTextRes() == ResourceIds3.settings) {
            SettingActivity.start(this);
        } else if (albumPresenter != null) {
            albumPresenter.onMenuItemClick(state, view);
        }
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    public void onImageChanged(ImageEntity image) {
        if (albumPresenter != null) {
            // Keeps previewPosition in step with the presenter's index for the image now shown.
            previewPosition = albumPresenter.getPosition(image);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // After an OK result for request code 6 or 8, the presenter gets a back press.
            if (requestCode == 6 || requestCode == 8) {
                if (albumPresenter != null) {
                    albumPresenter.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The preview layout gets the back press first, then the presenter. The screen closes only
        // when neither of them handles it.
        if ((previewLayout == null || !previewLayout.onBackPressed()) && (albumPresenter == null || !albumPresenter.onBackPressed())) {
            if (AppHolder.getInstance().getActivityCount() <= 1) { // 最后一个activity 返回主页
                try {
                    // If the launch intent cannot be started, the exception is printed and the
                    // screen still closes.
                    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds2.back) {
            // The toolbar back button goes through onBackPressed, so it follows the same preview
            // and presenter checks.
            onBackPressed();
        } else if (id == ResourceIds2.more) {
            new popup.MainMenuPopup(this, this).show(v);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base class runs its own teardown.
        if (albumPresenter != null)
            albumPresenter.detach();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A ResumeEvent is posted on the event bus on every resume.
        EventBus.getInstance().post(ResumeEvent.create());
    }
}

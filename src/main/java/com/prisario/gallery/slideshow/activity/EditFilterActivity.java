/*
 * Lets the user choose a colour filter for each clip of a slideshow while watching a preview of
 * it. Clips, media clips and music come from the shared SlideshowManager and go to the
 * MediaPreviewView. A horizontal strip shows filter names and icons from resources, and filterMap
 * ties each strip position to a FilterType. When the preview reports a new clip index, editIndex,
 * filterIndex and filterLabel are refreshed and a label update is posted to the UI thread. The
 * save menu item writes editClips back to SlideshowManager, while back with modified set opens a
 * save-or-discard dialog instead.
 */
package com.prisario.gallery.slideshow.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.EditItem;
import com.prisario.gallery.slideshow.adapter.ClipAdapter;
import com.prisario.gallery.slideshow.adapter.FilterAdapter;
import com.prisario.gallery.slideshow.manager.SlideshowManager;
import com.prisario.gallery.util.DialogUtil;
import com.prisario.gallery.util.LayoutUtil;
import util.ScreenUtils;
import util.ToastUtil;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.SmoothScrollLayoutManager;
import com.prisario.gallery.view.SmoothScrollLinnerLayoutManager;
import com.prisario.gallery.view.recyclerview.SelectDragCallback;
import com.prisario.mediasdk.module.config.MediaConfig;
import com.prisario.mediasdk.module.effect.filter.base.FilterEffect;
import com.prisario.mediasdk.module.effect.filter.type.FilterFactory;
import com.prisario.mediasdk.module.effect.filter.type.FilterType;
import com.prisario.mediasdk.module.entity.MediaClip;
import com.prisario.mediasdk.module.entity.MediaEditItem;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.lb.library.DensityUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.gallery.videomaker.slideshow.R;

public class EditFilterActivity extends BaseActivity implements MediaPreviewView.OnPreviewListener, MediaPreviewView.OnPlayStateListener, SlidingUpPanelLayout.PanelSlideListener {

    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.transition_recycer)
    RecyclerView mTransitionRecycer;
    @BindView(R.id.text_num)
    TextView mTextNum;
    @BindView(R.id.image_direct)
    AppCompatImageView mImageDirect;
    @BindView(R.id.clip_recycler)
    RecyclerView mClipRecycler;
    @BindView(R.id.slideuppannel)
    SlidingUpPanelLayout mSlideuppannel;
    @BindView(R.id.filter_media_preview)
    MediaPreviewView mediaPreviewView;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.drag_view)
    LinearLayout mDragView;
    @BindView(R.id.play)
    AppCompatImageView mPlay;
    @BindView(R.id.setting)
    TextView mSetting;
    /**
     * Strip entries built in initFilters, one per name in filter_name_array and in that order, so
     * an entry's position is also its key in filterMap.
     */
    private List<EditItem> filterItems = new ArrayList<>();
    private FilterAdapter filterAdapter;
    ClipAdapter clipAdapter;
    private List<MediaClip> previewClips;
    /**
     * Index into editClips of the clip being edited; starts from the intent's edit_index extra (0
     * if absent) and then follows onEditIndexChanged and onPreviewReset.
     */
    int editIndex;
    List<MediaEditItem> editClips;
    /**
     * Strip position to filter type, filled with keys 0 to 28 in initFilters; indexOfFilter does
     * the reverse lookup.
     */
    Map<Integer, FilterType> filterMap = new HashMap<>();
    String[] filterNames;
    /**
     * When true, onBackPressed shows the save-draft dialog instead of leaving.
     */
    boolean modified;
    /**
     * Set in setupViews when the panel leaves room for a taller clip list; onPanelStateChanged
     * then sizes the collapsed list from panelHeight instead of a fixed 80dp.
     */
    private boolean clipListTall;
    private int panelHeight;
    boolean hasFilter = false;
    /**
     * Display name of the current clip's filter, or "none" when the clip has no filter or NONE;
     * the setting dialog hides its third row for "none".
     */
    String filterLabel = "none";
    int filterIndex = 0;
    Vibrator vibrator;
    private MediaConfig mediaConfig;

    /**
     * Reverse lookup by identity over every entry of filterMap; a type that no key maps to falls
     * back to 0, the NONE position.
     */
    private int indexOfFilter(FilterType filterType) {
        for (Integer key : filterMap.keySet()) {
            if (filterMap.get(key) == filterType) {
                return key;
            }
        }
        return 0;
    }

    /**
     * Builds a new effect for a strip position through FilterFactory, e.g. index 2 gives a COOL
     * effect, so clips never share one effect object through this method.
     */
    final FilterEffect getFilterEffect(int index) {
        FilterType filterType = filterMap.get(index);
        FilterEffect effect = FilterFactory.create(filterType);
        return effect;
    }

    /**
     * Lays the strip out horizontally (orientation 0) and pairs each name with the icon named at
     * the same position in afilter_icon, so that array must be at least as long as
     * filter_name_array.
     */
    private void initFilters() {
        SmoothScrollLinnerLayoutManager manager = new SmoothScrollLinnerLayoutManager(this);
        manager.setOrientation(0);
        mTransitionRecycer.setLayoutManager(manager);
        filterNames = getResources().getStringArray(R.array.filter_name_array);
        String[] filterImages = getResources().getStringArray(R.array.afilter_icon);
        for (int i = 0; i < filterNames.length; i++) {
            // getIdentifier resolves the drawable by name at runtime and returns 0 when no
            // drawable has that name.
            int drawIconId = getResources().getIdentifier(filterImages[i], "drawable", this.getPackageName());
            EditItem item = new EditItem(filterNames[i], drawIconId);
            filterItems.add(item);

        }
        filterAdapter = new FilterAdapter(this, filterItems);
        mTransitionRecycer.setAdapter(filterAdapter);
        filterAdapter.setOnFilterSelectListener(new FilterSelectListener(this));
        // Keys follow the order of filter_name_array, so a tapped position maps to the filter
        // whose name it shows.
        filterMap.put(0, FilterType.NONE);
        filterMap.put(1, FilterType.WARM);
        filterMap.put(2, FilterType.COOL);
        filterMap.put(3, FilterType.HUDSON);
        filterMap.put(4, FilterType.SKETCH);
        filterMap.put(4, FilterType.SKETCH);
        filterMap.put(5, FilterType.PORTRAIT);
        filterMap.put(6, FilterType.RETRO);
        filterMap.put(7, FilterType.ANTIQUE);
        filterMap.put(8, FilterType.BRANNAN);
        filterMap.put(9, FilterType.HEFE);
        filterMap.put(10, FilterType.INKWELL);
        filterMap.put(11, FilterType.N1977);
        filterMap.put(12, FilterType.NASHVILLE);
        filterMap.put(13, FilterType.BEAUTY);
        filterMap.put(14, FilterType.SWEETY);
        filterMap.put(15, FilterType.ROSY);
        filterMap.put(16, FilterType.LOLITA);
        filterMap.put(17, FilterType.PINK);
        filterMap.put(18, FilterType.SUN_RISE);
        filterMap.put(19, FilterType.SUN_SET);
        filterMap.put(20, FilterType.VINTAGE);
        filterMap.put(21, FilterType.ROCOCO);
        filterMap.put(22, FilterType.ROMANCE);
        filterMap.put(23, FilterType.LOMO);
        filterMap.put(24, FilterType.LATTE);
        filterMap.put(25, FilterType.CALM);
        filterMap.put(26, FilterType.INVERT_COLOR);
        filterMap.put(27, FilterType.PIXELIZE);
        filterMap.put(28, FilterType.CRACKED);
    }

    /**
     * Needs editClips non-empty and editIndex in range, since the clip at editIndex is marked
     * selected before the adapter is built.
     */
    private void initClips() {
        // 初始化震动
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        SmoothScrollLayoutManager smLayoutManager=new SmoothScrollLayoutManager(this, 4);
        mClipRecycler.setLayoutManager(smLayoutManager);
        // 加载片段
        MediaEditItem editItem = editClips.get(editIndex);
        editItem.setSelected(true);
        // The cast requires the list from SlideshowManager to be an ArrayList at runtime.
        clipAdapter = new ClipAdapter(this, (ArrayList<MediaEditItem>) editClips);
        clipAdapter.setOnClipSelectListener(new ClipSelectListener(this));
        mClipRecycler.setAdapter(clipAdapter);
        SelectDragCallback sortCallback = new SelectDragCallback(new ClipDragCallback(this));
        // A long press starts dragging a clip; the ItemTouchHelper attached below carries out the
        // moves through SelectDragCallback.
        sortCallback.setLongPressDragEnabled(true);
        ItemTouchHelper sortHelper = new ItemTouchHelper(sortCallback);
        sortHelper.attachToRecyclerView(mClipRecycler);
        clipAdapter.setOnClipChangeListener(new ClipChangeListener(this));

        showClipCount(clipAdapter.getItemCount());
    }

    /**
     * Builds a three-row options dialog; each row's listener gets the dialog so it can act on it.
     */
    private void showFilterSettingDialog() {
        View filterSettingView = LayoutInflater.from(this).inflate(R.layout.dialog_setting_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.google.android.material.R.style.Theme_AppCompat_Dialog_Alert);
        builder.setView(filterSettingView);
        AlertDialog settingDialog = builder.create();
        RelativeLayout mRlOne =(RelativeLayout) filterSettingView.findViewById(R.id.rl_one);
        RelativeLayout mRlTwo =(RelativeLayout) filterSettingView.findViewById(R.id.rl_two);
        RelativeLayout mRlThree =(RelativeLayout) filterSettingView.findViewById(R.id.rl_three);
        TextView singleFliterNameTxt =(TextView)filterSettingView.findViewById(R.id.single_fliter_name_txt);
        if(filterLabel.equals("none")){
            mRlThree.setVisibility(View.GONE);
        }else{
            // For a label X the text becomes "X": with the quotes included.
            String filterName="\""+filterLabel+"\":";
            singleFliterNameTxt.setText(filterName);
        }
        mRlOne.setOnClickListener(new ClearFilterListener(this,settingDialog));
        mRlTwo.setOnClickListener(new ApplyAllListener(this,settingDialog));
        mRlThree.setOnClickListener(new ShowNameListener(this,settingDialog));
        settingDialog.show();
    }


    /**
     * Gives every clip that has no filter a new NONE effect; for the clip at editIndex it also
     * selects and scrolls to its filter in the strip. Example: a clip holding a COOL effect makes
     * indexOfFilter return 2, so strip item 2 is selected; a clip with no filter gets NONE and
     * item 0.
     */
    final void updateClipSelection() {
        for (int i = 0; i < editClips.size(); i++) {
            if (i == editIndex) {
                // This local shadows the field, so the field filterIndex is left as it was.
                int filterIndex = 0;
                if (editClips.get(editIndex).getFilter() == null) {
                    editClips.get(editIndex).setFilter(getFilterEffect(0));
                } else {
                    FilterEffect filterEffect = editClips.get(editIndex).getFilter();
                    filterIndex = indexOfFilter(filterEffect.getFilterType());
                }
                filterAdapter.setSelectedPosition(filterIndex);
                mTransitionRecycer.smoothScrollToPosition(filterIndex);
            } else {
                if (editClips.get(i).getFilter() == null) {
                    editClips.get(i).setFilter(getFilterEffect(0));
                }
            }
        }
    }

    /**
     * Save-or-discard prompt shown by onBackPressed when modified is set. The window is made not
     * focusable before show(), the system UI is hidden on the shown window's decor view, and
     * focusability is restored last; this order is kept around show().
     */
    private void showSaveDraftDialog() {
        View deleteView = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,
                com.google.android.material.R.style.Theme_AppCompat_Dialog_Alert);
        TextView okView = (TextView) deleteView.findViewById(R.id.ok);
        TextView cancel = (TextView) deleteView.findViewById(R.id.cancel);
        // The message view is looked up with the material library's R.id.message, so the layout's
        // message view must carry that id.
        TextView message = (TextView) deleteView.findViewById(com.google.android.material.R.id.message);
        okView.setText(R.string.save);
        cancel.setText(R.string.discard);
        message.setText(R.string.subActivity_dialog_message);
        builder.setView(deleteView);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        okView.setOnClickListener(new SaveDraftListener(this,dialog));
        cancel.setOnClickListener(new DiscardDraftListener(this,dialog));
        DialogUtil.setNotFocusable(dialog);
        dialog.show();
        DialogUtil.hideSystemUi(dialog.getWindow().getDecorView());
        DialogUtil.clearNotFocusable(dialog);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        // readIntent must run before setupViews: initClips indexes editClips with editIndex, and
        // both are set there.
        readIntent(getIntent());
        setupViews();
    }

    /**
     * With a null intent mediaConfig stays null and editIndex keeps 0; clips and music are loaded
     * from SlideshowManager in either case.
     */
    protected void readIntent(Intent intent) {
        if (intent != null) {
            mediaConfig = (MediaConfig) intent.getSerializableExtra("mediaConfig");
            editIndex = intent.getIntExtra("edit_index", 0);
        }
        editClips = SlideshowManager.getInstance().getEditItems();
        previewClips = SlideshowManager.getInstance().getMediaClips();
        mediaPreviewView.setData(editClips, SlideshowManager.getInstance().getMusic(), false, mediaConfig);
        mediaPreviewView.setMediaClips(previewClips);
    }

    public void showClipCount(int size) {
        // Concatenating with "" passes a String; setText with a bare int would look up a string
        // resource of that id.
        mTextNum.setText("" + size);
    }

    @Override
    public void onPreviewPositionChanged(int i) {

    }

    /**
     * Called by the preview when it moves to another clip. runOnUiThread runs the label update at
     * once on the main thread and posts it otherwise.
     */
    @Override
    public void onEditIndexChanged(int i) {
        editIndex = i;
        MediaEditItem mi = null;
        if ((mi= editClips.get(i)).getFilter() == null) {
            filterLabel="none";
        } else {
            FilterEffect editFilter = editClips.get(i).getFilter();
            if(editFilter.getFilterType() == FilterType.NONE){
                filterLabel="none";
            }else{
                // The type's own index picks the display name; filterIndex keeps its old value
                // when the clip has no filter or NONE.
                filterIndex = editFilter.getFilterType().getIndex();
                filterLabel = filterNames[filterIndex];
            }
        }
        runOnUiThread(new UpdateFilterLabelRunnable(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_filter_layout;
    }

    /**
     * Sizes the square video box to 70% of screen width on tablets and 80% otherwise, and gives
     * the panel what is left. Example: a 1080 x 1920 phone gives an 864 x 864 box; with a 200 px
     * strip and a 150 px toolbar the panel gets 1920 - 200 - 864 - 150 = 706 px.
     */
    protected void setupViews() {
        mCustomToolbarLayout.setup(this, getResources().getString(R.string.afilter_title), R.drawable.vector_back_white);
        initFilters();
        initClips();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int toolbarHeight = mCustomToolbarLayout.getToolbar().getLayoutParams().height;
        if (ScreenUtils.isTablet(this)) {
            mRlVideo.getLayoutParams().width = (int) (screenWidth * 0.7);
        } else {
            mRlVideo.getLayoutParams().width = (int) (screenWidth * 0.8);
        }
        mRlVideo.getLayoutParams().height = mRlVideo.getLayoutParams().width;
        int remainingHeight = screenHeight - mTransitionRecycer.getLayoutParams().height -
                mRlVideo.getLayoutParams().height - toolbarHeight;
        panelHeight = remainingHeight;
        LayoutUtil.setPanelHeight(mSlideuppannel, remainingHeight);
        // If the panel still has more than 45dp beyond the clip list's current height, the list
        // grows to the panel height minus 65dp.
        if (remainingHeight - DensityUtil.dp2px(this, 45.0f) > mClipRecycler.getHeight()) {
            mClipRecycler.getLayoutParams().height = remainingHeight - DensityUtil.dp2px(this, 65.0f);
            clipListTall = true;
        }
        mSlideuppannel.addPanelSlideListener(this);
        // With touch off, the panel moves only through the arrow button in onClick.
        mSlideuppannel.setTouchEnabled(false);
        mediaPreviewView.setOnPreviewListener((MediaPreviewView.OnPreviewListener) this);
        mediaPreviewView.setOnPlayStateListener((MediaPreviewView.OnPlayStateListener) this);
        // Defers further setup by 300 ms after the views are set up.
        new Handler().postDelayed(new DelayedInitRunnable(this), 300);
    }

    @Override
    public void onPreviewPause() {
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes stop the back press here; the adapter is released only on the path that
        // leaves.
        if (modified) {
            showSaveDraftDialog();
            return;
        }
        clipAdapter.release();
        super.onBackPressed();
    }

    @OnClick({R.id.rl_video, R.id.image_direct, R.id.play, R.id.setting})
    public void onClick(View view) {
        // The video area pauses and the play button starts playback, each toggling the play icon;
        // the arrow switches between EXPANDED and COLLAPSED and leaves any other panel state
        // unchanged.
        switch (view.getId()) {
            case R.id.image_direct:
                if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;
            case R.id.play:
                if (!mediaPreviewView.isPlaying()) {
                    mediaPreviewView.play();
                    mPlay.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rl_video:
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mPlay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.setting:
                showFilterSettingDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clipAdapter.release();
        if (mediaPreviewView != null) {
            mediaPreviewView.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saves by handing editClips back to SlideshowManager, then closes; every item still goes
        // on to super.
        if (item.getItemId() == R.id.agree_save) {
            SlideshowManager.getInstance().setEditItems((ArrayList<MediaEditItem>) editClips);
            ToastUtil.show(getApplicationContext(), getString(R.string.save_success));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPanelSlide(View view, float v) {

    }

    /**
     * Resizes the clip list for the new state: expanded fills the parent, collapsed uses
     * panelHeight minus 65dp when clipListTall and 80dp otherwise, both with 20dp side margins.
     * Example: panelHeight 706 at density 3 gives 706 - 195 = 511 px. ANCHORED is forced back to
     * COLLAPSED and leaves the layout as it is here. The arrow shows up only when collapsed.
     */
    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState panelState, SlidingUpPanelLayout.PanelState panelState1) {
        mImageDirect.setImageResource(R.drawable.vector_down);
        LinearLayout.LayoutParams par = null;
        if (panelState1 == SlidingUpPanelLayout.PanelState.EXPANDED) {
            par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else if (panelState1 == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mImageDirect.setImageResource(R.drawable.vector_up);
            if (clipListTall) {
                par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, panelHeight - DensityUtil.dp2px(this, 65.0f));
            } else {
                par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 80.0f));
            }
        } else if (panelState1 == SlidingUpPanelLayout.PanelState.ANCHORED) {
            mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        if (par !=null) {
            par.leftMargin = DensityUtil.dp2px(this, 20.0f);
            par.rightMargin = DensityUtil.dp2px(this, 20.0f);
            mClipRecycler.setLayoutParams(par);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Showing the play button again lets the user restart playback after returning.
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            mPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onPreviewStop() {
    }

    /**
     * The preview reset playback: seek to the start, make clip 0 current and refresh the label the
     * same way onEditIndexChanged does, so editClips must not be empty.
     */
    @Override
    public void onPreviewReset() {
        mediaPreviewView.seekTo(0);
        editIndex = 0;
        MediaEditItem mi = null;
        if ((mi= editClips.get(editIndex)).getFilter() == null) {
            filterLabel="none";
        } else {
            FilterEffect editFilter = editClips.get(editIndex).getFilter();
            if(editFilter.getFilterType() == FilterType.NONE){
                filterLabel="none";
            }else{
                filterIndex = editFilter.getFilterType().getIndex();
                filterLabel = filterNames[filterIndex];
            }
        }
        runOnUiThread(new ResetFilterLabelRunnable(this));
    }
}

/*
 * Lists downloadable background groups (index 0) or sticker groups (index 1) and lets the user use
 * a group once all of its files are on disk. loadData reads the catalogue JSON from preferences if
 * it is under a day old and otherwise downloads it; setupRecyclerView then builds the list inside
 * contentLayout. Each row's bind works out the group folder in savePath and shows the download
 * button in state 2 when every item is present there, or state 0 otherwise. A tap either opens a
 * DetailDialog or, for a finished group, hands the group name on according to source. resultIntent
 * is shared by the dialog and the row clicks.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.ui.decoration.SpaceDecoration;
import com.prisario.photoeditor.ui.dialog.DetailDialog;
import com.prisario.photoeditor.util.ImageLoader;
import com.prisario.photoeditor.util.ListUtil;
import com.prisario.photoeditor.utils.PhotoUtils;
import com.prisario.photoeditor.util.PreferenceHelper;
import com.prisario.photoeditor.util.StringUtil;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.lb.library.DensityUtil;

import java.util.List;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Chooses the catalogue and the toolbar title: 0 means backgrounds and 1 means stickers; any
     * other value gives an empty list in getItemCount.
     */
    private int index = 0;
    /**
     * Decides what using a finished group does: 0 opens picture selection, 1 to 3 return the group
     * name as a result, and other values do nothing.
     */
    private int source = 0;
    /**
     * Parsed catalogue. It must be set before setupRecyclerView runs, because the adapter reads it
     * for both the count and the rows.
     */
    DownloadBean downloadBean;
    private androidx.swiperefreshlayout.widget.CircularProgressDrawable loadingDrawable;
    private FrameLayout contentLayout;
    /**
     * Overwritten by every bind with the folder of the row just bound, so it only describes that
     * row until the next bind.
     */
    private String savePath;
    private GroupAdapter adapter;
    /**
     * Created once in initView and passed to each DetailDialog. Extras put on it there are still
     * present when a row click later starts an activity or sets the result with it.
     */
    private Intent resultIntent;

    /**
     * Starts the screen for a result. The two extras are read back in initView, where a missing
     * extra defaults to 0.
     */
    public static void start(Activity activity, int index, int source, int requestCode) {
        Intent intent = new Intent(activity, MoreActivity.class);
        intent.putExtra("INDEX_KEY", index);
        intent.putExtra("SOURCE_KEY", source);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Downloads the group archive to DownloadConfig.groupSavePath; the callback object keeps both
     * the activity and the file name.
     */
    private void downloadGroup(String fileName) {
        DownloadHelper.download(DownloadConfig.groupUrl, DownloadConfig.groupSavePath, true,
                new GroupDownloadCallback(this, fileName));

    }

    /**
     * Shows the spinner, then loads from cache or network. 60*60*24*1000 is 86,400,000 ms: a list
     * saved 25 hours ago is fetched again, one saved 2 hours ago is parsed from preferences, and a
     * save time of 0 always forces a download.
     */
    private void loadData() {
        setLoading(true);
        long saveTime = PreferenceHelper.getInstance().getLastUpdateTime();
        // The cached list is reused for one day before it is downloaded again
        if (saveTime == 0 || System.currentTimeMillis() - saveTime > 60 * 60 * 24 * 1000) {
            DownloadHelper.download(DownloadConfig.listUrl, DownloadConfig.listSavePath, true, new ListLoadCallback(this));
        } else {
            String data = PreferenceHelper.getInstance().getDownloadJson();
            downloadBean = (new Gson()).fromJson(data, DownloadBean.class);
            setupRecyclerView();
        }
    }

    /**
     * Stops the spinner and shows the error layout. The null check skips the inflate when the stub
     * is not found, for example after an earlier call has inflated it and it has left the view
     * hierarchy.
     */
    final void inflateStub() {
        setLoading(false);
        ViewStub stub = (ViewStub) findViewById(R.id.error_stub);
        if (stub != null) {
            stub.inflate();
        }
    }

    /**
     * Builds the list in code and adds it to contentLayout. Each call adds one more RecyclerView,
     * so it should run once per loaded catalogue. Spacing values are given in dp and converted to
     * pixels for the current screen density.
     */
    final void setupRecyclerView() {
        setLoading(false);
        this.adapter = new GroupAdapter();
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        this.contentLayout.addView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        int dividerPx = DensityUtil.dp2px(this, 1.0f);
        recyclerView.addItemDecoration(new SpaceDecoration(dividerPx, false, true,
                DensityUtil.dp2px(this, 6.0f), 0));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Both extras come from start(); with no extras the screen shows backgrounds and behaves
        // as source 0.
        this.index = getIntent().getIntExtra("INDEX_KEY", 0);
        this.source = getIntent().getIntExtra("SOURCE_KEY", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setTitle(this.index == 0 ? R.string.backgrounds_title : R.string.stickers_title);
        this.contentLayout = findViewById(R.id.content_layout);
        // The loading indicator is the background of loading_view, so setLoading only starts or
        // stops its animation. Because setLoading uses this drawable, it must not be called before
        // initView.
        this.loadingDrawable = PhotoUtils.createLoadingIndicator(this);
        findViewById(R.id.loading_view).setBackground(this.loadingDrawable);
        this.resultIntent = new Intent();
        loadData();
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            this.loadingDrawable.start();
        } else {
            this.loadingDrawable.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    /**
     * Rebinds every row, so each download button is recomputed against the files now on disk.
     * Before the list exists there is nothing to refresh, and the call does nothing.
     */
    public void refresh() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * This listener is only set on the toolbar navigation icon, so any click here means going
     * back.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the download helper together with the screen.
        DownloadHelper.release();
    }

    /**
     * One row of the group list. Both the whole row and its download button report to the same
     * onClick.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView nameText;
        private TextView countText;
        private ButtonProgressView downloadButton;

        public GroupViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.group_preview);
            this.nameText = itemView.findViewById(R.id.group_name);
            this.countText = itemView.findViewById(R.id.group_count);
            this.downloadButton = itemView.findViewById(R.id.download_button);
            itemView.setOnClickListener(this);
            this.downloadButton.setOnClickListener(this);
        }

        /**
         * Picks the group from the list that index selects and formats its item count. savePath
         * becomes rootPath plus "/Background/" or "/Sticker/" plus the group name, for example
         * rootPath/Sticker/Cats for a sticker group named Cats. The button shows state 2 only when
         * ListUtil finds every item of the group in that folder.
         */
        public void bind(int position) {
            List<DownloadBean.GroupBean.DataListBean> dataListBeans;
            DownloadBean.GroupBean groupBean = null;
            String countStr = null;
            switch (index) {
                case 0:
                    groupBean = downloadBean.getBackgrounds().get(position);
                    countStr = String.format(getString(R.string.background_count),
                            groupBean.getDataList().size());
                    savePath = DownloadHelper.rootPath + "/Background/" + groupBean.getGroup_name();
                    break;
                case 1:
                    groupBean = downloadBean.getStickers().get(position);
                    countStr = String.format(getString(R.string.sticker_count),
                            groupBean.getDataList().size());
                    savePath = DownloadHelper.rootPath + "/Sticker/" + groupBean.getGroup_name();
                    break;
            }
            this.nameText.setText(StringUtil.getDisplayName(MoreActivity.this, groupBean.getGroup_name()));
            this.countText.setText(countStr);

            dataListBeans = groupBean.getDataList();
            this.imageView.setTag(R.id.group_preview, position);
            ImageLoader.loadImage(MoreActivity.this, DownloadConfig.baseUrl + groupBean.getPreview_bg_url(),
                    R.drawable.image_placeholder, this.imageView, R.id.group_preview, position);
            if (ListUtil.isAllDownloaded(dataListBeans, savePath)) {
                this.downloadButton.setState(2);
            } else {
                this.downloadButton.setState(0);
            }
        }

        /**
         * Opens the group's detail view. The dialog receives the shared resultIntent together with
         * index, source and the row position.
         */
        public void showDetailDialog(int position) {
            DetailDialog detailDialog = new DetailDialog(MoreActivity.this, index, source, downloadBean, position, resultIntent);
            detailDialog.show();
        }

        /**
         * Three outcomes. If the download button is in state 2, the group is used. If the button
         * is in any state other than 0 or 2, nothing happens. A tap on the row itself, or on the
         * button in state 0, opens the detail dialog.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            DownloadBean.GroupBean groupBean = null;
            if (v.getId() == R.id.download_button && downloadButton.getState() != 0) {
                if (downloadButton.getState() == 2) {
                    groupBean = index == 0 ? downloadBean.getBackgrounds().get(position) :
                            downloadBean.getStickers().get(position);
                    String current = groupBean.getGroup_name();
                    // For source 0, PictureSelectActivity is started with MODULE_ID 1, so its
                    // collage button is enabled, and the group is passed as OPEN_KEY and
                    // OPEN_GROUP_NAME. For sources 1 to 3 the group name goes back to the caller
                    // as USE_GROUP. Both cases then finish this screen. Any other source returns
                    // early and the screen stays open.
                    switch (source) {
                        case 0:
                            resultIntent.setClass(MoreActivity.this, PictureSelectActivity.class);
                            resultIntent.putExtra("MODULE_ID", 1);
                            resultIntent.putExtra("OPEN_KEY", index);
                            resultIntent.putExtra("OPEN_GROUP_NAME", current);
                            startActivity(resultIntent);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            resultIntent.putExtra("USE_GROUP", current);
                            setResult(Activity.RESULT_OK, resultIntent);
                            break;
                        default:
                            return;
                    }
                    finish();
                }
            } else {
                showDetailDialog(position);
            }
        }
    }

    /**
     * Adapter with a single view type. Its row count follows index: 0 counts backgrounds, 1 counts
     * stickers, and any other value gives 0.
     */
    private class GroupAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;

	public GroupAdapter() {
	    this.inflater = getLayoutInflater();
	}

	@Override
	public int getItemCount() {
	    int count = 0;
	    switch (index) {
		case 0:
		    count = downloadBean.getBackgrounds().size();
		    break;
		case 1:
		    count = downloadBean.getStickers().size();
		    break;
	    }
	    return count;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    bindItem((GroupViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    return createGroupViewHolder(parent, viewType);
	}

	public void bindItem(GroupViewHolder holder, int position) {
	    holder.bind(position);
	}

	/**
	 * Inflates against the parent so the layout params resolve, but with attach set to false
	 * because RecyclerView attaches the row itself.
	 */
	public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
	    return new GroupViewHolder(inflater.inflate(R.layout.item_more_group, parent, false));
	}
    }
}

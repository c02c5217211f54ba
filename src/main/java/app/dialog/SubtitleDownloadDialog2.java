/*
 * Shows a full-screen list of subtitle results and starts the download of the one the user picks.
 * newInstance stores the request, the list and the callback in a ViewModel in the activity's
 * ViewModelStore, and onCreateView reads them back, so the fragment itself takes no arguments.
 * Tapping a row records it as selectedSubtitle and redraws every row's check icon. The download
 * button then opens SubtitleDownloadDialog, reports the choice and passes a downloading string to
 * shareText; with no selection it only shows a toast. When the dialog closes over a
 * VideoPlayActivity that shows subtitles, the player is paused.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.BaseDialogFragment;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.module.video.subtitle.download.SubtitleInfo;
import com.prisario.gallery.module.video.subtitle.download.SubtitleRequest;

import java.util.ArrayList;
import java.util.List;

import subtitle.SubtitleCallback;
import app.gallery.ops.SubtitleConfig;
import player.PlayerController;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;
import share.ShareUtil;
import app.subtitle.SubtitleReporter;
import theme.ThemeConfig;
import theme.ThemeManager;
import app.util.AppHolder;
import app.util.CollectionUtils;
import app.util.ColorUtil;
import app.util.SubtitleUtil;
import util.ToastUtil;
import util.SystemBarUtil;

public class SubtitleDownloadDialog2<T extends BActivity> extends BaseDialogFragment<T> implements View.OnClickListener {
    private SubtitleAdapter adapter;
    private SubtitleCallback callback;
    private SubtitleRequest request;
    /**
     * Row chosen by the user. It stays null until the first row tap, and while it is null the
     * download button only shows a toast.
     */
    private SubtitleInfo selectedSubtitle;
    /**
     * Raw list read from the ViewModel; the adapter casts each element to SubtitleInfo.
     */
    private List subtitles;

    /**
     * Carries the dialog's inputs through the activity's ViewModelStore, so the fragment, created
     * without arguments, can find them in onCreateView.
     */
    public static class SubtitleViewModel extends ViewModel {
        private SubtitleCallback callback;
        private List subtitles;
        private SubtitleRequest request;

        public SubtitleCallback getCallback() {
            return callback;
        }

        public List getSubtitles() {
            return subtitles;
        }

        public SubtitleRequest getRequest() {
            return request;
        }

        public void setCallback(SubtitleCallback subtitleCallback) {
            this.callback = subtitleCallback;
        }

        public void setSubtitles(List list) {
            this.subtitles = list;
        }

        public void setRequest(SubtitleRequest subtitleRequest) {
            this.request = subtitleRequest;
        }
    }

    public static SubtitleDownloadDialog2 newInstance(BActivity bActivity, SubtitleRequest subtitleRequest, ArrayList arrayList, SubtitleCallback subtitleCallback) {
        // Scoped to the activity's store, so onCreateView gets this same instance when it asks
        // through the same activity. A later newInstance call overwrites these inputs.
        SubtitleViewModel subtitleViewModel = (SubtitleViewModel) new ViewModelProvider(bActivity.getViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(bActivity.getApplication())).get(SubtitleViewModel.class);
        subtitleViewModel.setRequest(subtitleRequest);
        subtitleViewModel.setSubtitles(arrayList);
        subtitleViewModel.setCallback(subtitleCallback);
        return new SubtitleDownloadDialog2();
    }

    @Override
    protected final int getDialogWidth(Configuration configuration) {
        // -1 is MATCH_PARENT, so the dialog takes the full width; getDialogHeight returns the same
        // for height.
        return -1;
    }

    @Override
    protected final int getDialogHeight(Configuration configuration) {
        return -1;
    }

    @Override
    public boolean isLightNavigationBar() {
        return true;
    }

    @Override
    protected boolean shouldApplyStyle() {
        return true;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void applyWindowAttributes(WindowManager.LayoutParams layoutParams) {
        if (Build.VERSION.SDK_INT >= 28) {
            // 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, which lets the window extend into
            // the cutout area. The field exists only from API 28.
            layoutParams.layoutInDisplayCutoutMode = 1;
        }
        super.applyWindowAttributes(layoutParams);
    }

    @Override
    protected void configureWindow(Dialog dialog, Window window) {
        // shouldApplyStyle returns true in this class, so the bar colors and background color are
        // applied here.
        if (shouldApplyStyle()) {
            SystemBarUtil.applyWindowStyle(window, getStatusBarColor(), getNavigationBarColor(), isLightStatusBar(), isLightNavigationBar(), getBackgroundColor());
        }
        if (isImmersive()) {
            // Immersive with the navigation bar hidden; not focusable, so the window does not take
            // input focus.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void shareText(Activity activity, String str) {
        ShareUtil.shareText(activity, str);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds2.subtitle_download) {
            // Downloading needs a selected row. The dialog is dismissed first, and the next dialog
            // is shown from the stored activity with the same request and selection.
            if (this.selectedSubtitle != null) {
                dismiss();
                new SubtitleDownloadDialog(this.activity, this.request, this.selectedSubtitle).show();
                SubtitleReporter.report(this.activity, this.request, this.selectedSubtitle, SubtitleConfig.getCurrentConfig(), this.callback);
                // The text comes from this.activity's resources, while the target activity is
                // whichever one AppHolder reports as current.
                shareText(AppHolder.getInstance().getCurrentActivity(), this.activity.getString(ResourceIds3.subtitle_downloading));
                return;
            }
            ToastUtil.show(this.activity, ResourceIds3.subtitle_select_first);
        } else if (view.getId() == ResourceIds2.subtitle_cancel) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(LayoutIds.dialog_subtitle_list, null);
        // Must use the same activity whose store newInstance filled. Otherwise a fresh ViewModel
        // is returned and request, list and callback are all null.
        SubtitleViewModel subtitleViewModel = (SubtitleViewModel) new ViewModelProvider(this.activity.getViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(this.activity.getApplication())).get(SubtitleViewModel.class);
        this.request = subtitleViewModel.getRequest();
        this.subtitles = subtitleViewModel.getSubtitles();
        this.callback = subtitleViewModel.getCallback();
        View container = inflate.findViewById(ResourceIds2.subtitle_container);
        container.setBackground(ThemeManager.getInstance().getTheme().getDialogBackground());
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(ResourceIds2.subtitle_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
        SubtitleAdapter subtitleAdapter = new SubtitleAdapter(layoutInflater);
        this.adapter = subtitleAdapter;
        recyclerView.setAdapter(subtitleAdapter);
        // More than five results: the container gets a fixed height from Dialogs.getDialogWidth()
        // instead of its layout height. For example, six results get the fixed height, while five
        // keep the layout height.
        if (CollectionUtils.size(this.subtitles) > 5) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = Dialogs.getDialogWidth();
            container.setLayoutParams(layoutParams);
        }
        inflate.findViewById(ResourceIds2.subtitle_cancel).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.subtitle_download).setOnClickListener(this);
        // Runs on every dismiss, including the one after a download or cancel tap, and pauses the
        // shared player only when the host is a VideoPlayActivity showing subtitles.
        setDismissListener(dialogInterface -> {
            BActivity activity = this.activity;
            if (activity instanceof VideoPlayActivity && ((VideoPlayActivity) activity).isSubtitleShowing()) {
                PlayerController.getInstance().pause();
            }
        });
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // Fills the screen (-1 is MATCH_PARENT), centers the window (17 is Gravity.CENTER) and
        // lets the content draw behind the system bars.
        window.setLayout(-1, -1);
        window.setGravity(17);
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    @Override
    protected Drawable createBackground() {
        return new ColorDrawable(getBackgroundColor());
    }

    private class SubtitleAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        public SubtitleAdapter(LayoutInflater layoutInflater) {
            this.inflater = layoutInflater;
        }

        @Override
        public int getItemCount() {
            // Counts through CollectionUtils.size, the same measure onCreateView uses for the
            // five-row check.
            return CollectionUtils.size(SubtitleDownloadDialog2.this.subtitles);
        }

        public void bindItem(SubtitleViewHolder subtitleViewHolder, int position) {
            // Casts the raw element, so every element of the list must be a SubtitleInfo.
            subtitleViewHolder.bind((SubtitleInfo) SubtitleDownloadDialog2.this.subtitles.get(position));
        }

        @Override
        public SubtitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new SubtitleViewHolder(this.inflater.inflate(LayoutIds.item_subtitle, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((SubtitleViewHolder) viewHolder, position);
        }
    }

    private class SubtitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iconView;
        private SubtitleInfo info;
        private final TextView titleView;

        public SubtitleViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(ResourceIds2.subtitle_item_title);
            this.iconView = (ImageView) view.findViewById(ResourceIds2.subtitle_item_check);
            view.setOnClickListener(this);
            ThemeConfig themeConfig = ThemeManager.getInstance().getTheme();
            this.titleView.setTextColor(themeConfig.getTextColor());
            ImageViewCompat.setImageTintList(this.iconView, ColorUtil.createStateList(themeConfig.getTextColor(), themeConfig.getSecondaryTextColor()));
        }

        private CharSequence buildTitle(SubtitleInfo subtitleInfo) {
            String title = subtitleInfo.getTitle();
            // The suffix is a space, the language, a comma and the formatted size; for example,
            // title A with language en becomes "A en," followed by the size text.
            String str = " " + subtitleInfo.getLanguage() + "," + Formatter.formatFileSize(this.itemView.getContext(), subtitleInfo.getSize());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title + str);
            // Colors only the suffix, from the end of the title to the end of the text; 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().getTheme().getTextColor()), title.length(), title.length() + str.length(), 33);
            return spannableStringBuilder;
        }

        private void updateSelection() {
            // The check icon is selected when this row's item matches the dialog-wide selection
            // according to SubtitleUtil.isSameSubtitle.
            this.iconView.setSelected(SubtitleUtil.isSameSubtitle(SubtitleDownloadDialog2.this.selectedSubtitle, this.info));
        }

        public void bind(SubtitleInfo subtitleInfo) {
            this.info = subtitleInfo;
            this.titleView.setText(buildTitle(subtitleInfo));
            updateSelection();
        }

        @Override
        public void onClick(View view) {
            SubtitleDownloadDialog2 boxClass = SubtitleDownloadDialog2.this;
            // Tapping the row that is already selected changes nothing.
            if (SubtitleUtil.isSameSubtitle(boxClass.selectedSubtitle, this.info)) {
                return;
            }
            SubtitleDownloadDialog2.this.selectedSubtitle = this.info;
            // Every row is rebound because the previously selected row is not tracked. The payload
            // is not read: onBindViewHolder is only overridden in its two-argument form, which
            // does a full rebind.
            SubtitleDownloadDialog2.this.adapter.notifyItemRangeChanged(0, SubtitleDownloadDialog2.this.adapter.getItemCount(), "updateState");
        }
    }
}

/*
 * A full-screen dialog fragment that starts a subtitle search for a video entity. newInstance
 * stores the entity in the activity-scoped SubtitleViewModel, and onCreateView reads it back from
 * there, so the fragment needs no arguments. The view fills the search name with the file name,
 * shows the selected languages as a clickable span that opens a picker, and links the subtitle
 * source. OK builds a SubtitleRequest and opens a SubtitleDownloadDialog that is handed to
 * SubtitleDownloader. It then clears dismissOnResult, so the dismiss listener resumes playback
 * only when the dialog is closed without starting a search.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.BaseDialogFragment;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.subtitle.download.SubtitleRequest;
import com.lb.country.Language;

import java.io.File;
import java.util.List;

import player.PlayerController;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import share.ShareUtil;

import theme.AppTheme;

import span.ColorClickableSpan;

import subtitle.LanguageRepository;
import subtitle.SubtitleDownloader;

import theme.ThemeManager;

import app.util.AppLog;
import util.InputUtil;
import util.SystemBarUtil;
import util.ToastUtil;

public class SubtitleSearchDialog<T extends BActivity> extends BaseDialogFragment<T> implements View.OnClickListener {
    private EditText nameInput;
    /**
     * Raw list of Language objects, set by showLanguages and passed unchanged into the request.
     */
    private List languages;
    private ImageEntity entity;
    private TextView languageText, linkText;
    /**
     * Cleared only when a search starts, which stops the dismiss listener from resuming playback.
     */
    private boolean dismissOnResult = true;

    /**
     * Builds "label: name1,name2" and puts one clickable span over everything after the label, so
     * a tap on any language name reaches this dialog's onClick. With an empty list only the label
     * is shown.
     */
    private void showLanguages(List languages) {
        String title = activity.getResources().getString(ResourceIds3.subtitleLanguageLabel) + ": ";
        StringBuilder sb = new StringBuilder(title);
        int start = sb.length();
        this.languages = languages;
        for (int i = 0; i < this.languages.size(); i++) {
            sb.append(((Language) this.languages.get(i)).getName());
            if (i != this.languages.size() - 1) {
                sb.append(",");
            }
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
        ColorClickableSpan clickableSpan = new ColorClickableSpan(ThemeManager.getInstance().getTheme().getAccentColor());
        clickableSpan.setOnClickListener(this);
        ssb.setSpan(clickableSpan, start, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        languageText.setText(ssb);
    }

    /**
     * The entity is kept in the activity's ViewModelStore; the returned fragment carries no
     * arguments and finds the entity in onCreateView through the same provider.
     */
    public static SubtitleSearchDialog newInstance(BActivity activity, ImageEntity entity) {
        SubtitleViewModel viewModel = new ViewModelProvider(activity.getViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(SubtitleViewModel.class);
        viewModel.setEntity(entity);
        return new SubtitleSearchDialog();
    }

    private CharSequence buildSourceText() {
        String source = activity.getResources().getString(ResourceIds3.subtitleSourceFormat, "www.opensubtitles.org");
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        ColorClickableSpan clickableSpan = new ColorClickableSpan(ThemeManager.getInstance().getTheme().getAccentColor());
        clickableSpan.setOnClickListener(this);
        int indexOf = source.indexOf("www.opensubtitles.org");
        // The span covers 21 characters, the length of the host text searched for above; if the
        // formatted string does not contain it, the span starts at 0 instead.
        ssb.setSpan(clickableSpan, indexOf >= 0 ? indexOf : 0, (indexOf >= 0 ? indexOf : 0) + 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    @Override
    protected final int getDialogWidth(Configuration newConfig) {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected final int getDialogHeight(Configuration newConfig) {
        return WindowManager.LayoutParams.MATCH_PARENT;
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
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected void applyWindowAttributes(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= 28) {
            // 1 is the short-edges cutout mode, which lets the window extend into the display
            // cutout.
            params.layoutInDisplayCutoutMode = 1;
        }
        super.applyWindowAttributes(params);
    }

    @Override
    protected void configureWindow(Dialog dialog, Window window) {
        if (shouldApplyStyle()) {
            SystemBarUtil.applyWindowStyle(window, getStatusBarColor(), getNavigationBarColor(), isLightStatusBar(), isLightNavigationBar(), getBackgroundColor());
        }
        if (isImmersive()) {
            // hide the navigation bar in immersive mode and keep the window unfocusable
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void shareText(Activity activity, String content) {
        ShareUtil.shareText(activity, content);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ResourceIds2.subtitleSearchOk) {
            String name = InputUtil.getText(nameInput, true);
            // An empty name only shows a toast and leaves the dialog open.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(activity, ResourceIds3.subtitleNameEmpty);
            } else {
                // The request carries the entity, the languages last set by showLanguages and the
                // typed keyword.
                SubtitleRequest info = new SubtitleRequest().setEntity(entity).setLanguages(languages).setKeyword(name).setClientId("YOUR_CLIENT_ID");
                // The download dialog is shown first and then given to the downloader as its
                // target.
                SubtitleDownloadDialog dialog = new SubtitleDownloadDialog(activity, info, null);
                dialog.show();
                SubtitleDownloader.download(activity, info, dialog);
                shareText(activity, activity.getString(ResourceIds3.subtitleSearchTip));
                // Must be cleared before dismiss(), so the dismiss listener sees false and skips
                // resuming playback.
                dismissOnResult = false;
                dismiss();
            }
        } else if (view.getId() == ResourceIds2.subtitleSearchCancel) {
            dismiss();
        } else if (view.getId() == ResourceIds2.subtitleLanguages) {
            // The picker calls showLanguages with the new selection, which rebuilds the label and
            // replaces the stored list.
            Dialogs.showPickerDialog(activity, this::showLanguages);
        } else if (view.getId() == ResourceIds2.subtitleSource) {
            linkText.setText(linkText.getText());
            Uri url = Uri.parse("https://www.opensubtitles.org");
            Intent intent = new Intent("android.intent.action.VIEW", url);
            // Passes this app's package as the browser application id.
            intent.putExtra("com.android.browser.application_id", activity.getPackageName());
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                if (AppLog.enabled) {
                    AppLog.log("Exception", e.toString());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same store and factory as newInstance, so this returns the instance that
        // received the entity.
        SubtitleViewModel viewModel = new ViewModelProvider(activity.getViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(SubtitleViewModel.class);
        entity = viewModel.getEntity();
        View view = LayoutInflater.from(activity).inflate(LayoutIds.dialogSubtitleSearch, null);

        linkText = view.findViewById(ResourceIds2.subtitleSource);
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        linkText.setText(buildSourceText());

        View topBar = view.findViewById(ResourceIds2.subtitleTitleBar);
        Drawable background = new ColorDrawable(ThemeManager.getInstance().getTheme().getPrimaryColor());
        topBar.setBackground(background);
        languageText = view.findViewById(ResourceIds2.subtitleLanguages);
        languageText.setMovementMethod(LinkMovementMethod.getInstance());
        nameInput = view.findViewById(ResourceIds2.subtitleName);
        InputUtil.setMaxLength(nameInput, 80);
        // The field starts with the file name, extension included, taken from the entity's path.
        nameInput.setText(new File(entity.getPath()).getName());
        if (ThemeManager.getInstance().getTheme().isDark()) {
            nameInput.setHighlightColor(nameInput.getResources().getColor(ColorIds.highlightDark));
        } else {
            nameInput.setHighlightColor(nameInput.getResources().getColor(ColorIds.highlightLight));
        }
        view.findViewById(ResourceIds2.subtitleSearchCancel).setOnClickListener(this);
        view.findViewById(ResourceIds2.subtitleSearchOk).setOnClickListener(this);


        // Starts from the saved language selection, so the languages field is filled before any OK
        // tap.
        showLanguages(LanguageRepository.getSelectedLanguages());
        // resume playback on dismiss unless a search was started
        setDismissListener(dialog -> {
            // Resumes only when the host is the video player and it reports wasPlaying.
            if (dismissOnResult && activity instanceof VideoPlayActivity && ((VideoPlayActivity) activity).wasPlaying()) {
                PlayerController.getInstance().resume();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // -1 is MATCH_PARENT for both width and height, the same as getDialogWidth and
            // getDialogHeight.
            window.setLayout(-1, -1);
            window.setGravity(Gravity.CENTER);
            // Lets the window draw behind the system bars instead of being inset by them.
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }
    }

    @Override
    protected Drawable createBackground() {
        return new ColorDrawable(getBackgroundColor());
    }

    /**
     * Carries the entity from newInstance to onCreateView and lives as long as the activity's
     * ViewModelStore.
     */
    public static class SubtitleViewModel extends ViewModel {
        private ImageEntity entity;

        public ImageEntity getEntity() {
            return entity;
        }

        public void setEntity(ImageEntity entity) {
            this.entity = entity;
        }
    }

}

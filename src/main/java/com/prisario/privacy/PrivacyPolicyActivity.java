/*
 * Builds its whole layout in code: a vertical column of toolbar, optional divider, thin horizontal
 * progress bar and a web view that fills the rest, each coloured from the config when the config
 * gives a colour. start stores the config in a static field before launching, and onCreate reads
 * it back, so start is how the screen must be opened. The web view's progress callback drives the
 * bar, which hides at 100.
 */
package com.prisario.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.InputStream;
import java.util.Locale;

import policy.PolicyConfig;

/**
 * Shows a policy or terms page in a web view under a toolbar with its title. The page and colours
 * come from the PolicyConfig given to start; a bundled asset page wins over the URL when present,
 * and Chinese locales get the Chinese variants.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    /** The config for the screen being opened; a config can't travel in an Intent. */
    private static PolicyConfig pendingConfig;

    private PolicyConfig config;

    public static void start(Context context, PolicyConfig config) {
        pendingConfig = config;
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config comes from the static field. After the process is recreated the field is
        // null, and the screen closes instead of showing an empty page.
        config = pendingConfig;
        if (config == null) {
            finish();
            return;
        }
        // The sizes below are dp times density, so the toolbar's 56 becomes 168 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (config.getBackground() != null) {
            root.setBackground(config.getBackground());
        }
        if (config.getStatusBarColor() != null) {
            getWindow().setStatusBarColor(config.getStatusBarColor());
        }

        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(config.getTitle());
        if (config.getTitleColor() != null) {
            toolbar.setTitleTextColor(config.getTitleColor());
        }
        if (config.getToolbarBackground() != null) {
            toolbar.setBackground(config.getToolbarBackground());
        }
        // This is the AppCompat back arrow. It is tinted with the secondary text colour when one
        // is given, and its only action is closing the screen.
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        if (config.getSecondaryTextColor() != null && toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setTint(config.getSecondaryTextColor());
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * density)));

        if (config.getDividerColor() != null) {
            View divider = new View(this);
            divider.setBackground(new ColorDrawable(config.getDividerColor()));
            // The height is at least 1 px, so the divider does not vanish on a density below 1.
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        }

        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        if (config.getAccentColor() != null) {
            progressBar.setProgressTintList(ColorStateList.valueOf(config.getAccentColor()));
        }
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * density)));

        WebView webView = new WebView(this);
        // A transparent web view lets the root's configured background show through until the page
        // paints its own.
        webView.setBackgroundColor(0);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // setForceDark exists from API 29 on, so older devices keep the page's own colours.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            webView.getSettings().setForceDark(config.isNightMode() ? android.webkit.WebSettings.FORCE_DARK_ON : android.webkit.WebSettings.FORCE_DARK_OFF);
        }
        // Height 0 with weight 1 gives the web view all the space left under the bars.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // Any Chinese language code matches, whatever the country or script.
        boolean chinese = Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
        String asset = config.getAssetFile(chinese);
        // A configured asset that is missing falls back to the URL. With neither, nothing is
        // loaded and the page stays blank.
        String page = asset != null && hasAsset(asset) ? "file:///android_asset/" + asset : config.getUrl(chinese);
        if (page != null) {
            webView.loadUrl(page);
        }
    }

    private boolean hasAsset(String name) {
        // Opening the asset is the existence test. Any failure counts as absent, and
        // try-with-resources closes the stream at once.
        try (InputStream ignored = getAssets().open(name)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

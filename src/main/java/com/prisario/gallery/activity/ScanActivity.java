/*
 * Runs a media scan behind a radar animation and a live count. The launchers set a "data_type"
 * extra that initData reads, defaulting to 0. initView branches on it (1, 2 or anything else) to
 * pick the scanner and texts, then runs this activity on the background executor, where run()
 * loads media from MediaDbManager and starts the scanner with this activity as listener. Scanner
 * callbacks are posted to the UI thread and skipped once the activity is destroyed. A result for
 * any type but 2 opens ScanResultActivity; for type 2, only an empty result is handled here.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.database.MediaDbManager;
import app.dialog.Dialogs;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.gallery.ops.AppState;
import app.gallery.ops.PrivacyHelper;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.RadarView;
import com.lb.library.AndroidUtil;

import java.util.List;

import scanner.AlternateScanner;
import scanner.ModeScanner;
import scanner.Scanner;
import scanner.ScannerDefault;

import executor.BackgroundExecutor;

public class ScanActivity extends BaseActivity implements Runnable, Scanner.ScanListener {
    private RadarView radarView;
    private TextView countText;
    private TextView titleText;
    private TextView subtitleText;
    private Scanner scanner;
    private int dataType; // value of the "data_type" extra: 1, 2 or other

    // Start a scan with data type 1
    public static void startScanMode(BaseActivity activity) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("data_type", 1);
        activity.startActivity(intent);
    }

    // Start a scan with data type 0
    public static void startScanDefault(BaseActivity activity) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("data_type", 0);
        activity.startActivity(intent);
    }

    @Override
    public void onProgressChanged(int progress) {
        // Wrapped in runOnUiThread so the label is only touched on the UI thread.
        runOnUiThread(() -> countText.setText(getString(StringIds.scanProgressFormat, progress)));
    }

    // Initialize UI and set up scanner based on data type
    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        CustomToolbarLayout toolbar = (CustomToolbarLayout) findViewById(ViewIds.toolbarLayout);
        titleText = (TextView) findViewById(ViewIds.scanTitle);
        subtitleText = (TextView) findViewById(ViewIds.scanSubtitle);

        if (dataType == 1) {
            scanner = new ModeScanner();
            toolbar.setup(this, StringIds.scanModeTitle);
            titleText.setText(StringIds.scanModeHeading);
            subtitleText.setText(StringIds.scanModeSubheading);
        } else if (dataType == 2) {
            scanner = new AlternateScanner();
            toolbar.setup(this, StringIds.scanAlternateTitle);
            titleText.setText(StringIds.scanAlternateHeading);
            subtitleText.setText(StringIds.scanAlternateSubheading);
        } else {
            // Any type other than 1 or 2, including the default 0, keeps the layout's own heading
            // and subheading.
            scanner = new ScannerDefault();
            toolbar.setup(this, StringIds.scanDefaultTitle);
        }

        countText = (TextView) findViewById(ViewIds.scanCount);
        // The count starts at "0" until the first scan update.
        countText.setText("0");
        radarView = (RadarView) findViewById(ViewIds.radarView);
        radarView.start();
        // Start background scanning task
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layoutScan;
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        // Get data type from intent
        dataType = getIntent().getIntExtra("data_type", 0);
        return super.initData(savedInstanceState);
    }

    // Stop scanner and radar when activity finishes
    @Override
    public void finish() {
        // Stops both here and again in onDestroy, so stop() can run twice for one screen.
        scanner.stop();
        radarView.stop();
        super.finish();
    }

    @Override
    public void onScanResult(Object result) {
        runOnUiThread(() -> {
            // The post may run after the screen is gone, so a destroyed activity is skipped.
            if (!isDestroyed()) {
                if (dataType == 2) {
                    // Empty result: stop the radar and show a dialog that closes the screen
                    if (((List) result).isEmpty()) {
                        if (radarView != null) radarView.stop();
                        Dialogs.showInputDialog(this, getString(StringIds.scanAlternateEmptyTitle),
                                getString(StringIds.scanAlternateEmptyMessage), false, true,
                                view -> finish());
                    }
                } else {
                    // Start result activity and end current activity
                    ScanResultActivity.start(this, (List) result, dataType);
                    AndroidUtil.end(this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While PrivacyHelper reports a lock, back is ignored entirely.
        if (PrivacyHelper.isLocked()) {
            return;
        }

        String message;
        if (dataType == 1) {
            message = getString(StringIds.scanModeExitMessage);
        } else if (dataType == 2) {
            message = getString(StringIds.scanAlternateExitMessage);
        } else {
            message = getString(StringIds.scanDefaultExitMessage);
        }

        // Confirming goes through finish(), which stops the scanner and radar.
        Dialogs.showInputDialog(this, getString(StringIds.scanExitTitle), message, true, false, view -> finish());
    }

    @Override
    protected void onDestroy() {
        scanner.stop();
        radarView.stop();
        super.onDestroy();
    }

    @Override
    public void run() {
        // Get media list based on data type
        int mediaType = dataType == 1 ? AppState.videoType : AppState.imageType;
        List mediaList = MediaDbManager.getInstance().getSimilarImages(mediaType);
        // Starts on this executor thread; progress and results come back through this activity's
        // listener methods.
        scanner.start(this, mediaList, this);
    }

    // Called on scan progress update
    @Override
    public void onScanUpdate(int scanned, int total) {
        runOnUiThread(() -> {
            if (!isDestroyed()) {
                countText.setText(String.valueOf(scanned));
                // Once scanned reaches total, the headings switch to done texts: type 1 has its
                // own pair and all other types share one, e.g. 120 of 120 scanned under type 0
                // shows the shared done texts.
                if (total == scanned) {
                    if (dataType == 1) {
                        titleText.setText(StringIds.scanModeDoneHeading);
                        subtitleText.setText(StringIds.scanModeDoneSubheading);
                    } else {
                        titleText.setText(StringIds.scanDoneHeading);
                        subtitleText.setText(StringIds.scanDoneSubheading);
                    }
                }
            }
        });
    }
}

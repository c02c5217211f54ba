/*
 * Shows a scanning screen for similar photos: onViewCreated starts the radar animation, sets the
 * message to "0" and runs scanTask on BackgroundExecutor. ScanState.idle is false while the screen
 * exists and is set back to true in onDestroy, where the radar also stops. scanTask is built from
 * ScanRunnable when the activity is constructed.
 */
package com.prisario.gallery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.util.ScanState;
import executor.BackgroundExecutor;
import com.prisario.gallery.view.RadarView;

import media.gallery.videomaker.slideshow.R;

public class SimilarPhotoScanActivity extends BaseActivity {
    private RadarView radarView;
    TextView scanningText;
    TextView scanningInfoText;
    TextView messageText;
    /**
     * Created along with the activity and run once from onViewCreated.
     */
    Runnable scanTask = new ScanRunnable(this);

    @Override
    protected void onViewCreated(View view, Bundle bundle) {
        statusBarHelper.apply(view.findViewById(R.id.action_bar_margin_top));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new ScanBackListener(this));
        // Cleared before the scan starts; onDestroy sets it back to true.
        ScanState.idle = false;
        this.scanningText = (TextView) findViewById(R.id.scanning);
        this.scanningInfoText = (TextView) findViewById(R.id.scanning_info);
        this.messageText = (TextView) findViewById(R.id.similarphoto_message);
        this.messageText.setText("0");
        this.radarView = (RadarView) findViewById(R.id.similarphoto_radarview);
        this.radarView.startScan();
        BackgroundExecutor.getExecutor().execute(this.scanTask);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_similar_photo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScanState.idle = true;
        this.radarView.stopScan();
    }
}

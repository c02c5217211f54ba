/*
 * Lets the user pick images for a collage or a stitched picture through one RecyclerView that
 * switches between an album list and a four-column image grid. The CollageSelection built from the
 * limit extra holds the picks in order and is shared with the image adapter, which draws the
 * checks. Albums and images load on the background executor and are posted back to the main
 * thread. Next sends the picks to GridCollageActivity or to a StitchTask, depending on the collage
 * extra.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gallery.adapter.CollageGroupAdapter;
import app.gallery.adapter.CollageImageAdapter;
import app.gallery.ops.AppState;
import app.util.MainHandler;
import executor.BackgroundExecutor;
import gallery.album.AlbumListHelper;
import gallery.album.CollageSelection;

/**
 * Picks images for a collage or a stitched picture: the albums first, then one album's images,
 * where each add puts the image into the selection (up to "limit", 9 by default). Back returns to
 * the albums; Next in the toolbar goes on with the picks.
 */
public class CollageSelectActivity extends AppCompatActivity {
    public static final String EXTRA_LIMIT = "limit";
    public static final String EXTRA_IMAGES = "images";
    /** Set for a collage: the picks then go on to the collage editor; otherwise they are stitched. */
    public static final String EXTRA_COLLAGE = "collage";

    private CollageSelection selection;
    private RecyclerView recyclerView;
    private CollageGroupAdapter groupAdapter;
    private CollageImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Images passed in go through the same add as the user's taps, so they obey the same limit
        // and rules.
        selection = new CollageSelection(getIntent().getIntExtra(EXTRA_LIMIT, 9));
        List<ImageEntity> picked = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        if (picked != null) {
            for (ImageEntity image : picked) {
                selection.add(image);
            }
        }
        setContentView(R.layout.activity_collage_select);
        Toolbar toolbar = findViewById(R.id.collage_select_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getBooleanExtra(EXTRA_COLLAGE, false) ? R.string.dlg_collage_option : R.string.dlg_stitch_option);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        recyclerView = findViewById(R.id.collage_select_list);
        groupAdapter = new CollageGroupAdapter(this);
        imageAdapter = new CollageImageAdapter(this, selection);
        showGroups();
        BackgroundExecutor.getExecutor().execute(() -> {
            // Loaded off the main thread; the adapter is only touched on the main thread, through
            // MainHandler.
            List albums = AlbumListHelper.getMediaAlbums(this);
            MainHandler.getInstance().post(() -> groupAdapter.setItems(albums));
        });
    }

    /** Opens the picker for a collage of up to 9 images, with images already picked. */
    public static void openCollage(Activity activity, List<ImageEntity> images) {
        open(activity, images, 9, true);
    }

    /** Opens the picker for a stitched picture of up to 18 images, with images already picked. */
    public static void openStitch(Activity activity, List<ImageEntity> images) {
        open(activity, images, 18, false);
    }

    private static void open(Activity activity, List<ImageEntity> images, int limit, boolean collage) {
        Intent intent = new Intent(activity, CollageSelectActivity.class);
        intent.putExtra(EXTRA_LIMIT, limit);
        intent.putExtra(EXTRA_COLLAGE, collage);
        // Copied into an ArrayList because putParcelableArrayListExtra takes only that type; a
        // null list would throw here.
        intent.putParcelableArrayListExtra(EXTRA_IMAGES, new ArrayList<>(images));
        activity.startActivity(intent);
    }

    private void showGroups() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(groupAdapter);
    }

    /** Shows the images of group. */
    public void openGroup(GroupEntity group) {
        // Each open builds a fresh grid manager and showGroups swaps back to a linear one, while
        // onBackPressed tells the two modes apart by which adapter is set.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(imageAdapter);
        // Cleared first, so the previous album's images do not show while the new ones load.
        imageAdapter.setItems(null);
        BackgroundExecutor.getExecutor().execute(() -> {
            List images = AlbumListHelper.getSortedAlbumImages(group, AppState.imageMediaType);
            MainHandler.getInstance().post(() -> imageAdapter.setItems(images));
        });
    }

    /** Adds the image at position of images to the selection. */
    public void addImage(List images, int position) {
        // A negative position, such as RecyclerView.NO_POSITION, is ignored, and the checks are
        // redrawn only when the selection reports that the image was added.
        if (position >= 0 && selection.add((ImageEntity) images.get(position))) {
            imageAdapter.refreshChecks();
        }
    }

    /** Opens image in a viewer. */
    public void previewImage(ImageEntity image) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for this package; getUriForFile throws
        // IllegalArgumentException for a path outside that provider's configured roots.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                new File(image.getPath())), "image/*");
        // Lets the viewer read the content URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.collage_next, Menu.NONE, R.string.collage_next)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.collage_next) {
            if (getIntent().getBooleanExtra(EXTRA_COLLAGE, false)) {
                openEditor();
            } else {
                stitch();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Hands the picked images to the collage editor as PHOTO_DATUM, in picking order. */
    public void openEditor() {
        // With nothing picked, Next does nothing and the screen stays open.
        if (selection.getSelectedImages().isEmpty()) {
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        for (ImageEntity image : selection.getSelectedImages()) {
            photos.add(new Photo(image.getPath()));
        }
        Intent intent = new Intent(this, GridCollageActivity.class);
        intent.putParcelableArrayListExtra("PHOTO_DATUM", photos);
        startActivity(intent);
        // The picker closes, so back from the editor does not return to it.
        finish();
    }

    /** Stitches the picked images, in picking order, into one picture in the Collages album. */
    private void stitch() {
        if (selection.getSelectedImages().isEmpty()) {
            return;
        }
        List<String> paths = new ArrayList<>();
        for (ImageEntity image : selection.getSelectedImages()) {
            paths.add(image.getPath());
        }
        // Only the paths go to the background task, kept in the selection's order.
        BackgroundExecutor.getExecutor().execute(new StitchTask(this, paths));
    }

    @Override
    public void onBackPressed() {
        // In the image grid, back returns to the album list instead of leaving the screen.
        if (recyclerView.getAdapter() == imageAdapter) {
            showGroups();
        } else {
            super.onBackPressed();
        }
    }
}

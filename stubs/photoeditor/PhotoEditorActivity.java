package photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.gallery.module.edit.PhotoEditSaveDelegate;
import com.prisario.gallery.util.DataHolder;
import com.prisario.photoeditor.manager.params.EditorParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.editor.EditorLauncher;
import app.gallery.ops.FileUtils;
import executor.BackgroundExecutor;
import media.gallery.videomaker.slideshow.R;
import util.ToastUtil;

/**
 * Stands in for the photo-editor library, which is not part of this project: a plain screen that
 * shows the photo of the EditorParams that EditorLauncher handed over, with no editing tools.
 * Save writes the (unchanged) picture as a new JPEG in the output folder, tells the save listener
 * and closes with RESULT_OK; Share saves first if needed and hands the copy to the share delegate.
 */
public class PhotoEditorActivity extends Activity {
    private EditorParams params;
    private Bitmap bitmap;
    private String savedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (EditorParams) DataHolder.get(EditorLauncher.KEY_PARAMS, false);
        if (params == null || params.getImageEntity() == null
                || (bitmap = BitmapFactory.decodeFile(params.getImageEntity().getPath())) == null) {
            ToastUtil.show(this, R.string.editNotSupported);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setId(R.id.save);
        save.setText(R.string.editor_save);
        save.setOnClickListener(v -> save(true));
        layout.addView(save);
        Button share = new Button(this);
        share.setId(R.id.share);
        share.setText(R.string.share);
        share.setOnClickListener(v -> save(false));
        layout.addView(share);
        setContentView(layout);
    }

    /** Writes the copy once (off the main thread), then closes the editor or shares the copy. */
    private void save(boolean close) {
        if (savedPath != null) {
            done(close);
            return;
        }
        File source = new File(params.getImageEntity().getPath());
        String dir = params.getOutputDir() != null ? params.getOutputDir() : source.getParent();
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String target = FileUtils.buildUniquePath(new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_edit.jpg").getPath());
        BackgroundExecutor.getExecutor().execute(() -> {
            boolean written = write(target);
            runOnUiThread(() -> {
                if (!written) {
                    ToastUtil.show(this, R.string.actionFailed);
                    return;
                }
                savedPath = target;
                PhotoEditSaveDelegate listener = params.getPhotoSaveListener();
                if (listener != null) {
                    listener.onPhotoSaved(this, savedPath);
                }
                done(close);
            });
        });
    }

    private boolean write(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    private void done(boolean close) {
        if (close) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(savedPath))));
            finish();
        } else if (params.getGoShareDelegate() != null) {
            params.getGoShareDelegate().goShare(this, savedPath);
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            DataHolder.remove(EditorLauncher.KEY_PARAMS);
        }
        super.onDestroy();
    }
}

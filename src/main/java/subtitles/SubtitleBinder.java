/*
 * Looks up and parses a video's subtitle off the main thread and hands the result back as an event
 * on the main thread. bind clears the view first, then a background task runs find and
 * Subtitle.read. The event carries the entity so receivers know which video it belongs to.
 */
package subtitles;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.subtitle.SubtitleView;

import java.io.File;

import app.util.MainHandler;
import event.EventBus;
import executor.BackgroundExecutor;
import subtitleevent.SubtitleLoadEvent;

/**
 * Finds and reads the subtitle of a video for the player's subtitle view: the file saved for the
 * entity, else a .srt file of the same name beside the video. The result is posted as a
 * SubtitleLoadEvent on the main thread.
 */
public final class SubtitleBinder {

    private SubtitleBinder() {
    }

    public static void bind(ImageEntity entity, SubtitleView view) {
        // The view drops the previous video's lines at once and waits for this entity's.
        view.setSubtitle(entity, null);
        // With no entity or path the view stays cleared and no event is posted.
        if (entity == null || entity.getPath() == null) {
            return;
        }
        BackgroundExecutor.getExecutor().execute(() -> {
            File file = find(entity);
            Subtitle subtitle = file == null ? null : Subtitle.read(file);
            MainHandler.getInstance().post(() -> EventBus.getInstance().post(new SubtitleLoadEvent(entity, subtitle)));
        });
    }

    private static File find(ImageEntity entity) {
        // The saved subtitle path wins only when it names an existing regular file.
        if (entity.getSubtitle() != null && new File(entity.getSubtitle()).isFile()) {
            return new File(entity.getSubtitle());
        }
        String path = entity.getPath();
        int dot = path.lastIndexOf('.');
        // The extension is cut only if the last dot follows the last slash: "/d/v.mp4" gives
        // "/d/v.srt", while "/a.b/video" gives "/a.b/video.srt".
        File sibling = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".srt");
        return sibling.isFile() ? sibling : null;
    }
}

/*
 * Each result comes back with the request that started it, so a listener can tell which search or
 * download it belongs to.
 */
package subtitle;

import com.prisario.gallery.module.video.subtitle.download.SubtitleInfo;
import com.prisario.gallery.module.video.subtitle.download.SubtitleRequest;

import java.util.ArrayList;

/**
 * Told on the main thread when a subtitle search has its results and when a download has ended
 * (path null on failure).
 */
public interface SubtitleCallback {

    void onSubtitlesFound(SubtitleRequest request, ArrayList<SubtitleInfo> subtitles);

    void onSubtitleDownloaded(SubtitleRequest request, SubtitleInfo info, String path);
}

/*
 * An immutable carrier whose request, subtitle info and file path are set once in the constructor
 * and read only through the getters.
 */
package subtitle;

import com.prisario.gallery.module.video.subtitle.download.SubtitleInfo;
import com.prisario.gallery.module.video.subtitle.download.SubtitleRequest;

/**
 * Posted on the event bus once a subtitle file has been downloaded for a video.
 */
public class SubtitleDownloadEvent {

    private final SubtitleRequest request;
    private final SubtitleInfo info;
    /**
     * The path of the downloaded subtitle file.
     */
    private final String path;

    public SubtitleDownloadEvent(SubtitleRequest request, SubtitleInfo info, String path) {
        this.request = request;
        this.info = info;
        this.path = path;
    }

    public SubtitleRequest getRequest() {
        return request;
    }

    public SubtitleInfo getInfo() {
        return info;
    }

    public String getPath() {
        return path;
    }
}

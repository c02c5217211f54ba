/*
 * A builder-style holder for the parts the app gives the gallery module. Each setter stores its
 * value and returns this, so calls can be chained, and any part never set stays null. Only the
 * media source has a getter, so it is the only part that can be read back.
 */
package moduleconfig;

import android.content.Context;

import java.util.function.Supplier;

import helper.FileOperator;
import helper.ImageOpener;
import helper.ShareHandler;
import loader.AppImageLoader;
import module.MediaSource;

/**
 * The parts the app hands the gallery module, set in a chain.
 */
public class ModuleConfig {

    /**
     * Supplies a context when asked rather than holding one.
     */
    private Supplier<Context> contextSupplier;
    private ImageOpener imageOpener;
    private ShareHandler shareHandler;
    private FileOperator fileOperator;
    private AppImageLoader imageLoader;
    private MediaSource mediaSource;

    public ModuleConfig setContextSupplier(Supplier<Context> contextSupplier) {
        this.contextSupplier = contextSupplier;
        return this;
    }

    public ModuleConfig setImageOpener(ImageOpener imageOpener) {
        this.imageOpener = imageOpener;
        return this;
    }

    public ModuleConfig setShareHandler(ShareHandler shareHandler) {
        this.shareHandler = shareHandler;
        return this;
    }

    public ModuleConfig setFileOperator(FileOperator fileOperator) {
        this.fileOperator = fileOperator;
        return this;
    }

    public ModuleConfig setImageLoader(AppImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ModuleConfig setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        return this;
    }

    /**
     * Null until setMediaSource has been called.
     */
    public MediaSource getMediaSource() {
        return mediaSource;
    }
}

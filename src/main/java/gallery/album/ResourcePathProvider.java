/*
 * Tells the editor where each asset catalogue lives. Local-only resources get one relative path
 * under gallerymanager/. Downloadable ones get six values: the local path, the same path on a
 * primary and an alternate base URL, and the matching version file at the same three places.
 * isTest moves the primary base to its test/ subfolder and is also passed to UrlHelper for the
 * alternate base.
 */
package gallery.album;

import util.FileUtil;

import editor.ResourceProvider;
import editor.ResourceSource;

import net.UrlHelper;

public class ResourcePathProvider implements ResourceProvider {
    @Override
    public ResourceSource getCollage() {
        return new ResourceSource("gallerymanager/collage.json");
    }

    @Override
    public ResourceSource getColors() {
        return new ResourceSource("gallerymanager/colors.xml");
    }

    @Override
    public ResourceSource getLocalSticker() {
        return new ResourceSource("gallerymanager/local_sticker_new.json");
    }

    @Override
    public ResourceSource getFreestyle() {
        return new ResourceSource("gallerymanager/freestyle.json");
    }

    @Override
    public ResourceSource getMosaic() {
        return new ResourceSource("gallerymanager/mosaic.xml");
    }

    @Override
    public ResourceSource getFrame(boolean isTest) {
        // Argument order, the same for each six-value source here: the local data file, its
        // primary URL and its alternate URL, then the version file's local path, primary URL and
        // alternate URL.
        return new ResourceSource("gallerymanager/frame_make.json", getBaseUrl(isTest) + "gallerymanager/frame_make.json", getAltBaseUrl(isTest) + "gallerymanager/frame_make.json", "gallerymanager/frame_version_make.json", getBaseUrl(isTest) + "gallerymanager/frame_version_make.json", getAltBaseUrl(isTest) + "gallerymanager/frame_version_make.json");
    }

    @Override
    public ResourceSource getBackground(boolean isTest) {
        return new ResourceSource("gallerymanager/bg_make.json", getBaseUrl(isTest) + "gallerymanager/bg_make.json", getAltBaseUrl(isTest) + "gallerymanager/bg_make.json", "gallerymanager/bg_version_make.json", getBaseUrl(isTest) + "gallerymanager/bg_version_make.json", getAltBaseUrl(isTest) + "gallerymanager/bg_version_make.json");
    }

    @Override
    public ResourceSource getTemplate(boolean isTest) {
        return new ResourceSource("gallerymanager/template_new_make.json", getBaseUrl(isTest) + "gallerymanager/template_new_make.json", getAltBaseUrl(isTest) + "gallerymanager/template_new_make.json", "gallerymanager/template_new_version_make.json", getBaseUrl(isTest) + "gallerymanager/template_new_version_make.json", getAltBaseUrl(isTest) + "gallerymanager/template_new_version_make.json");
    }

    @Override
    public ResourceSource getCutoutBackground() {
        return new ResourceSource("gallerymanager/cutout_bg.xml");
    }

    @Override
    public ResourceSource getMirror() {
        return new ResourceSource("gallerymanager/mirror.xml");
    }

    @Override
    public ResourceSource getDecorate(boolean isTest) {
        return new ResourceSource("gallerymanager/decorate.json", getBaseUrl(isTest) + "gallerymanager/decorate.json", getAltBaseUrl(isTest) + "gallerymanager/decorate.json", "gallerymanager/decorate_version.json", getBaseUrl(isTest) + "gallerymanager/decorate_version.json", getAltBaseUrl(isTest) + "gallerymanager/decorate_version.json");
    }

    @Override
    public ResourceSource getFont(boolean isTest) {
        return new ResourceSource("gallerymanager/font_make.json", getBaseUrl(isTest) + "gallerymanager/font_make.json", getAltBaseUrl(isTest) + "gallerymanager/font_make.json", "gallerymanager/font_version_make.json", getBaseUrl(isTest) + "gallerymanager/font_version_make.json", getAltBaseUrl(isTest) + "gallerymanager/font_version_make.json");
    }

    @Override
    public ResourceSource getDraw() {
        return new ResourceSource("gallerymanager/draw.xml");
    }

    @Override
    public ResourceSource getFitBorder() {
        return new ResourceSource("gallerymanager/fit_border.xml");
    }

    @Override
    public ResourceSource getSticker(boolean isTest) {
        return new ResourceSource("gallerymanager/sticker_make.json", getBaseUrl(isTest) + "gallerymanager/sticker_make.json", getAltBaseUrl(isTest) + "gallerymanager/sticker_make.json", "gallerymanager/sticker_version_make.json", getBaseUrl(isTest) + "gallerymanager/sticker_version_make.json", getAltBaseUrl(isTest) + "gallerymanager/sticker_version_make.json");
    }

    /**
     * Both base-URL methods are protected and not final, so a subclass can override them, and
     * every six-value source follows the override.
     */
    protected String getAltBaseUrl(boolean isTest) {
        return UrlHelper.getAltBaseUrl(isTest);
    }

    /**
     * Test mode appends "test/" to the base, so a base B gives B +
     * "test/gallerymanager/sticker_make.json"; B must end with a slash for the joined path to be
     * well formed.
     */
    protected String getBaseUrl(boolean isTest) {
        if (isTest) {
            return FileUtil.getBaseUrl().concat("test/");
        }
        return FileUtil.getBaseUrl();
    }
}

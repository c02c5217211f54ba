/*
 * Each getter returns one ResourceSource per resource kind. Frames, backgrounds, templates,
 * decorations, fonts and stickers take an isTest flag, so their source may differ by that flag;
 * which source each value gives is left to the implementation.
 */
package editor;

/**
 * Where the photo editor finds each kind of resource (collage layouts, stickers, frames, fonts
 * ...): bundled files, and for downloadable kinds also their server URLs.
 */
public interface ResourceProvider {
    ResourceSource getCollage();

    ResourceSource getColors();

    ResourceSource getLocalSticker();

    ResourceSource getFreestyle();

    ResourceSource getMosaic();

    ResourceSource getFrame(boolean isTest);

    ResourceSource getBackground(boolean isTest);

    ResourceSource getTemplate(boolean isTest);

    ResourceSource getCutoutBackground();

    ResourceSource getMirror();

    ResourceSource getDecorate(boolean isTest);

    ResourceSource getFont(boolean isTest);

    ResourceSource getDraw();

    ResourceSource getFitBorder();

    ResourceSource getSticker(boolean isTest);
}

/*
 * Immutable value holding one album's id, name, cover path and photo count, all set once in the
 * constructor.
 */
package media;

/**
 * An album as the editor's picker lists it: its id (the folder's bucket id, 0 for all photos),
 * name, cover image and number of photos.
 */
public class MediaGroup {
    private final int id;
    private final String name;
    private final String coverPath;
    /**
     * The count is stored as the creator passed it and is never recomputed here.
     */
    private final int count;

    public MediaGroup(int id, String name, String coverPath, int count) {
        this.id = id;
        this.name = name;
        this.coverPath = coverPath;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }
}

/*
 * Plain holder for one edit option: a title, a drawable id and a selected flag. The flag starts
 * false and changes only through setSelected. equals compares the title, drawable id and flag, and
 * toString prints only the title and drawable id.
 */
package com.prisario.gallery.entity;

public class EditItem {
    private String title;
    private int drawableId;
    /**
     * Starts false for every new item; the constructor does not take it.
     */
    private boolean isSelected = false;

    public EditItem(String title, int drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return false;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        EditItem editItem = (EditItem) obj;
        if (!this.title.equals(editItem.title)) {
            return false;
        }
        return this.drawableId == editItem.drawableId && this.isSelected == editItem.isSelected;
    }


    /**
     * Returns the stored drawable id, not a Drawable object.
     */
    public int getDrawable() {
        return this.drawableId;
    }


    public String getTitle() {
        return this.title;
    }


    public boolean isSelected() {
        return this.isSelected;
    }


    public void setDrawable(int drawableId) {
        this.drawableId = drawableId;
    }


    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * The selected flag is not part of this text.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("EditItem[title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", drawableId=");
        stringBuilder.append(this.drawableId);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}

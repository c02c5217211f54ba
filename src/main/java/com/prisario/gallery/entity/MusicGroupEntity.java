/*
 * Holds music lists for six categories: general, happy, love, soft, children and birthday. Any
 * list may be null until its setter runs. getMusic picks one list by index in that order, and
 * getAllList joins the non-null lists in the same order into a new list.
 */
package com.prisario.gallery.entity;

import java.util.ArrayList;
import java.util.List;

public class MusicGroupEntity {
    private List<MusicEntity> birthday;
    private List<MusicEntity> children;
    private List<MusicEntity> general;
    private List<MusicEntity> happy;
    private List<MusicEntity> love;
    private List<MusicEntity> soft;

    /**
     * Builds a fresh list each call by adding each non-null category in index order 0 to 5; e.g.
     * general with 2 entries and happy with 3, the rest null, gives 5 entries with general's
     * first. It is empty when every category is null. Entries are shared with the category lists,
     * not copied.
     */
    public List<MusicEntity> getAllList() {
        List<MusicEntity> arrayList = new ArrayList();
        List list = this.general;
        if (list != null) {
            arrayList.addAll(list);
        }
        list = this.happy;
        if (list != null) {
            arrayList.addAll(list);
        }
        list = this.love;
        if (list != null) {
            arrayList.addAll(list);
        }
        list = this.soft;
        if (list != null) {
            arrayList.addAll(list);
        }
        list = this.children;
        if (list != null) {
            arrayList.addAll(list);
        }
        list = this.birthday;
        if (list != null) {
            arrayList.addAll(list);
        }
        return arrayList;
    }


    public List<MusicEntity> getBirthday() {
        return this.birthday;
    }


    public List<MusicEntity> getChildren() {
        return this.children;
    }


    public List<MusicEntity> getGeneral() {
        return this.general;
    }


    public List<MusicEntity> getHappy() {
        return this.happy;
    }


    public List<MusicEntity> getLove() {
        return this.love;
    }

    /**
     * Indices 0 to 5 map to general, happy, love, soft, children and birthday, the same order
     * getAllList uses. Any other index returns null, as does an index whose list was never set.
     */
    public List<MusicEntity> getMusic(int i) {
        if (i == 0) {
            return this.general;
        }
        if (i == 1) {
            return this.happy;
        }
        if (i == 2) {
            return this.love;
        }
        if (i == 3) {
            return this.soft;
        }
        if (i == 4) {
            return this.children;
        }
        if (i != 5) {
            return null;
        }
        return this.birthday;
    }


    public List<MusicEntity> getSoft() {
        return this.soft;
    }


    public void setBirthday(List<MusicEntity> list) {
        this.birthday = list;
    }


    public void setChildren(List<MusicEntity> list) {
        this.children = list;
    }


    public void setGeneral(List<MusicEntity> list) {
        this.general = list;
    }


    public void setHappy(List<MusicEntity> list) {
        this.happy = list;
    }


    public void setLove(List<MusicEntity> list) {
        this.love = list;
    }


    public void setSoft(List<MusicEntity> list) {
        this.soft = list;
    }
}

/*
 * Serializable record of one drawable sticker: a drawable id, a rotation, scale, translation and
 * center transform, a start and end time, and json and path strings. It has no logic beyond
 * getters and setters. None of the fields is transient, so all of them are part of its serialized
 * form.
 */
package com.prisario.gallery.entity;

import java.io.Serializable;

public class DrawableStickerItemInfo implements Serializable {
    /**
     * An int id; the other fields hold no reference back to a drawable object.
     */
    private int drawableId;
    private float degree;
    private float scale;
    private float translateX;
    private float translateY;
    private float centerX;
    private float centerY;
    /**
     * startTime and endTime are longs set together by the constructor and changed only through
     * their setters, which do not check that start precedes end.
     */
    private long startTime;
    private long endTime;
    /**
     * json and path stay null until their setters run.
     */
    private String json;
    private String path;

    /**
     * Sets only the time range; drawableId and every transform value start at zero.
     */
    public DrawableStickerItemInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public float getCenterX() {
        return this.centerX;
    }


    public float getCenterY() {
        return this.centerY;
    }


    public float getDegree() {
        return this.degree;
    }


    public int getDrawableId() {
        return this.drawableId;
    }


    public long getEndTime() {
        return this.endTime;
    }


    public String getJson() {
        return this.json;
    }


    public String getPath() {
        return this.path;
    }


    public float getScale() {
        return this.scale;
    }


    public long getStartTime() {
        return this.startTime;
    }


    public float getTranslateX() {
        return this.translateX;
    }


    public float getTranslateY() {
        return this.translateY;
    }


    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }


    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }


    public void setDegree(float degree) {
        this.degree = degree;
    }


    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }


    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public void setJson(String json) {
        this.json = json;
    }


    public void setPath(String path) {
        this.path = path;
    }


    public void setScale(float scale) {
        this.scale = scale;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }


    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }


    /**
     * Lists the transform, the two times and json, but leaves out drawableId and path.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DrawableStickerItemInfo{degree=");
        stringBuilder.append(this.degree);
        stringBuilder.append(", scale=");
        stringBuilder.append(this.scale);
        stringBuilder.append(", translateX=");
        stringBuilder.append(this.translateX);
        stringBuilder.append(", translateY=");
        stringBuilder.append(this.translateY);
        stringBuilder.append(", centerX=");
        stringBuilder.append(this.centerX);
        stringBuilder.append(", centerY=");
        stringBuilder.append(this.centerY);
        stringBuilder.append(", startTime=");
        stringBuilder.append(this.startTime);
        stringBuilder.append(", endTime=");
        stringBuilder.append(this.endTime);
        stringBuilder.append(",json=");
        stringBuilder.append(this.json);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}

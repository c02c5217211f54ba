/*
 * A mutable, serializable record of one text sticker: its string, color, a start and end time, and
 * placement values (translation, center, scale, degree) that callers read and write through plain
 * getters and setters.
 */
package com.prisario.gallery.entity;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization writes the whole state
 * with no custom handling.
 */
public class TextStickerItemInfo implements Serializable {

    /**
     * The time window is stored as given; neither the constructor nor the setters compare start
     * with end.
     */
    private long startTime;
    private long endTime;
    private String text;
    private int textColor;
    /**
     * The constructor leaves these placement fields and colorCurX unset, so they stay 0, scale
     * included, until a setter assigns them.
     */
    private float translateX;
    private float translateY;
    private float centerX;
    private float centerY;
    private float scale;
    private float degree;
    private int colorCurX;

    /**
     * Only text, color and the time window are taken here; placement is expected to be filled in
     * later through the setters.
     */
    public TextStickerItemInfo(String text, int textColor, long startTime, long endTime) {
        this.text = text;
        this.textColor = textColor;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public int getColorCurX() {
        return colorCurX;
    }

    public float getDegree() {
        return degree;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getScale() {
        return scale;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    /**
     * Each setter stores its argument unchanged, with no range checks, so for example a degree of
     * 720 is kept as 720.
     */
    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setColorCurX(int colorCurX) {
        this.colorCurX = colorCurX;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    @Override
    public String toString() {
        // All eleven fields are printed, text first, in an order that differs from their
        // declaration order.
        return "TextStickerItemInfo{" +
                ", text='" + text + '\'' +
                ", textColor=" + textColor +
                ", degree=" + degree +
                ", scale=" + scale +
                ", translateX=" + translateX +
                ", translateY=" + translateY +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", colorCurX=" + colorCurX +
                '}';
    }
}

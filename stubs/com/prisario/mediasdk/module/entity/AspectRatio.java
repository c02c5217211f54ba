package com.prisario.mediasdk.module.entity;

/**
 * Stand-in for the media engine's output aspect ratios; value is what the app stores, NONE means
 * none chosen yet.
 */
public enum AspectRatio {
    NONE(0, 9, 16), _1_1(1, 1, 1), _3_4(2, 3, 4), _4_3(3, 4, 3), _9_16(4, 9, 16), _16_9(5, 16, 9);

    private final int value;
    private final int width;
    private final int height;

    AspectRatio(int value, int width, int height) {
        this.value = value;
        this.width = width;
        this.height = height;
    }

    public int getValue() {
        return value;
    }

    /** Width over height. */
    public float getRatio() {
        return width / (float) height;
    }

    public static AspectRatio fromValue(int value) {
        for (AspectRatio ratio : values()) {
            if (ratio.value == value) {
                return ratio;
            }
        }
        return NONE;
    }
}

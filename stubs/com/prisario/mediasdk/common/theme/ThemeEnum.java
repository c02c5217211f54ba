package com.prisario.mediasdk.common.theme;

/**
 * Stand-in for the media engine's slideshow themes, each in one category of the theme list;
 * DEFAULT plays the clips without effects. The stand-in renders every theme as DEFAULT.
 */
public enum ThemeEnum {
    DEFAULT(0, -1),
    BIRTHDAY_ONE(1, 0),
    BIRTHDAY_TWO(2, 0),
    VALENTINE_ONE(3, 1),
    VALENTINE_FOUR(4, 1),
    WEDDING_ONE(5, 2),
    BABY_ONE(6, 3),
    HOLIDAY_ONE(7, 4),
    GREETING_ONE(8, 5),
    CELEBRATION_ONE(9, 6),
    LOVE_ONE(10, 7),
    TRAVEL_ONE(11, 8);

    private final int id;
    private final int category;

    ThemeEnum(int id, int category) {
        this.id = id;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    /** The theme list's category: 0 birthday, 1 valentine, 2 wedding, 3 baby, 4 holiday, 5 greeting,
     *  6 celebration, 7 love, 8 traveling; -1 for none. */
    public int getCategory() {
        return category;
    }
}

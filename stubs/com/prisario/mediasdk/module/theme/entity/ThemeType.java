package com.prisario.mediasdk.module.theme.entity;

import com.prisario.mediasdk.common.theme.ThemeEnum;

/**
 * Stand-in for the media engine's theme type names: the engine's themes under the names the
 * theme screens compare with.
 */
public final class ThemeType {
    public static final ThemeEnum BIRTHDAY_ONE = ThemeEnum.BIRTHDAY_ONE;
    public static final ThemeEnum BIRTHDAY_TWO = ThemeEnum.BIRTHDAY_TWO;
    public static final ThemeEnum VALENTINE_ONE = ThemeEnum.VALENTINE_ONE;
    public static final ThemeEnum VALENTINE_FOUR = ThemeEnum.VALENTINE_FOUR;

    private ThemeType() {
    }
}

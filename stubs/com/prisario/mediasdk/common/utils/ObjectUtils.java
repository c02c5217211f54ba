package com.prisario.mediasdk.common.utils;

import com.prisario.mediasdk.common.util.ObjectUtil;

/**
 * Stand-in for the media engine's empty check under its other package: ObjectUtil's isEmpty.
 */
public class ObjectUtils extends ObjectUtil {
}

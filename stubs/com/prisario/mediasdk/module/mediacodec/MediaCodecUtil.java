package com.prisario.mediasdk.module.mediacodec;

/**
 * Stand-in for the media engine's codec check; like CodecUtil, it reports the codec available.
 */
public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    public static boolean isSupported() {
        return CodecUtil.isEnabled();
    }
}

package com.prisario.mediasdk.module.mediacodec;

/**
 * Stand-in for the media engine's hardware-codec check; the stand-in encoder (MediaClipper) needs
 * no codec, so it is always enabled.
 */
public class CodecUtil {

    public static boolean isEnabled() {
        return true;
    }
}

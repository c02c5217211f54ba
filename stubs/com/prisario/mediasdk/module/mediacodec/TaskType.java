package com.prisario.mediasdk.module.mediacodec;

/**
 * Stand-in for the media engine's task kinds; a progress task reports its progress.
 */
public enum TaskType {
    PROGRESS_TASK
}

package com.prisario.mediasdk.module.mediacodec;

import com.prisario.mediasdk.common.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the media engine's command task. It runs a cut command ("-i in -ss start -to end
 * ... out") on PCM WAV files: the output holds the samples of the range, under a new header.
 * Other formats are not decoded by the stand-in and fail.
 */
public class CommandTask {
    private final String[] command;
    volatile boolean cancelled;

    public CommandTask(String[] command, TaskType type) {
        this.command = command;
    }

    private String arg(String name) {
        for (int i = 0; i < command.length - 1; i++) {
            if (command[i].equals(name)) {
                return command[i + 1];
            }
        }
        return null;
    }

    /** Writes the output; false when the input is no PCM WAV or cannot be read. */
    boolean run() {
        long start = TimeUtil.parseCommandTime(arg("-ss"));
        long end = TimeUtil.parseCommandTime(arg("-to"));
        File output = new File(command[command.length - 1]);
        try (RandomAccessFile in = new RandomAccessFile(arg("-i"), "r")) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (!new String(header, 0, 4, "US-ASCII").equals("RIFF") || !new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                return false;
            }
            byte[] format = null;
            long dataOffset = -1;
            long dataSize = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                byte[] chunk = new byte[8];
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
                if (id.equals("fmt ")) {
                    format = new byte[(int) size];
                    in.readFully(format);
                } else if (id.equals("data")) {
                    dataOffset = in.getFilePointer();
                    dataSize = Math.min(size, in.length() - dataOffset);
                    break;
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
            if (format == null || dataOffset < 0) {
                return false;
            }
            ByteBuffer fmt = ByteBuffer.wrap(format).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = fmt.getInt(8);
            int blockAlign = fmt.getShort(12);
            long from = Math.min(dataSize, start * byteRate / 1000 / blockAlign * blockAlign);
            long to = Math.min(dataSize, end * byteRate / 1000 / blockAlign * blockAlign);
            int length = (int) Math.max(0, to - from);
            byte[] samples = new byte[length];
            in.seek(dataOffset + from);
            in.readFully(samples);
            output.getParentFile().mkdirs();
            ByteBuffer out = ByteBuffer.allocate(20 + format.length + 8 + length).order(ByteOrder.LITTLE_ENDIAN);
            out.put("RIFF".getBytes("US-ASCII")).putInt(12 + format.length + 8 + length).put("WAVE".getBytes("US-ASCII"));
            out.put("fmt ".getBytes("US-ASCII")).putInt(format.length).put(format);
            out.put("data".getBytes("US-ASCII")).putInt(length).put(samples);
            try (RandomAccessFile file = new RandomAccessFile(output, "rw")) {
                file.setLength(0);
                file.write(out.array());
            }
            return !cancelled;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}

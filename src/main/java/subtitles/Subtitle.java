/*
 * Parses a SubRip file into parallel lists of start/end millisecond ranges and their texts, then
 * answers which text shows at a playback position. read builds both lists once. getText only scans
 * them, so an instance does not change after read returns.
 */
package subtitles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A subtitle file read into timed lines (SubRip: a number, "00:00:01,000 --> 00:00:03,500", the
 * text, a blank line).
 */
public class Subtitle {

    /**
     * Hours take any number of digits; minutes and seconds take two, milliseconds three, with
     * comma or dot before them. find() lets the timing sit anywhere in a line.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    private final String path;
    /**
     * times.get(i) holds {start, end} for texts.get(i), both kept in file order.
     */
    private final List<long[]> times = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    private Subtitle(String path) {
        this.path = path;
    }

    /** Reads the file; null when it cannot be read or holds no timed line. */
    public static Subtitle read(File file) {
        Subtitle subtitle = new Subtitle(file.getAbsolutePath());
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Removing "\r" lets CRLF files split too. Blocks break on blank lines, including
            // lines holding only whitespace.
            for (String block : content.replace("\r", "").split("\n\\s*\n")) {
                String[] lines = block.trim().split("\n");
                // The first line matching TIME is the timing. Lines before it, such as the cue
                // number, are dropped. A block with no timing adds nothing.
                for (int i = 0; i < lines.length; i++) {
                    Matcher m = TIME.matcher(lines[i]);
                    if (m.find()) {
                        StringBuilder text = new StringBuilder();
                        for (int j = i + 1; j < lines.length; j++) {
                            text.append(text.length() > 0 ? "\n" : "").append(lines[j].trim());
                        }
                        // Example: "01:02:03,450" gives ((1*60+2)*60+3)*1000+450 = 3723450 ms.
                        subtitle.times.add(new long[] {millis(m, 1), millis(m, 5)});
                        subtitle.texts.add(text.toString());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure, including a number too large for parseLong, makes the
            // whole file count as unreadable.
            return null;
        }
        return subtitle.texts.isEmpty() ? null : subtitle;
    }

    private static long millis(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }

    public String getPath() {
        return path;
    }

    /** The text shown at the position (milliseconds), or "" between lines. */
    public String getText(long position) {
        for (int i = 0; i < times.size(); i++) {
            // The end is exclusive and the scan is linear. When lines overlap, the earliest one in
            // the file wins.
            if (position >= times.get(i)[0] && position < times.get(i)[1]) {
                return texts.get(i);
            }
        }
        return "";
    }
}

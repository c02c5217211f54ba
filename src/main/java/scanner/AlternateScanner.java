/*
 * Reads each file completely through an 8 KB buffer into an MD5 digest and uses the 16-byte digest
 * as the key. Two items are alike when their digests are equal byte for byte.
 */
package scanner;

import android.content.Context;

import com.prisario.gallery.entity.ImageEntity;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Identical files: items whose contents have the same MD5 digest are alike.
 */
public class AlternateScanner extends Scanner {

    @Override
    protected Object readKey(Context context, ImageEntity image) {
        try (InputStream in = new FileInputStream(image.getPath())) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
            return digest.digest();
        } catch (Exception e) {
            // Any failure to open or read the file gives null, which leaves the item out of the
            // scan.
            return null;
        }
    }

    @Override
    protected boolean isAlike(Object key, Object otherKey) {
        // Arrays.equals compares contents, whereas == on the arrays would compare identity.
        return Arrays.equals((byte[]) key, (byte[]) otherKey);
    }
}

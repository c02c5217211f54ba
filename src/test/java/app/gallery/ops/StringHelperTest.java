/*
 * findInvalidChars must return non-null for each listed character, brackets included, and null for
 * a name with spaces, digits, parentheses and a dot. formatCount groups thousands, so 1234 becomes
 * "1,234".
 */
package app.gallery.ops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The name check that rename and new-album dialogs rest on. */
public class StringHelperTest {
    @Test
    public void nameCheckRejectsEachIllegalCharacterAndAcceptsPlainNames() {
        for (String bad : new String[]{"a/b", "a\\b", "a:b", "a*b", "a?b", "a\"b", "a<b", "a>b", "a|b", "[x]"}) {
            assertNotNull(bad, StringHelper.findInvalidChars(bad));
        }
        assertNull(StringHelper.findInvalidChars("Holiday 2024 (1).jpg"));
        assertEquals("1,234", StringHelper.formatCount(1234));
    }
}

/*
 * Checks that MyRectF survives Java serialization. A rectangle with sides 1, 2, 30 and 40 is
 * written to an in-memory object stream, then read back and compared with the original.
 */
package com.prisario.gallery.view.sticker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyRectFTest {

    @Test
    public void aRectangleReadBackHasTheSidesItWasWrittenWith() throws Exception {
        MyRectF rect = new MyRectF();
        rect.set(1f, 2f, 30f, 40f);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the object stream, flushing every byte into the buffer before
        // it is read back below.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(rect);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // The copy read back is compared with the original through MyRectF's own equals.
            assertEquals(rect, in.readObject());
        }
    }
}

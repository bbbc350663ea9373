/*
 * Checks StringTable's tables when no data is present, along with its split, replaceAll and
 * digitsOnly helpers.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringTableTest {

    @Test
    public void absentDataLoadsBlankAndTheInitializerRuns() {
        assertArrayEquals(new String[] {"", "", "", "", ""}, StringTable.stringSetA);
        // The checked entries are blank except the first entry of stringSetK, which is a newline.
        assertArrayEquals(new String[] {"\n", "", "", ""}, StringTable.stringSetK);
        assertEquals("", StringTable.stringSetN[13]);
    }

    @Test
    public void splitKeepsEmptyFieldsAndAddsAMissingTrailingSeparator() {
        assertArrayEquals(new String[] {"a", "", "bc"}, StringTable.split("a;;bc", ";"));
        // A two-character separator works, and a trailing separator adds no empty field.
        assertArrayEquals(new String[] {"a", "b"}, StringTable.split("a--b--", "--"));
    }

    @Test
    public void replaceAllReplacesEveryMatch() {
        assertEquals("x.y.z", StringTable.replaceAll("x<>y<>z", "<>", "."));
        assertEquals("none", StringTable.replaceAll("none", "<>", "."));
    }

    @Test
    public void digitsOnlyDropsEverythingElse() {
        // The digits keep their order: 0, 9, 1, 2.
        assertEquals("0912", StringTable.digitsOnly("+09 (1)-2x"));
    }
}

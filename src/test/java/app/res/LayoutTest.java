/*
 * Checks by reflection that each public static int of Layout equals the R.layout id of the same
 * name, that no two repeat, and that there are 38. A name missing from R.layout makes getField
 * throw. It runs as plain JUnit, with no Robolectric runner.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jetmav.waec_boss.R;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class LayoutTest {
    @Test
    public void everyIdIsTheResourceTablesAndNoneRepeats() throws Exception {
        Set<Integer> seen = new HashSet<>();
        for (Field field : Layout.class.getFields()) {
            int id = field.getInt(null);
            assertEquals(field.getName(), R.layout.class.getField(field.getName()).getInt(null), id);
            assertTrue(field.getName(), seen.add(id));
        }
        // This counts distinct ids, so adding a field means changing 38.
        assertEquals(38, seen.size());
    }
}

/*
 * Checks that a blob written with replaceEntries into the shortcuts table reads back with a stamp,
 * taken from getLength of the first entry, that lies between the clock readings taken before and
 * after the write.
 */
package evridor.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShortcutsDbHelperTest {

    @Test
    public void aSavedEntryReadsBackWithItsTimeOfWriting() {
        ShortcutsDbHelper helper = new ShortcutsDbHelper(RuntimeEnvironment.getApplication());
        long before = System.currentTimeMillis();

        helper.replaceEntries("shortcuts".getBytes(), ShortcutsDbHelper.SHORTCUTS_TABLE);

        long stamp = helper.readEntries(ShortcutsDbHelper.SHORTCUTS_TABLE).get(0).getLength();
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
    }
}

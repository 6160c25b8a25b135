/*
 * Checks that the notification database keeps one entry per package. Three inserts with one repeat
 * read back through getAllNotifications as two packages, in the order they were first inserted.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import app.model.AppInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationDatabaseTest {
    @Test
    public void storesEachPackageOnceAndListsThem() {
        NotificationDatabase db = new NotificationDatabase(RuntimeEnvironment.getApplication());
        db.insertPackage("com.android.mms");
        db.insertPackage("com.whatsapp");
        // A repeat insert; the expected list shows it adds no second entry.
        db.insertPackage("com.android.mms");

        List<String> stored = new ArrayList<>();
        for (AppInfo info : db.getAllNotifications()) {
            stored.add(info.packageName);
        }
        assertEquals(List.of("com.android.mms", "com.whatsapp"), stored);
    }
}

/*
 * SQLite helper for the schema-version-5 database named flashlight, holding one table of package
 * names kept unique by the column constraint. Each insert or read opens the database and closes it
 * before returning.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class NotificationDatabase extends SQLiteOpenHelper {
    public NotificationDatabase(Context context) {
        super(context, "flashlight", null, 5);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS App_Notification (id INTEGER PRIMARY KEY AUTOINCREMENT, packageName VARCHAR UNIQUE)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade, such as 4 to 5, drops four older tables and leaves App_Notification and its
        // rows in place.
        if(newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS Ask_Notification");
            db.execSQL("DROP TABLE IF EXISTS count_rate");
            db.execSQL("DROP TABLE IF EXISTS count_flash");
            db.execSQL("DROP TABLE IF EXISTS type_flash_blink");
        }

    }

    public void insertPackage(String packageName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // A package name that is already stored breaks the UNIQUE column; insert then returns -1
        // without throwing, and no row is added.
        values.put("packageName", packageName);
        db.insert("App_Notification", null, values);
        db.close();
    }

    public List<AppInfo> getAllNotifications() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList notifications = new ArrayList();
        String selectQuery = "SELECT * FROM App_Notification";
        Cursor cursor = db.rawQuery(selectQuery, null);

        AppInfo appInfo;
        try {
            while(cursor.moveToNext()) {
                appInfo = new AppInfo();
                // Columns are looked up by name, so the column order of SELECT * does not matter.
                appInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
                appInfo.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                notifications.add(appInfo);
            }
        } catch (Throwable e) {
            // On any failure, the cursor and database are closed before the error is rethrown
            // unchanged.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                db.close();

            }
            throw e;
        }

        if (!cursor.isClosed()) {
            cursor.close();
            db.close();
        }

        return notifications;
    }
}

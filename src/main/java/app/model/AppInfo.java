/*
 * Plain holder for an app's package, name, icon and row id; NotificationDatabase fills only id and
 * packageName, through the empty constructor.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String appName;
    public Drawable icon;
    public String packageName;
    public int id;

    public AppInfo(String packageName, String appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public AppInfo() {
    }
}

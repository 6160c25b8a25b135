/*
 * Feeds a list that mixes section titles (TextItem entries, view type 1) with app rows (AppInfo
 * entries, view type 0), and styles each app row by where it sits in its section. Whether a row is
 * first or last in its section comes from the view types of its neighbours, so titles split the
 * list into sections. Each app switch starts checked when its package is in the shared static
 * FlashAlertActivity.appInfoList. Toggling a switch inserts or deletes that package in
 * NotificationDatabase, then reloads the shared list from the database so later bindings see the
 * change.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

import app.database.NotificationDatabase;
import app.model.AppInfo;
import app.model.TextItem;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    /**
     * Mixed list of TextItem titles and AppInfo rows, held by reference. Any other item type gets
     * view type 0 and is inflated as an app row, but is left unbound.
     */
    public List<Object> items;
    public LayoutInflater inflater = null;
    /**
     * Created once per adapter and shared by every row's switch listener.
     */
    public NotificationDatabase dbHelper;

    public AppListAdapter(Context context, List<Object> items) {
        this.items = items;
        dbHelper = new NotificationDatabase(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * True when the row is the final item or the next item is a title. Example: for [title, appA,
     * appB, title, appC], position 2 is last because position 3 is a title, and position 4 is last
     * because next (5) equals the size.
     */
    public final boolean isLastInSection(int position) {
        int next = position + 1;
        if (next == items.size()) {
            return true;
        } else if (next < items.size() && getItemViewType(next) == 1) {
            return true;
        }
        return false;
    }

    /**
     * True at position 0 or right after a title. In the list [title, appA, appB, title, appC],
     * positions 1 and 4 are first.
     */
    public final boolean isFirstInSection(int position) {
        if (position == 0) {
            return true;
        }
        int prev = position - 1;
        if (prev >= 0 && getItemViewType(prev) == 1) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Returns 1 only for a TextItem, and 0 for everything else, including when the list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() > 0) {

            if ((items.size() >= position ? items.get(position) : null) instanceof TextItem) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View vi;
        // Resources and drawables come from the parent's context, not from the context given to
        // the constructor.
        final Context context = viewGroup.getContext();

        if (getItemViewType(position) != 1) {

            // A new view is inflated on every call and the passed-in view is ignored, so no
            // listener from an earlier binding is carried over.
            vi = inflater.inflate(R.layout.item_app, viewGroup, false);

            LinearLayout item = vi.findViewById(R.id.item);

            ImageView imageView = vi.findViewById(R.id.icon);
            TextView appName = vi.findViewById(R.id.appName);
            Switch isCheck = vi.findViewById(R.id.isCheck);
            View border = vi.findViewById(R.id.border_line);

            // A row alone in its section gets the fully rounded background and no divider.
            if (this.isFirstInSection(position) && this.isLastInSection(position)) {
                item.setBackground(context.getResources().getDrawable(R.drawable.bg_item_main));
                border.setVisibility(View.INVISIBLE);
            } else {

                // First row of a longer section: top-rounded background, tinted with default_color
                // only on API 21 and above, where setBackgroundTintList exists. Middle rows keep
                // the background from the layout.
                if (this.isFirstInSection(position)) {
                    item.setBackground(context.getResources().getDrawable(R.drawable.bg_top_dialog));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        item.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.default_color)));
                    }
                }

                // Last row of a longer section: bottom-rounded background and a hidden divider.
                if (this.isLastInSection(position)) {
                    item.setBackground(context.getResources().getDrawable(R.drawable.bg_bottom_dialog));
                    border.setVisibility(View.INVISIBLE);
                }

                // The final list item gets new layout params with a 25 dp bottom margin, replacing
                // the params from the layout file.
                if (position == this.items.size() - 1) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, FlashAlertActivity.dpToPx(context, 25));
                    item.setLayoutParams(params);
                }
            }

            if (items.size() >= position && items.size() > 0) {

                if (items.get(position) instanceof AppInfo) {

                    final AppInfo appInfo = (AppInfo) items.get(position);

                    // The switch starts checked if any entry in the shared list has the same
                    // package name. Errors inside the comparison are swallowed per entry.
                    for (AppInfo applications : FlashAlertActivity.appInfoList) {
                        try {
                            if (applications.packageName.equals(appInfo.packageName)) {
                                isCheck.setChecked(true);
                            }
                        } catch (Exception ignored) {

                        }
                    }

                    imageView.setImageDrawable(appInfo.icon);
                    appName.setText(appInfo.appName);


                    // The listener is attached after the initial setChecked, so restoring the
                    // saved state does not trigger a database write.
                    isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            try {
                                if (isChecked) {
                                    dbHelper.insertPackage(appInfo.packageName);
                                } else {
                                    // Unchecking deletes, by id, every stored row whose package
                                    // matches. A writable database is opened and closed for each
                                    // match.
                                    List<AppInfo> notifications = dbHelper.getAllNotifications();
                                    for (AppInfo notification : notifications) {
                                        if (notification.packageName.equals(appInfo.packageName)) {
                                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                                            db.delete("App_Notification", "id=" + notification.id, null);
                                            db.close();
                                        }
                                    }
                                }
                                // The shared list is reloaded after either change, so other rows
                                // read the current selection. Any exception in this block is
                                // caught and ignored.
                                FlashAlertActivity.appInfoList = dbHelper.getAllNotifications();
                            } catch (Exception ignored) {

                            }


                        }
                    });
                }
            }

        } else {
            // Title rows use their own layout and carry no switch.
            vi = inflater.inflate(R.layout.title_list_app, viewGroup, false);

            TextView text = vi.findViewById(R.id.titleAppSelect);

            if (items.size() >= position && items.size() > 0) {
                if (items.get(position) instanceof TextItem) {
                    TextItem item = (TextItem) items.get(position);
                    // A non-empty title gets 10 dp padding above and below. An empty title keeps
                    // whatever padding the layout gives it.
                    if (!item.text.equalsIgnoreCase(""))
                        text.setPadding(0, FlashAlertActivity.dpToPx(context, 10), 0, FlashAlertActivity.dpToPx(context, 10));
                    text.setText(item.text);
                }
            }
        }
        return vi;
    }
}

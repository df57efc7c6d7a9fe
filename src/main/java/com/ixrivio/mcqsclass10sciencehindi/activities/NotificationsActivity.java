/*
 * Lists the notifications read from DatabaseHelper in the reverse of the order it returns them,
 * and a tap opens that entry's link through Tools.startIntentActivity. The list and its adapter
 * are built once in onCreate. The clear action in the options menu empties the store, reloads the
 * adapter from the database and switches between the list and an empty-state message.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.database.DatabaseHelper;
import com.ixrivio.mcqsclass10sciencehindi.models.NotificationModel;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Tools;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

import java.util.Collections;
import java.util.List;

public class NotificationsActivity extends AppCompatActivity {

    /**
     * Both fields are set in onCreate and used again later by clearAllNotifications.
     */
    DatabaseHelper databaseHelper;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.getTheme(this);

        setContentView(R.layout.activity_notifications);
        Utilities.setNavigation(this);
        Utilities.setupToolbar(this, findViewById(R.id.toolbar), "Notifications", true);

        databaseHelper = new DatabaseHelper(this);

        List<NotificationModel> notifications = databaseHelper.getAllNotifications();
        Collections.reverse(notifications);
        // The layout id is 0 because getView is overridden and inflates item_notification itself,
        // so ArrayAdapter never inflates that id.
        ArrayAdapter<NotificationModel> adapter = new ArrayAdapter<NotificationModel>(this, 0, notifications) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is, and only a new row is inflated, with
                // attachToRoot false because the ListView attaches it.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_notification, parent, false);
                }

                NotificationModel notification = getItem(position);

                TextView titleTextView = convertView.findViewById(R.id.title);
                TextView messageTextView = convertView.findViewById(R.id.message);

                // A null item shows a blank title and message instead of throwing a
                // NullPointerException.
                titleTextView.setText(notification != null ? notification.getTitle() : "");
                messageTextView.setText(notification != null ? notification.getMessage() : "");

                return convertView;
            }
        };

        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // In onCreate the position indexes the same reversed list the adapter was built from, so
        // the tapped row and its link match.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String link = notifications.get(position).getLink();
            Tools.startIntentActivity(NotificationsActivity.this, link);
        });
        // When nothing is stored, the empty-state text takes the place of the list; otherwise both
        // views keep the visibility set in the layout.
        if(notifications.isEmpty()){
            TextView noNotificationsMessage = findViewById(R.id.noNotificationsTextView);
            noNotificationsMessage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        AdManager adManager = new AdManager(this);
        adManager.initAds();
        adManager.loadBannerAd(1);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_clear_notifications) {
            clearAllNotifications();
            return true;
        } else if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void clearAllNotifications() {
        databaseHelper.clearAllNotifications();
        // The list is read back from the database, not assumed to be empty, and reversed as in
        // onCreate, so the view shows whatever the helper still holds.
        List<NotificationModel> emptyList = databaseHelper.getAllNotifications();
        Collections.reverse(emptyList);
        // The cast holds because the adapter set in onCreate is the only adapter this ListView
        // gets.
        ArrayAdapter<NotificationModel> adapter = (ArrayAdapter<NotificationModel>) listView.getAdapter();

        // Update the adapter with the new data
        adapter.clear();
        adapter.addAll(emptyList);
        adapter.notifyDataSetChanged();

        // Handle visibility of the message and listView based on the list content
        TextView noNotificationsMessage = findViewById(R.id.noNotificationsTextView);
        if (emptyList.isEmpty()) {
            noNotificationsMessage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noNotificationsMessage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Checks the notifications screen end to end. Each test first feeds data messages through
 * MessagingService.onMessageReceived, then opens NotificationsActivity and inspects its ListView,
 * its empty-state text and the intents it starts. The tests rely on the service keeping each
 * message where the activity reads it on creation, so messages are received before setupActivity
 * is called. Robolectric gives each test a fresh application, so messages do not carry over from
 * one test to the next.
 */
package com.ixrivio.mcqsclass10sciencehindi;

import static com.ixrivio.mcqsclass10sciencehindi.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixrivio.mcqsclass10sciencehindi.activities.NotificationsActivity;
import com.ixrivio.mcqsclass10sciencehindi.database.DatabaseHelper;
import com.ixrivio.mcqsclass10sciencehindi.services.MessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Builds a data-only message with title, body and link keys and hands it straight to a freshly
     * set-up service, bypassing Firebase delivery.
     */
    private void receive(String title, String body, String link) {
        RemoteMessage message = new RemoteMessage.Builder("to")
                .addData("title", title).addData("body", body).addData("link", link).build();
        Robolectric.setupService(MessagingService.class).onMessageReceived(message);
    }

    @Test
    public void receivedMessagesAreListedNewestFirstAndOpenTheirLink() {
        // Received in this order so that the assertions below expect the later message, "New", at
        // position 0.
        receive("Old", "first", "https://example.com/old");
        receive("New", "second", "https://example.com/new");
        NotificationsActivity activity = Robolectric.setupActivity(NotificationsActivity.class);

        ListView listView = activity.findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());
        // Rows are built by asking the adapter directly, so the check does not depend on which
        // rows the ListView has laid out.
        View top = listView.getAdapter().getView(0, null, listView);
        assertEquals("New", text(top, R.id.title));
        assertEquals("second", text(top, R.id.message));
        assertEquals("Old", text(listView.getAdapter().getView(1, null, listView), R.id.title));

        // Clicking the top row must start a VIEW intent for that row's link, the one sent with
        // "New".
        shadowOf(listView).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/new", opened.getDataString());
    }

    @Test
    public void withNothingStoredTheEmptyMessageShows() {
        NotificationsActivity activity = Robolectric.setupActivity(NotificationsActivity.class);
        // With no message received, the list is hidden (GONE) rather than shown empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noNotificationsTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void clearRemovesEveryMessageAndShowsTheEmptyMessage() {
        receive("Only", "one", "https://example.com/one");
        NotificationsActivity activity = Robolectric.setupActivity(NotificationsActivity.class);
        // Precondition: with one message the list is visible, so the later GONE can only come from
        // clearing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listView).getVisibility());

        // Calls the clear action directly; RoboMenuItem supplies just the item id, which is all
        // this call is given.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_clear_notifications));
        // Checks storage as well as the screen: a new DatabaseHelper on the same context must read
        // no notifications.
        assertTrue(new DatabaseHelper(activity).getAllNotifications().isEmpty());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noNotificationsTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
    }
}

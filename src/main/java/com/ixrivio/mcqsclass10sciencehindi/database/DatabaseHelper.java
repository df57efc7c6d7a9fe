/*
 * Stores received notifications in a local SQLite table with an integer id and title, message and
 * link text columns. addNotification inserts one row, getAllNotifications reads every row back
 * into NotificationModel objects, and clearAllNotifications deletes them all. Each of these opens
 * the database, does its work, closes it through try-with-resources, and prints any exception
 * instead of throwing it.
 */
package com.ixrivio.mcqsclass10sciencehindi.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixrivio.mcqsclass10sciencehindi.models.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "notifications.db";
    /**
     * Raising this number makes onUpgrade drop the table and create it again, so every stored
     * notification is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NOTIFICATIONS = "notifications";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_MESSAGE = "message";
    private static final String COLUMN_LINK = "link";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as
        // addNotification does.
        String createTableQuery = "CREATE TABLE " + TABLE_NOTIFICATIONS + "(" + COLUMN_ID + " INTEGER PRIMARY KEY, " + COLUMN_TITLE + " TEXT, " + COLUMN_MESSAGE + " TEXT," + COLUMN_LINK + " TEXT" + ")";
        db.execSQL(createTableQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }

    /**
     * The value argument is stored in the link column. A failed insert is only printed, so the
     * caller cannot tell whether the row was saved.
     */
    public void addNotification(String title, String message, String value) {
        Log.d("DatabaseHelper", "Adding notification to the database: " + title + ", " + message + ", " + value);
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TITLE, title);
            values.put(COLUMN_MESSAGE, message);
            values.put(COLUMN_LINK, value);
            db.insert(TABLE_NOTIFICATIONS, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows come back in whatever order the query returns, with no ORDER BY, and the id is not
     * read. An empty table gives an empty list, and on an error the rows read before it are
     * returned.
     */
    public List<NotificationModel> getAllNotifications() {
        List<NotificationModel> notifications = new ArrayList<>();
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT * FROM " + TABLE_NOTIFICATIONS;
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    do {
                        // getColumnIndex returns -1 for an unknown name. The Range lint warning is
                        // suppressed because these names are the columns onCreate defines.
                        @SuppressLint("Range") String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
                        @SuppressLint("Range") String message = cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE));
                        @SuppressLint("Range") String value = cursor.getString(cursor.getColumnIndex(COLUMN_LINK));
                        NotificationModel notification = new NotificationModel(title, message, value);
                        notifications.add(notification);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notifications;
    }

    public void clearAllNotifications() {
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            db.execSQL("DELETE FROM " + TABLE_NOTIFICATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

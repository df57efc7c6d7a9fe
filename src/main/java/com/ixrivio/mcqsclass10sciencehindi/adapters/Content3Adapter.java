/*
 * Supplies a fixed list of other apps to ContentAdapter and, on a tap, opens the store page for
 * the entry's package name.
 */
package com.ixrivio.mcqsclass10sciencehindi.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * "More Apps": each entry opens its app's store page.
 */
public class Content3Adapter extends ContentAdapter {

    public Content3Adapter(Context context) {
        // The second part of each pair is an application package name.
        super(context, new String[][]{
                {"Class 10 Maths", "com.example.class10maths"},
                {"Class 10 English", "com.example.class10english"},
                {"Class 9 Science", "com.example.class9science"},
                {"Class 12 Physics", "com.example.class12physics"}
        });
    }

    @Override
    protected void open(String title, String target) {
        // ACTION_VIEW on an https link opens whatever app on the device handles it, such as a
        // browser or the store app.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + target)));
    }
}

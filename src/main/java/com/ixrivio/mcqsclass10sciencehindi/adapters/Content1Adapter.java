/*
 * Supplies Home's notes entries to ContentAdapter and, on a tap, opens ListActivityDirect with the
 * entry's asset config name and title.
 */
package com.ixrivio.mcqsclass10sciencehindi.adapters;

import android.content.Context;
import android.content.Intent;

import com.ixrivio.mcqsclass10sciencehindi.activities.notes.ListActivityDirect;

/**
 * Home's notes entries: each opens the PDF list of its asset config.
 */
public class Content1Adapter extends ContentAdapter {

    public Content1Adapter(Context context) {
        // Each pair is {shown title, asset file name}, and the second part is passed on as
        // config_name.
        super(context, new String[][]{
                {"Physics Notes", "content1_physics.json"},
                {"Chemistry Notes", "content1_chemistry.json"}
        });
    }

    @Override
    protected void open(String title, String target) {
        // ListActivityDirect reads config_name and title from these extras.
        Intent intent = new Intent(context, ListActivityDirect.class);
        intent.putExtra("config_name", target);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}

package com.ixrivio.mcqsclass10sciencehindi.adapters;

import android.content.Context;
import android.content.Intent;

import com.ixrivio.mcqsclass10sciencehindi.activities.mock.CategoryActivity;

/**
 * Home's other contents: each opens the mock test categories of its config, an asset name or a
 * URL.
 */
public class Content2Adapter extends ContentAdapter {

    /**
     * Targets mix asset names and URLs; CategoryActivity receives either as "config_name".
     */
    public Content2Adapter(Context context) {
        super(context, new String[][]{
                {"Biology Tests", "mock_biology.json"},
                {"Physics Tests", "https://mock-host.example/online_mock/physics.json"},
                {"Chemistry Tests", "mock_chemistry.json"},
                {"All Subjects", "https://mock-host.example/wp-content/uploads/online_mock/mock2.json"},
                {"Sample Papers", "mock_sample_papers.json"},
                {"Previous Years", "https://mock-host.example/online_mock/previous_years.json"},
                {"Chapter Tests", "mock_chapter_tests.json"}
        });
    }

    /**
     * Home shows only the first six; "view all" shows every one.
     */
    public void setFirstSixItems() {
        // subList is a view of the full list. With seven entries, Home drops "Chapter Tests".
        // Math.min keeps fewer than six from throwing.
        entries = entries.subList(0, Math.min(6, entries.size()));
    }

    @Override
    protected void open(String title, String target) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("config_name", target);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}

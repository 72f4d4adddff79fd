/*
 * Lists other apps from two string arrays, each row with the launcher icon, and opens a store page
 * for the chosen app on tap or long press; the close button finishes the screen.
 */
package ht.com.aov_analog.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import ht.com.aov_analog.R;
import ht.com.aov_analog.main.model.MoreApp;
import ht.com.aov_analog.main.model.RecyclerItemClickListener;
import ht.com.aov_analog.ui.adapter.MoreAppAdapter;

import java.util.ArrayList;

public class MoreAppActivity extends Activity {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    MoreAppAdapter recyclerViewAdapter;
    ArrayList<MoreApp> listApp;
    Context context;
    ImageView btnClose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        this.context = this;
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);

        recylerViewLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(recylerViewLayoutManager);
        // The listed apps ship with the app as two parallel arrays (res/values/shell.xml).
        listApp = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.more_app_titles);
        String[] packages = getResources().getStringArray(R.array.more_app_packages);
        // Titles set the row count; the packages array must be at least as long or the index goes
        // out of bounds, and extra packages are ignored.
        for (int i = 0; i < titles.length; i++) {
            // The package string is the third argument, which getUrl() later hands to
            // openRateScreen as a package id.
            listApp.add(new MoreApp(titles[i], R.drawable.ic_launcher, packages[i]));
        }
        recyclerViewAdapter = new MoreAppAdapter(context, listApp);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                    // The position matches listApp because the same list was given to the adapter
                    // and is never reordered.
                    @Override public void onItemClick(View view, int position) {
                        Constant.openRateScreen(context, listApp.get(position).getUrl());
                    }

                    // A long press does the same as a tap.
                    @Override public void onLongItemClick(View view, int position) {
                       Constant.openRateScreen(context, listApp.get(position).getUrl());
                    }
                })
        );
        // Reuses the id cancelButton from this screen's layout as its close control.
        btnClose = (ImageView)findViewById(R.id.cancelButton);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

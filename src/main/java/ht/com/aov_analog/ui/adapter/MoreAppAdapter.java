/*
 * Shows a fixed list of MoreApp entries, inflating item_more_app for each row and filling its
 * title text and thumbnail image from the entry at that position.
 */
package ht.com.aov_analog.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ht.com.aov_analog.R;
import ht.com.aov_analog.main.model.MoreApp;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {

    /**
     * The list passed to the constructor, stored by reference; the item count and rows read it
     * directly.
     */
    ArrayList<MoreApp> moreAppArrayList;
    /**
     * Holds only the most recently inflated row view; each row's own view lives in its ViewHolder.
     */
    View view;
    ViewHolder viewHolder;
    Context context;


    public MoreAppAdapter(Context context, ArrayList<MoreApp> appArrayList) {
        this.moreAppArrayList = appArrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false);

        viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.textView.setText(moreAppArrayList.get(position).getTitle());
        // getResource must return a drawable resource id, as it goes to setImageResource.
        holder.imgv.setImageResource(moreAppArrayList.get(position).getResource());
    }

    @Override
    public int getItemCount() {
        return moreAppArrayList.size();
    }

    /**
     * Looks up the title and thumbnail views once per row so that binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        ImageView imgv;

        public ViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.title);
            imgv = (ImageView) v.findViewById(R.id.thumbnail);

        }
    }
}

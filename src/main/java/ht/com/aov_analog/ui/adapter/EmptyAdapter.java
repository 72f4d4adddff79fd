/*
 * Adapter that always reports zero items, for a RecyclerView that must have an adapter but show
 * nothing; its holder prints as "null".
 */
package ht.com.aov_analog.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class EmptyAdapter extends RecyclerView.Adapter
{

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new RecyclerView.ViewHolder(parent)
		{
			@Override public String toString()
			{
				return "null";
			}
		};
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
	}

	@Override public int getItemCount()
	{
		return 0;
	}

}

/*
 * Shows a list of DataSourceInterface entities in a RecyclerView and keeps one selected position
 * in step with changes to the list. Each row is a MultiViewHolder around a MultiView, which keeps
 * one inflated child per layout id and shows only the one the bound entity asks for. Binding first
 * applies the entity's synchronous bind data, then queues the entity with LoaderList. LoaderList's
 * background thread produces async data and posts it to a main-looper Handler, which finds the row
 * by holder id and binds only if that row still shows the same entity. When the list is a
 * DataSourceArrayList, its callbacks drive fine-grained notifications, and SpaceFill entities
 * share out the leftover space once every item is on screen.
 */
package ht.com.aov_analog.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ht.com.aov_analog.sdk.models.config.SpaceFill;
import ht.com.aov_analog.sdk.models.config.interfaces.DataSourceInterface;
import ht.com.aov_analog.sdk.utils.DataSourceArrayList;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.ui.widgets.HorizontalListView;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataSourceListAdapter extends RecyclerView.Adapter<DataSourceListAdapter.MultiViewHolder> implements DataSourceArrayList.Callback
{
	private final Context context;
	private List<? extends DataSourceInterface> dataList;
	/**
	 * Owns the async loading pipeline and holds a back reference to this adapter so results can be
	 * routed to holders through getHolderById.
	 */
	private final LoaderList loaderList = new LoaderList(this);
	private boolean useVerticalLayout = false;
	/**
	 * Adapter position of the selected item, or -1 for none; kept in step by the list callbacks
	 * and used to choose between selected and unselected binding.
	 */
	private int selectedPosition = -1;
	/**
	 * Source of unique holder ids, advanced in onCreateViewHolder; no issued id ever equals
	 * Integer.MIN_VALUE, which LoaderList uses as its "no holder" default.
	 */
	private int nextMultiViewHolderId = Integer.MIN_VALUE + 1;
	/**
	 * Maps holder id to holder so an async result, which carries only ids, can find its row.
	 */
	private SparseArray<MultiViewHolder> multiViewHolderSparseArray = new SparseArray<>(40);
	/**
	 * True while leftover space may still need to be shared among SpaceFill items; set on attach
	 * and turned off after the first distribution.
	 */
	private boolean spacingMode = true;
	private RecyclerView recyclerView;
	private OnItemClickListener onItemClickListener;

	// ==========================================================================================
	// Initialization
	// ==========================================================================================

	public DataSourceListAdapter(Context context)
	{
		this.context = context;
	}

	// ==========================================================================================
	// Implemented members
	// ==========================================================================================

	@MainThread @NonNull @Override public MultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Skips Integer.MIN_VALUE on overflow: at Integer.MAX_VALUE adding 2 wraps to
		// Integer.MIN_VALUE + 1, so the LoaderList default never matches a live holder.
		nextMultiViewHolderId = nextMultiViewHolderId + (nextMultiViewHolderId == Integer.MAX_VALUE ? 2 : 1);
		int holderId = nextMultiViewHolderId;
		MultiViewHolder multiViewHolder = new MultiViewHolder(this.context, holderId);
		// Registered before returning so getHolderById can resolve this holder as soon as an async
		// load completes.
		multiViewHolderSparseArray.put(holderId, multiViewHolder);
		return multiViewHolder;
	}

	/**
	 * Drops every holder mapping and async association; the id reset means the next created holder
	 * gets Integer.MIN_VALUE + 1.
	 */
	@MainThread @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView)
	{
		super.onDetachedFromRecyclerView(recyclerView);
		// clear
		multiViewHolderSparseArray.clear();
		loaderList.clear();
		// reset
		nextMultiViewHolderId = Integer.MIN_VALUE;
	}

	@MainThread
	protected MultiViewHolder getHolderById(int holderId)
	{
		return multiViewHolderSparseArray.get(holderId);
	}

	@Override public void onBindViewHolder(@NonNull MultiViewHolder holder, int position)
	{
		onBindViewHolder(holder, position, null);
	}

	/**
	 * A non-empty payload comes from setSelection and only refreshes the highlight, leaving the
	 * bound content alone; any other bind does a full bind.
	 */
	@Override public void onBindViewHolder(@NonNull MultiViewHolder holder, int position, @Nullable List<Object> payloads)
	{
		if (payloads != null && payloads.size() > 0)
		{
			holder.setSelectionState(selectedPosition == position);
			return;
		}

		// Yields null when the position is past the end of the list, and then nothing is bound.
		DataSourceInterface entity = getEntityAt(position);
		if (entity != null)
		{
			holder.bind(entity, selectedPosition == position);
		}
	}

	@Override public int getItemCount()
	{
		return dataList == null ? 0 : dataList.size();
	}

	@Nullable
	public DataSourceInterface getEntityAt(int position)
	{
		DataSourceInterface entity = null;

		if (dataList != null && dataList.size() > position)
		{
			entity = dataList.get(position);
		}

		return entity;
	}

	// ==========================================================================================
	// Callback registration
	// ==========================================================================================

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	public void dispatchOnItemClick(DataSourceInterface entity)
	{
		if (onItemClickListener != null)
		{
			onItemClickListener.onItemClick(entity);
		}
	}

	/**
	 * Resolves the position to an entity first; nothing is dispatched when there is no listener or
	 * the position is out of range.
	 */
	public void dispatchOnItemClick(int position)
	{
		if (onItemClickListener != null)
		{
			DataSourceInterface entity = getEntityAt(position);
			if (entity != null)
			{
				onItemClickListener.onItemClick(entity);
			}
		}
	}

	// ==========================================================================================
	// Data
	// ==========================================================================================

	public void setData(@NonNull List<? extends DataSourceInterface> dataList)
	{
		// unregister existing
		if (this.dataList instanceof DataSourceArrayList)
		{
			((DataSourceArrayList) this.dataList).removeCallback(this);
		}
		// set new data
		this.dataList = dataList;
		// Only a DataSourceArrayList reports changes back; the previous list was unsubscribed
		// above so its events no longer move this adapter's selection.
		if (this.dataList instanceof DataSourceArrayList)
		{
			((DataSourceArrayList) this.dataList).addCallback(this);
		}
		// refresh
		notifyDataSetChanged();
	}

	public List<? extends DataSourceInterface> getData()
	{
		return dataList;
	}

	/**
	 * Linear search with equals; returns the first matching index, or -1 when no element matches.
	 */
	private int getLocation(@NonNull List<? extends DataSourceInterface> list, @NonNull DataSourceInterface entity)
	{
		int index = -1;

		for (int i = 0; i < list.size(); i++)
		{
			if (entity.equals(list.get(i)))
			{
				index = i;
				break;
			}
		}

		return index;
	}

	public boolean contains(DataSourceInterface entity)
	{
		return dataList != null && dataList.contains(entity);
	}

	/**
	 * Clears the selection because positions are no longer meaningful; unlike the item callbacks
	 * below, it notifies directly instead of posting to the main thread.
	 */
	@Override public void listInvalid(final List list)
	{
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	@Override public void listItemChanged(final List list, final int index)
	{
		ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
		{
			@Override public void run()
			{
				notifyItemChanged(index);
			}
		});
	}

	/**
	 * Shifts the selection down when the insert lands at or before it: selected 3, insert at 2
	 * gives 4; insert at 5 leaves 3. A selection of -1 never moves.
	 */
	@Override public void listItemAdded(final List list, final int index)
	{
		ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
		{
			@Override public void run()
			{
				if (selectedPosition >= index)
				{
					selectedPosition++;
				}
				notifyItemInserted(index);
			}
		});
	}

	/**
	 * toIndex is exclusive, so toIndex - fromIndex items were added: selected 4, items 2..5 added,
	 * selection becomes 4 + 3 = 7.
	 */
	@Override public void listItemsAdded(final List list, final int fromIndex, final int toIndex)
	{
		ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
		{
			@Override public void run()
			{
				if (selectedPosition >= fromIndex)
				{
					selectedPosition = selectedPosition + (toIndex - fromIndex);
				}
				notifyItemRangeInserted(fromIndex, toIndex - fromIndex);
			}
		});
	}

	/**
	 * Removing the selected row clears the selection; removing an earlier row moves it up by one.
	 */
	@Override public void listItemRemoved(final List list, final int index)
	{
		ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
		{
			@Override public void run()
			{
				if (selectedPosition == index)
				{
					selectedPosition = -1;
				}
				else if (selectedPosition > index)
				{
					selectedPosition--;
				}
				notifyItemRemoved(index);
			}
		});
	}

	/**
	 * The removed range is [fromIndex, toIndex): selected 3 within 2..5 is cleared; selected 6
	 * becomes 6 - 3 = 3.
	 */
	@Override public void listItemsRemoved(final List list, final int fromIndex, final int toIndex)
	{
		ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
		{
			@Override public void run()
			{
				if (selectedPosition >= fromIndex && selectedPosition < toIndex)
				{
					selectedPosition = -1;
				}
				else if (selectedPosition >= toIndex)
				{
					selectedPosition = selectedPosition - (toIndex - fromIndex);
				}
				notifyItemRangeRemoved(fromIndex, toIndex - fromIndex);
			}
		});
	}

	/**
	 * The dirty flag forces MultiViewHolder.bind to rebuild even though the holder already shows
	 * this entity.
	 */
	public void invalidateItem(DataSourceInterface entity)
	{
		if (dataList != null)
		{
			entity.setDirtyFlag(true);
			notifyItemChanged(dataList.indexOf(entity));
		}
	}

	/**
	 * Sends a payload notification to the old position first so it loses its highlight, then
	 * stores the new index and notifies that position.
	 */
	public void setSelection(DataSourceInterface entity)
	{
		if (dataList != null)
		{
			notifyItemChanged(selectedPosition, new Object());    // payload: update selection state only
			selectedPosition = dataList.indexOf(entity);
			notifyItemChanged(selectedPosition, new Object());    // payload: update selection state only
		}
	}

	public void setSelection(int position)
	{
		if (dataList != null)
		{
			notifyItemChanged(selectedPosition, new Object());    // payload: update selection state only
			selectedPosition = position;
			notifyItemChanged(selectedPosition, new Object());    // payload: update selection state only
		}
	}

	/**
	 * Equality-based index, -1 when absent.
	 */
	public int getPosition(DataSourceInterface entity)
	{
		return dataList.indexOf(entity);
	}

	// ==========================================================================================
	// Options
	// ==========================================================================================

	public void setUseVerticalLayout(boolean useVerticalLayout)
	{
		this.useVerticalLayout = useVerticalLayout;
	}

	/**
	 * Space filling applies only to non-grid layouts whose RecyclerView matches its parent along
	 * the scroll axis, so setUseVerticalLayout must be called before attaching for the right axis
	 * to be checked.
	 */
	@Override public void onAttachedToRecyclerView(RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
		spacingMode = !(recyclerView.getLayoutManager() instanceof GridLayoutManager)
			&& ViewGroup.LayoutParams.MATCH_PARENT == (useVerticalLayout ? this.recyclerView.getLayoutParams().height : this.recyclerView.getLayoutParams().width);
	}

	/**
	 * When the attached child count reaches the item count, every item is on screen; the flag is
	 * turned off first so this runs once, and the work is posted so child sizes are measured by
	 * then.
	 */
	@Override public void onViewAttachedToWindow(MultiViewHolder holder)
	{
		if (spacingMode)
		{
			if (recyclerView != null)
			{
				if (recyclerView.getChildCount() == getItemCount())
				{
					spacingMode = false;

					recyclerView.post(new Runnable()
					{
						@Override public void run()
						{
							List<? extends DataSourceInterface> list = dataList;
							if (list != null)
							{
								// Sums the weights so that each SpaceFill can take its share of
								// the leftover space.
								int totalWeight = 0;
								for (DataSourceInterface entity : list)
								{
									if (entity instanceof SpaceFill)
									{
										totalWeight = totalWeight + ((SpaceFill) entity).getWeight();
									}
								}

								// Leftover space is the RecyclerView length minus each child's
								// measured length: width 1000 with children of 300 and 400 leaves
								// 300.
								int spaceRemaining = useVerticalLayout ? recyclerView.getHeight() : recyclerView.getWidth();
								for (int i = 0; i < recyclerView.getChildCount(); i++)
								{
									View view = recyclerView.getChildAt(i);
									if (view != null)
									{
										spaceRemaining = spaceRemaining - (useVerticalLayout ? view.getMeasuredHeight() : view.getMeasuredWidth());
									}
								}
								// Clamps an overflow to 0 so SpaceFill items never receive a
								// negative share.
								if (spaceRemaining < 0)
								{
									spaceRemaining = 0;
								}

								for (int i = 0; i < list.size(); i++)
								{
									DataSourceInterface entity = list.get(i);
									if (entity instanceof SpaceFill)
									{
										((SpaceFill) entity).setSpaceRemaining(spaceRemaining, totalWeight);
										// Marks the item dirty and notifies it so the row rebinds
										// with its new size.
										invalidateItem(entity);
									}
								}
							}
						}
					});
				}
			}
		}
		super.onViewAttachedToWindow(holder);
	}

	// ==========================================================================================
	// Classes
	// ==========================================================================================

	protected static final class MultiView extends RelativeLayout
	{
		/**
		 * Inflater created once from the constructor's context and reused for every layout this
		 * view adds.
		 */
		private final LayoutInflater inflater;
		/**
		 * Child views keyed by layout resource id, each inflated at most once per MultiView.
		 */
		@NonNull
		private final SparseArray<View> viewTypes = new SparseArray<>();

		@SuppressLint("UseSparseArrays")
		public MultiView(Context context)
		{
			super(context);
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Hides every child except the requested layout; a layout seen for the first time is
		 * inflated without attaching, added as a child and remembered, so later switches only
		 * toggle visibility.
		 */
		@MainThread @NonNull
		protected View changeLayout(@LayoutRes int layoutId)
		{
			// hide all
			int count = viewTypes.size();
			for (int i = 0; i < count; i++)
			{
				int typeId = viewTypes.keyAt(i);
				View multiView = viewTypes.get(typeId);
				if (typeId != layoutId)
				{
					multiView.setVisibility(GONE);
				}
				else
				{
					multiView.setVisibility(VISIBLE);
				}
			}

			// show or create type
			View multiView;
			if (viewTypes.indexOfKey(layoutId) < 0)
			{
				multiView = inflater.inflate(layoutId, this, false);
				addView(multiView);
				viewTypes.put(layoutId, multiView);
			}
			else
			{
				multiView = viewTypes.get(layoutId);
			}
			return multiView;
		}
	}

	/**
	 * Row holder whose id ties it to async results; it delegates content to per-layout
	 * DataSourceViewHolders and relays their clicks and selection requests to the adapter.
	 */
	protected class MultiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnSetSelectionListener, View.OnTouchListener
	{
		@NonNull public final MultiView multiType;
		/**
		 * Mirrors the current inner holder's receiveTouches flag and is read by onTouch.
		 */
		private boolean isTouchable = false;
		/**
		 * Key into the adapter's holder map, fixed at construction.
		 */
		private int id = 0;
		/**
		 * One inner holder per layout id, so switching layouts reuses holders already built for
		 * this row.
		 */
		@NonNull
		private final SparseArray<DataSourceViewHolder> viewHolderTypes = new SparseArray<>();
		private DataSourceInterface entity;
		private Object latestAsyncData;

		MultiViewHolder(@NonNull Context context, int id)
		{
			super(new MultiView(context));
			multiType = (MultiView) itemView;
			multiType.setOnTouchListener(this);
			this.id = id;
		}

		public int getId()
		{
			return id;
		}

		/**
		 * For rows that do not take touches, records the event time in
		 * HorizontalListView.ignoredEvent; returning false leaves the event unconsumed either way.
		 */
		@Override public boolean onTouch(View v, MotionEvent event)
		{
			if (!isTouchable)
			{
				HorizontalListView.ignoredEvent = event.getEventTime();
			}
			return false;
		}

		/**
		 * Rebinds content only when the entity differs by equals or is dirty: it clears the dirty
		 * flag, applies non-null synchronous bind data and queues an async load. The selection
		 * state is refreshed on every call.
		 */
		protected <DATA> void bind(@NonNull final DataSourceInterface<DATA> entity, boolean bindSelection)
		{
			DataSourceViewHolder<DATA> holder = getViewHolder(entity);
			isTouchable = holder.receiveTouches;

			if (!entity.equals(this.entity) || entity.isDirty())
			{
				entity.setDirtyFlag(false);
				this.entity = entity;

				// initial bind
				DATA bindData = entity.generateBindData();
				if (bindData != null)
				{
					holder.bind(bindData);
				}

				// check async
				loaderList.put(this);
			}

			setSelectionState(bindSelection);
		}

		public void setLatestAsyncData(Object latestAsyncData)
		{
			this.latestAsyncData = latestAsyncData;
		}

		public Object getLatestAsyncData()
		{
			return latestAsyncData;
		}

		public DataSourceInterface getEntity()
		{
			return entity;
		}

		/**
		 * Picks the layout by orientation, makes it the visible child, then returns the cached
		 * inner holder for that layout or creates one from the entity and wires its click and
		 * selection listeners back to this row.
		 */
		protected <DATA> DataSourceViewHolder<DATA> getViewHolder(@NonNull DataSourceInterface<DATA> entity)
		{
			// get/create view
			int id = useVerticalLayout ? entity.getVerticalLayout() : entity.getLayout();
			View view = multiType.changeLayout(id);

			synchronized(viewHolderTypes)
			{
				// get/create holder
				DataSourceViewHolder<DATA> holder = viewHolderTypes.get(id);
				if (holder == null)
				{
					holder = entity.createViewHolder(view, useVerticalLayout);
					holder.setOnClickListener(this);
					holder.setOnSelectionListener(this);
					viewHolderTypes.put(id, holder);
				}
				return holder;
			}
		}

		/**
		 * The highlight appears only when the adapter selected this position and the bound entity
		 * allows selection.
		 */
		public void setSelectionState(boolean bindSelection)
		{
			boolean selected = bindSelection && entity.isSelectable();
			if (entity != null)
			{
				getViewHolder(entity).setSelectedState(selected);
				multiType.setSelected(selected);
			}
		}

		/**
		 * Null async data is ignored, so the synchronous bind stays on screen.
		 */
		public <DATA> void bindAsync(@NonNull DataSourceInterface<DATA> entity, @Nullable  DATA bindData)
		{
			if (bindData !=  null)
			{
				DataSourceViewHolder<DATA> holder = getViewHolder(entity);
				this.entity = entity;
				holder.bind(bindData);
			}
		}

		@Override public void onClick(View v)
		{
			dispatchOnItemClick(entity);
		}

		/**
		 * Forwards an inner holder's request to the adapter, which moves the selection to this
		 * row's entity.
		 */
		@Override public void dispatchSelection()
		{
			setSelection(entity);
		}
	}

	/**
	 * Base for per-layout holders built by entities; the adapter supplies the click and selection
	 * listeners, and subclasses draw the bind data and the selection state.
	 */
	@SuppressWarnings("unchecked")
	public abstract static class DataSourceViewHolder<DATA> extends RecyclerView.ViewHolder
	{
		/**
		 * When false, touches on the row are recorded as ignored by the enclosing row holder.
		 */
		protected boolean receiveTouches = true;
		protected View.OnClickListener clickListener;
		protected OnSetSelectionListener selectionListener;

		public DataSourceViewHolder(@NonNull View itemView)
		{
			super(itemView);
		}

		/**
		 * Private, so only the enclosing adapter's row holder can wire these listeners.
		 */
		private void setOnClickListener(View.OnClickListener onClickListener)
		{
			this.clickListener = onClickListener;
		}

		private void setOnSelectionListener(OnSetSelectionListener selectionListener)
		{
			this.selectionListener = selectionListener;
		}

		protected void dispatchOnItemClick()
		{
			if (clickListener != null)
			{
				clickListener.onClick(itemView);
			}
		}

		public void dispatchSelection()
		{
			if (selectionListener != null)
			{
				selectionListener.dispatchSelection();
			}
		}

		/**
		 * Called whenever the row's selection is refreshed, including payload-only binds.
		 */
		public abstract void setSelectedState(boolean selected);
		/**
		 * Receives both synchronous and asynchronous bind data; never called with null by the row
		 * holder.
		 */
		protected abstract void bind(DATA data);
	}

	private interface OnSetSelectionListener
	{
		void dispatchSelection();
	}

	public interface OnItemClickListener<T extends DataSourceInterface>
	{
		void onItemClick(T entity);
	}

	/**
	 * Runs generateBindDataAsync off the main thread and delivers results back on it, linking a
	 * data id to an entity and to the holder that asked for it.
	 */
	private static class LoaderList implements Handler.Callback
	{
		/**
		 * Data id to entity, read by the worker thread and guarded by workerLock.
		 */
		private final SparseArray<DataSourceInterface> dataMap = new SparseArray<>();
		/**
		 * Data id to the id of the holder that most recently requested that entity.
		 */
		private final SparseIntArray holderMap = new SparseIntArray();
		@NonNull private final Lock workerLock = new ReentrantLock();
		@Nullable private Task task = null;
		/**
		 * Bound to the main looper, so handleMessage runs on the UI thread.
		 */
		private Handler handler = new Handler(Looper.getMainLooper(), this);
		/**
		 * Data ids waiting for the worker; an id can appear more than once when an entity is
		 * requested repeatedly.
		 */
		private ConcurrentLinkedQueue<Integer> workerQueue = new ConcurrentLinkedQueue<>();
		/**
		 * Next new data id, increasing by one per distinct entity.
		 */
		private int dataId = 0;
		private DataSourceListAdapter dataSourceListAdapter;

		public LoaderList(DataSourceListAdapter dataSourceListAdapter)
		{
			this.dataSourceListAdapter = dataSourceListAdapter;
		}

		// ================================================================================
		// List control
		// ================================================================================

		public void put(MultiViewHolder multiViewHolder)
		{
			// associate data and id
			workerLock.lock();
			DataSourceInterface entity = multiViewHolder.getEntity();
			// SparseArray.indexOfValue compares with ==, so an entity already queued reuses its
			// data id only when it is the same instance.
			int typeId = dataMap.indexOfValue(entity);
			if (typeId < 0)
			{
				typeId = dataId++;
				dataMap.put(typeId, entity);
			}
			else
			{
				// Converts the found index into its key, the data id.
				typeId = dataMap.keyAt(typeId);
			}

			// After this put, the holder mapping is overwritten, so a result is routed to
			// whichever holder last requested the entity.
			workerQueue.add(typeId);
			workerLock.unlock();

			// associate holder and id
			holderMap.put(typeId, multiViewHolder.getId());

			// do process
			checkStart();
		}

		/**
		 * Starts a worker thread only when none is running and ids are waiting; synchronized so
		 * two callers cannot both create one.
		 */
		private synchronized void checkStart()
		{
			workerLock.lock();
			boolean isEmpty = workerQueue.isEmpty();
			if (task == null && !isEmpty)
			{
				workerLock.unlock();
				task = new Task();
				task.start();
			}
			else
			{
				workerLock.unlock();
			}
		}

		// ================================================================================
		// Cleanup
		// ================================================================================

		private void clear()
		{
			// Only the maps are emptied; queued ids then find no entity and the worker skips them.
			workerLock.lock();
			dataMap.clear();
			workerLock.unlock();
			holderMap.clear();
		}

		// ================================================================================
		// Run Entry Processes
		// ================================================================================

		public void runEntryProcess(@NonNull DataSourceInterface entity, int dataId)
		{
			// Runs on the worker thread; the data id travels in arg1 and the result, possibly
			// null, in obj.
			Object data = entity.generateBindDataAsync();
			Message message = Message.obtain();
			message.arg1 = dataId;
			message.obj = data;
			handler.sendMessage(message);
		}

		/**
		 * On the main thread, looks up the entity and holder for the data id; an unknown id yields
		 * Integer.MIN_VALUE, which no holder uses, so getHolderById returns null.
		 */
		@Override public boolean handleMessage(Message message)
		{
			// get data from id
			workerLock.lock();
			DataSourceInterface entity = dataMap.get(message.arg1);
			workerLock.unlock();

			// get object from id
			Object data = message.obj;

			// get holder from id
			int holderId = holderMap.get(message.arg1, Integer.MIN_VALUE);
			MultiViewHolder multiViewHolder = dataSourceListAdapter.getHolderById(holderId);

			// do work
			if (multiViewHolder != null)
			{
				// Compares by identity, since the holder may have been rebound to another entity
				// while loading and a late result must not overwrite it.
				if (entity != null && multiViewHolder.getEntity() == entity)
				{
					multiViewHolder.bindAsync(entity, data);
				}
			}

			return false;
		}

		// ================================================================================
		// Inner classes
		// ================================================================================

		private class Task extends Thread
		{
			@Override public void run()
			{
				// Lowest priority so the background loading yields to the UI thread.
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				// Drains the queue; a polled id with no entity in dataMap is skipped.
				while (!workerQueue.isEmpty() && !interrupted() && !isInterrupted())
				{
					Integer id = workerQueue.poll();

					DataSourceInterface entity;
					if (id == null)
					{
						entity = null;
					}
					else
					{
						workerLock.lock();
						entity = dataMap.get(id);
						workerLock.unlock();
					}

					if (entity != null)
					{
						runEntryProcess(entity, id);
					}
				}

				try
				{
					sleep(1);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				// Clears the task before calling checkStart so ids queued after the loop ended
				// start a new worker.
				task = null;
				checkStart();
			}

		}

	}

}

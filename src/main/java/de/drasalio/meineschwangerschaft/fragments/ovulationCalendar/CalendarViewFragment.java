/*
 * Shows one month of an ovulation calendar as a grid. The dates, month and year arrive as
 * newInstance arguments read in onCreate; onCreateView reads the cycle length from preferences and
 * starts a ListGenerator task that builds the cells in the background. The task calls back
 * onGenerateCalendar, which installs the adapter and swaps the progress bar for the grid, so the
 * grid stays hidden until its cells exist. Each fragment owns a lazily built thread pool, while
 * the thread factory and the work queue are static and shared by all instances.
 */
package de.drasalio.meineschwangerschaft.fragments.ovulationCalendar;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.model.CalendarCell;
import de.drasalio.meineschwangerschaft.tasks.ListGenerator;
import de.drasalio.meineschwangerschaft.viewHolders.CalendarViewHolder;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.adapter.AdvancedListAdapter;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("ValidFragment")
public class CalendarViewFragment extends Fragment implements ListGenerator.OnGenerateCalendarListener {

	private static final String TAG = "CalendarViewFragment";

	/**
	 * Twelve core threads, up to 128 in total. Every thread, core ones too, stops after 1 idle
	 * second, so the pool of a month paged past leaves no thread behind.
	 */
	private static final int CORE_POOL_SIZE = 12;
	private static final int MAXIMUM_POOL_SIZE = 128;
	private static final int KEEP_ALIVE = 1;

	/**
	 * Names threads "AsyncTask #1", "AsyncTask #2" and so on; the counter is static and atomic, so
	 * the numbers keep rising across all fragments' pools.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * Holds at most 10 waiting tasks. A ThreadPoolExecutor first fills its 12 core threads, then
	 * queues up to 10 tasks, then adds threads up to 128, and rejects work beyond that. Being
	 * static, this queue is shared by every executor built here.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);

	private GridView mCalendar;
	private ThreadPoolExecutor mPoolExecutor;

	private ViewHelper mViewHelper;
	/**
	 * Set in onCreate from the arguments and read once when the task is built.
	 */
	private long mOvulationCalendar;
	private long mNidationDay;
	private long mUrineTestDay;
	private int mMonth;
	private int mYear;
	private int mCycleDuration;

	/**
	 * The Bundle keys must match the ones onCreate reads; the cycle length is not passed here but
	 * read from preferences.
	 */
	public static CalendarViewFragment newInstance(long ovulationCalendar, long nidationDay, long urineTestDay, int month, int year) {

		CalendarViewFragment f = new CalendarViewFragment();
		Bundle args = new Bundle();
		args.putLong("ovulationCalendar", ovulationCalendar);
		args.putLong("nidationDay", nidationDay);
		args.putLong("urineTestDay", urineTestDay);
		args.putInt("month", month);
		args.putInt("year", year);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mOvulationCalendar = getArguments().getLong("ovulationCalendar");
		mNidationDay = getArguments().getLong("nidationDay");
		mUrineTestDay = getArguments().getLong("urineTestDay");
		mMonth = getArguments().getInt("month");
		mYear = getArguments().getInt("year");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_calendar_view, null);
		mCalendar = (GridView) v.findViewById(R.id.calendar);
		// Falls back to 28 when no value is stored under this key.
		mCycleDuration = ((AbstractSlidingActivity)getActivity()).getPrefs().getInt("com.nestle.devenirmaman.key_cycle_duration", 28);
		mViewHelper = new ViewHelper(v);

		// Generates the calendar cells in the background; runs on the fragment's own pool where available
		ListGenerator task = new ListGenerator(mOvulationCalendar, mNidationDay, mUrineTestDay, mMonth, mYear, mCycleDuration, this);
		// Older API levels take the plain execute() path, so the fragment's own pool is used only
		// from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(getThreadPoolExecutor());
		} else {
			task.execute();
		}

		return v;
	}

	/**
	 * Return the ThreadPoolExecutor, creating it if needed.
	 * 
	 * @return The ThreadPoolExecutor.
	 */
	public ThreadPoolExecutor getThreadPoolExecutor() {
		// Built on the first call; later calls return the same pool for this fragment.
		if (mPoolExecutor != null) {
			return mPoolExecutor;
		}
		mPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
		mPoolExecutor.allowCoreThreadTimeOut(true);
		return mPoolExecutor;
	}

	@Override
	public void onGenerateCalendar(List<CalendarCell> list) {
		// Called with the finished cells; each row uses the item_calendar_cell layout bound
		// through CalendarViewHolder, and the grid is made visible only after its adapter is set.
		AdvancedListAdapter<CalendarCell> adapter = new AdvancedListAdapter<CalendarCell>(getActivity(), R.layout.item_calendar_cell, CalendarViewHolder.class, list);
		mCalendar.setAdapter(adapter);
		mViewHelper.get(R.id.progressBar).setVisibility(View.GONE);
		mCalendar.setVisibility(View.VISIBLE);
	}
}

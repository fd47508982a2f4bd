/*
 * Process-wide tracker registered for activity lifecycle callbacks. It counts activities between
 * start and stop and holds an index that any caller can set and read. init must run before
 * getInstance, which returns null until then; later init calls keep the first instance.
 */
package app.social;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks
{
	public int currentIndex = -1;

	public static ForegroundTracker instance;
	public static void init(Application application)
	{
		if (instance == null)
		{
			instance = new ForegroundTracker(application);
		}
	}
	/**
	 * 获取实例
	 * @return ForegroundTracker
	 */
	public static ForegroundTracker getInstance()
	{
		return instance;
	}

	// instance state
	private int startedCount;
	private boolean resumed;
	private ForegroundTracker(Application application)
	{
		application.registerActivityLifecycleCallbacks(this);
	}
	public int getIndex()
	{
		return currentIndex;
	}
	public void setIndex(int index)
	{
		this.currentIndex=index;
	}
	@Override
	public void onActivityCreated(Activity activity,Bundle savedInstanceState){}
	@Override
	public void onActivityStarted(Activity activity) 
	{
		startedCount++;
	}
	@Override
	public void onActivityResumed(Activity activity) 
	{
		resumed = true;
	}
	@Override 
	public void onActivityPaused(Activity activity){}
	@Override
	public void onActivityStopped(Activity activity) 
	{
		// The count rises on each start and falls on each stop, so zero means no activity of the
		// app is started.
		startedCount--;
		if (startedCount == 0) 
		{
			resumed = false;
		}
	}
	@Override
	public void onActivitySaveInstanceState(Activity activity,Bundle outState){}
	@Override
	public void onActivityDestroyed(Activity activity){}
}

/*
 * Scroller that replaces a ViewPager's internal one through reflection, so page changes animate
 * over scrollDuration milliseconds, 2000 by default.
 */
package app.ui.widget;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller
{
	public int scrollDuration = 2000;

	public ViewPagerScroller(Context context)
	{
		super(context);
	}

	public void attachTo(ViewPager viewpager)
	{
		try
		{
			// If the private field cannot be found or set, the exception is printed and the pager
			// keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewpager, this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setScrollDuration(int scrollDuration)
	{
		this.scrollDuration = scrollDuration;
	}

	/**
	 * Both overloads ignore the duration they are given and use scrollDuration instead.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration)
	{
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy)
	{
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}
}

/*
 * Connects a theme list adapter to the shared ThemeManager obtained for the constructor's context:
 * count, cache keys, preview bitmaps and names all come from ThemeManager by position. A tap
 * enables the theme at that position and then asks the adapter to redraw, so each row's check mark
 * and text color follow the new choice. A null context throws NullPointerException at
 * construction.
 */
package com.bralerix.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlefen.hermes.keyboard.R;

public class ApkThemeUtils
{
	private final int NumColumns = 2;
	
	private final ThemeManager mThemeManager;
	private final Context mContext;

	public ApkThemeUtils(Context context)
	{
		if (context == null)
		{
			throw new NullPointerException("ApkThemeUtils construction parameter context should not be NULL");
		}
		mThemeManager = ThemeManager.getInstance(context);
		
		mContext = context;
	}
	
	
	public void clickThemeItem(int position, BaseAdapter m_adapter) 
	{
		mThemeManager.enableTheme1(position);
		if (m_adapter != null)
		{
			m_adapter.notifyDataSetChanged();
		}
	}
	
	public String getLruCacheKey(int i)
	{
		return mThemeManager.getKey(i);
	}
	
	public Bitmap decodeBitmap(int i)
	{
		Bitmap result = null;
		if (mThemeManager != null)
		{
			result = mThemeManager.decodeBitmap(i);
		}
		
		return result;
	}
	
	private boolean isSelected(int i) 
	{
		return mThemeManager.checkThemeStatus1(i) == ThemeManager.THEME_STATE_USED;
	}

	/**
	 * A row counts as selected only when ThemeManager reports THEME_STATE_USED for it; the string
	 * concatenation shows a null theme name as the text null.
	 */
	public void setCheckViewAndText(int i, View m_checkView, TextView m_txt)
	{
		if (isSelected(i)) 
		{
			m_checkView.setVisibility(View.VISIBLE);
			m_txt.setTextColor(mContext.getResources().getColor(R.color.theme_settings_color_text_selected));
		} 
		else 
		{
			m_checkView.setVisibility(View.INVISIBLE);
			m_txt.setTextColor(mContext.getResources().getColor(R.color.theme_settings_color_text_default));
		}

		m_txt.setText("" + mThemeManager.getThemeName(i));
	}
	
	public int getCount() 
	{
		return mThemeManager.getCount();
	}

}

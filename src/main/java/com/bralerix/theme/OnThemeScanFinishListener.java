/*
 * Callback a caller implements to learn that a theme scan has finished.
 */
package com.bralerix.theme;

public interface OnThemeScanFinishListener 
{
	void onThemeScanFinish();
}

/*
 * Checks that resource ids in R resolve to names in this package, that the menu item layout
 * inflates with a TextView under menu_tv, and that the application label equals the
 * english_ime_name string.
 */
package com.ixlefen.hermes.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void linkedResourcesKeepTheIdsOfR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.ixlefen.hermes.keyboard:layout/menu_item_layout",
                context.getResources().getResourceName(R.layout.menu_item_layout));
        View item = LayoutInflater.from(context).inflate(R.layout.menu_item_layout, null);
        assertTrue(item.findViewById(R.id.menu_tv) instanceof TextView);
        assertEquals(context.getString(R.string.english_ime_name),
                context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString());
    }
}

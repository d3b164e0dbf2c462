package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.dsyl.ylyt.drugshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void resourcePackageHoldsTheAppAndTheTreesFixedRecyclerViewIds() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("药店商城", resources.getString(R.string.app_name));
        assertTrue(resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_velocity) > 0);
        assertEquals("item_touch_helper_previous_elevation",
                resources.getResourceEntryName(androidx.recyclerview.R.id.item_touch_helper_previous_elevation));
    }
}

package com.fennetia;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Robolectric's TabHost records tab specs but leaves clearAllTabs to the real method, which needs
 * a set-up TabWidget; here it clears the recorded specs instead.
 */
@Implements(TabHost.class)
public class ClearableShadowTabHost extends ShadowTabHost {

	@Implementation
	protected void clearAllTabs() {
		List<?> specs = ReflectionHelpers.getField(this, "tabSpecs");
		specs.clear();
	}
}

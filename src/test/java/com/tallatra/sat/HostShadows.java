package com.tallatra.sat;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part, not the app's: empty shadows that replace Robolectric's own shadows of
 * TabActivity, TabHost and TabHost.TabSpec, so that the framework's real classes run and the
 * activity's TabHost is the one in its window.
 */
public class HostShadows {

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}
}

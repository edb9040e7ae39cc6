/*
 * Runs the compass activity with location permission granted or requested and checks which
 * providers it listens on. It checks how a delivered fix enables true north with the declination
 * GeomagneticField gives, and how button 7 toggles and saves the true-north choice. It also checks
 * how the options dialog turns location off, and how buttons 4 and 1 open the location page and
 * the maps intent. Listener checks read the shadow location manager, so a paused activity must
 * leave it without the app's listeners.
 */
package app.melon.icompass;

import static app.melon.icompass.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.location.LocationManager;
import android.widget.TextView;

import app.melon.icompass.activi.LocationActivi;
import app.melon.icompass.activi._CompassLocListen2;
import app.melon.icompass.frame.GameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 10: permission, fixes, true north, the location page and the map. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

	/**
	 * Grants fine and coarse location before start, so the activity can listen from the first
	 * moment.
	 */
	static CompassActivi start_with_permission() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(FINE, Manifest.permission.ACCESS_COARSE_LOCATION);
		return start();
	}

	/**
	 * True when the activity's own listener is registered on the shadow location manager for that
	 * provider.
	 */
	static boolean listening(CompassActivi a, String provider) {
		return shadowOf(a.m_location_manager).getLocationUpdateListeners(provider).contains(a.m_loc_listen);
	}

	@Test
	public void fix_gives_true_north_and_button7_swaps_the_main_heading() throws Exception {
		CompassActivi a = start_with_permission();
		GameApp g = game(a);
		assertTrue(g.get_location_permission());
		assertTrue(listening(a, LocationManager.GPS_PROVIDER) && listening(a, LocationManager.NETWORK_PROVIDER));
		deliver(a, fix(37.5, 127.0));
		assertTrue(g.get_true_north_available());
		// The expected declination uses the same point with altitude 120 and a fixed time in
		// milliseconds, and the app's value must match within 1e-4.
		float expected = new GeomagneticField(37.5f, 127.0f, 120, 1735689600000L).getDeclination();
		assertEquals(expected, g.get_declination(), 1e-4);

		// Each tap flips the flag, shows the matching toast and writes the choice to the option
		// preferences.
		tap(a, B7_TRUE_MAGNETIC);
		assertTrue(g.get_use_true_north_division());
		assertEquals(a.getString(R.string.toast_true_north), ShadowToast.getTextOfLatestToast());
		assertTrue(a.getSharedPreferences("option", Context.MODE_PRIVATE).getBoolean("use_true_north_division", false));
		tap(a, B7_TRUE_MAGNETIC);
		assertFalse(g.get_use_true_north_division());
		assertEquals(a.getString(R.string.toast_magnetic_north), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void location_button_without_fix_asks_permission_and_grant_starts_updates() throws Exception {
		// Launched without permission, so no provider is listened to.
		ActivityController<CompassActivi> c = launch();
		CompassActivi a = c.get();
		assertFalse(listening(a, LocationManager.GPS_PROVIDER));
		// With no fix yet, the location button asks for permission and does not open the page.
		tap(a, B4_LOCATION);
		ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		assertTrue(java.util.Arrays.asList(r.requestedPermissions).contains(FINE));

		shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
		// The grant is applied to the shadow application first, so the permission is held when the
		// result callback runs.
		a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
			new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertTrue(game(a).get_location_permission());
		deliver(a, fix(48.85, 2.35));
		assertTrue(game(a).get_true_north_available());
		// Pausing must unregister the listener from both providers.
		c.pause();
		assertFalse(listening(a, LocationManager.GPS_PROVIDER) || listening(a, LocationManager.NETWORK_PROVIDER));
	}

	@Test
	public void location_option_off_stops_updates_and_true_north() throws Exception {
		CompassActivi a = start_with_permission();
		deliver(a, fix(37.5, 127.0));
		tap(a, B3_OPTIONS);
		// Item 6 is the location switch; the click flips it and the positive button applies it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);	// use location: off
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
		assertFalse(listening(a, LocationManager.GPS_PROVIDER) || listening(a, LocationManager.NETWORK_PROVIDER));
		assertFalse(game(a).get_true_north_available());
		assertFalse(game(a).get_use_location_service());
	}

	@Test
	public void location_button_with_true_north_opens_page_filled_by_fixes() throws Exception {
		CompassActivi a = start_with_permission();
		deliver(a, fix(37.5, 127.0));
		tap(a, B4_LOCATION);
		// With true north available, the location button starts LocationActivi.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LocationActivi.class.getName(), i.getComponent().getClassName());

		ActivityController<LocationActivi> pc = Robolectric.buildActivity(LocationActivi.class, i).setup();
		LocationActivi p = pc.get();
		ShadowLocationManager lm = shadowOf((LocationManager)p.getSystemService(Context.LOCATION_SERVICE));
		// The page uses its own listener, so the fix is simulated on the page's location manager.
		lm.simulateLocation(fix(-37.5, 127.25));
		idle(50);
		// -37.5 becomes S 37° 30' 0.0" and 127.25 becomes E 127° 15' 0.0", each followed by the
		// decimal value in parentheses.
		assertEquals("Latitude: S 37° 30' 0.0\" (37.5)", text(p, R.id.latitude_text));
		assertEquals("Longitude: E 127° 15' 0.0\" (127.25)", text(p, R.id.longitude_text));
		float d = new GeomagneticField(-37.5f, 127.25f, 120, 1735689600000L).getDeclination();
		assertEquals(String.format("Declination: %.1f°", d), text(p, R.id.declination_text));
		assertEquals("Altitude: 120.0 m", text(p, R.id.altitude_text));
		assertEquals("Speed: 2.5 m/s", text(p, R.id.speed_text));
		pc.pause();
		// After pause no listener of the page's listener class remains registered.
		assertTrue(lm.getLocationUpdateListeners().stream().noneMatch(l -> l instanceof _CompassLocListen2));
	}

	static String text(LocationActivi p, int id) {
		return ((TextView)p.findViewById(id)).getText().toString();
	}

	@Test
	public void map_button_opens_last_fix_in_maps_app() throws Exception {
		CompassActivi a = start_with_permission();
		deliver(a, fix(37.5, 127.0));
		tap(a, B1_MAP);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The geo URI carries the last fix both as the map position and as the query.
		assertEquals("geo:37.5,127.0?q=37.5,127.0", i.getDataString());
	}
}

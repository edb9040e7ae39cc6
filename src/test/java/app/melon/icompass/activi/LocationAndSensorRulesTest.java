package app.melon.icompass.activi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.melon.icompass.CompassActivi;
import app.melon.icompass.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

/** _CompassLocListen's texts and no_connection; SensorListActivi's order and accuracy colours. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationAndSensorRulesTest.FoundAddress.class)
public class LocationAndSensorRulesTest {
	/** A geocoder that finds ms_found. */
	@Implements(Geocoder.class)
	public static class FoundAddress {
		static List<Address> ms_found = new ArrayList<>();

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return ms_found;
		}
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	static NetworkInfo net(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
	}

	@Test
	public void coordinate_texts_give_hemisphere_degrees_minutes_seconds() {
		// 12.515625 = 12° 30.9375' = 12° 30' 56.25"
		assertEquals("S 12° 30' 56.25\" (12.515625)", _CompassLocListen.make_latitude_text(ctx(), -12.515625));
		assertEquals("N 0° 0' 0.0\" (0.0)", _CompassLocListen.make_latitude_text(ctx(), 0));
		assertEquals("W 179° 45' 0.0\" (179.75)", _CompassLocListen.make_longitude_text(ctx(), -179.75));
		assertEquals("E 127° 15' 0.0\" (127.25)", _CompassLocListen.make_longitude_text(ctx(), 127.25));
		assertEquals("S 12°30'56.25\"  E 127°15'0.0\"", _CompassLocListen.make_location_text(ctx(), -12.515625, 127.25));
		assertEquals("N 1°0'0.0\"  W 2°30'0.0\"", _CompassLocListen.make_location_text(ctx(), 1, -2.5));
	}

	@Test
	public void no_connection_unless_mobile_or_wifi_is_connected() {
		int m = ConnectivityManager.TYPE_MOBILE, w = ConnectivityManager.TYPE_WIFI;
		assertTrue(_CompassLocListen.no_connection(null, null));
		assertTrue(_CompassLocListen.no_connection(null, net(w, false)));
		assertTrue(_CompassLocListen.no_connection(net(m, false), null));
		assertTrue(_CompassLocListen.no_connection(net(m, false), net(w, false)));
		assertFalse(_CompassLocListen.no_connection(null, net(w, true)));
		assertFalse(_CompassLocListen.no_connection(net(m, true), null));
		assertFalse(_CompassLocListen.no_connection(net(m, false), net(w, true)));
	}

	@Test
	public void address_text_runs_street_up_or_country_down_by_language_and_needs_a_network() {
		Address a = new Address(Locale.US);
		a.setSubThoroughfare("221B");
		a.setThoroughfare("Baker St");
		a.setLocality("London");
		a.setAdminArea("England");
		a.setCountryName("UK");
		FoundAddress.ms_found = List.of(a);
		ConnectivityManager cm = (ConnectivityManager)ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, net(ConnectivityManager.TYPE_MOBILE, false));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net(ConnectivityManager.TYPE_WIFI, true));
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.ENGLISH);
			assertEquals("221B Baker St London, England, UK", _CompassLocListen.make_address_text(RuntimeEnvironment.getApplication(), 51.5, -0.15));
			Locale.setDefault(Locale.KOREAN);
			assertEquals("UK England London Baker St 221B", _CompassLocListen.make_address_text(RuntimeEnvironment.getApplication(), 51.5, -0.15));
			FoundAddress.ms_found = List.of();
			assertNull(_CompassLocListen.make_address_text(RuntimeEnvironment.getApplication(), 51.5, -0.15));
			FoundAddress.ms_found = List.of(a);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net(ConnectivityManager.TYPE_WIFI, false));
			assertNull(_CompassLocListen.make_address_text(RuntimeEnvironment.getApplication(), 51.5, -0.15));
		} finally {
			Locale.setDefault(before);
		}
	}

	static Sensor sensor(SensorManager sm, int type, String name) {
		Sensor s = ShadowSensor.newInstance(type);
		shadowOf(s).setName(name);
		shadowOf(sm).addSensor(s);
		return s;
	}

	@Test
	public void sensor_list_puts_compass_sensors_first_and_colours_accuracy() {
		SensorManager sm = (SensorManager)ctx().getSystemService(Context.SENSOR_SERVICE);
		sensor(sm, Sensor.TYPE_LIGHT, "light");
		sensor(sm, Sensor.TYPE_GRAVITY, "gravity");
		sensor(sm, Sensor.TYPE_GYROSCOPE, "gyro");
		sensor(sm, Sensor.TYPE_ACCELEROMETER, "accel");
		Sensor mag = sensor(sm, Sensor.TYPE_MAGNETIC_FIELD, "mag");
		sensor(sm, Sensor.TYPE_MAGNETIC_FIELD, "mag 2");
		sensor(sm, Sensor.TYPE_PRESSURE, "pressure");
		Robolectric.buildActivity(CompassActivi.class).setup();
		SensorListActivi s = Robolectric.buildActivity(SensorListActivi.class).setup().get();
		LinearLayout rows = s.findViewById(R.id.scroll_root);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++)
			names.add(((TextView)rows.getChildAt(i).findViewById(R.id.device_name_1)).getText().toString());
		// The shadow lists two sensors of one type in no fixed order.
		assertEquals(java.util.Set.of("mag", "mag 2"), new java.util.HashSet<>(names.subList(0, 2)));
		assertEquals(List.of("accel", "gyro", "gravity", "light", "pressure"), names.subList(2, names.size()));

		int[][] cases = {
			{SensorManager.SENSOR_STATUS_UNRELIABLE, R.string.cali_unreliable, 0xffff5555},
			{SensorManager.SENSOR_STATUS_ACCURACY_LOW, R.string.cali_low, 0xffff5555},
			{SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, R.string.cali_medium, 0xffffff55},
			{SensorManager.SENSOR_STATUS_ACCURACY_HIGH, R.string.cali_high, 0xff55ff55},
			{SensorManager.SENSOR_STATUS_NO_CONTACT, R.string.cali_high, 0xff55ff55},	// unknown: unchanged
		};
		for (int[] c : cases) {
			s.onAccuracyChanged(mag, c[0]);
			for (int row = 0; row < 2; row++) {	// both magnetometers' rows
				TextView state = rows.getChildAt(row).findViewById(R.id.state_1);
				assertEquals(s.getString(c[1]), state.getText().toString());
				assertEquals(c[2], state.getCurrentTextColor());
			}
		}
	}
}

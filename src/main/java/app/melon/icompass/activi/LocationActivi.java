/*
 * Shows the latest location fix on a page of its own: while resumed it asks the GPS and network
 * providers for updates every second with no minimum distance, through a _CompassLocListen2 built
 * with this activity. set_location_text formats the six values into the page's text views.
 */
package app.melon.icompass.activi;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import app.melon.icompass.R;

/**
 * Shows latitude, longitude, address, declination, altitude and speed of each fix while the page
 * is in front.
 */
public class LocationActivi extends Activity {
	_CompassLocListen2 m_loc_listen;
	LocationManager m_location_manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_page);
		m_location_manager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		m_loc_listen = new _CompassLocListen2(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_location_manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, m_loc_listen);
		m_location_manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, m_loc_listen);
	}

	@Override
	protected void onPause() {
		// Removing the listener stops both providers while the page is hidden.
		m_location_manager.removeUpdates(m_loc_listen);
		super.onPause();
	}

	public void set_location_text(String latitude, String longitude, String address, float declination,
			boolean has_altitude, double altitude, boolean has_speed, float speed) {
		set_text(R.id.latitude_text, getString(R.string.location_latitude, latitude));
		set_text(R.id.longitude_text, getString(R.string.location_longitude, longitude));
		set_text(R.id.address_text, getString(R.string.location_address, address));
		set_text(R.id.declination_text, getString(R.string.location_declination, declination));
		// A fix without altitude or speed shows the "none" string rather than a zero.
		set_text(R.id.altitude_text, has_altitude ? getString(R.string.location_altitude, altitude)
				: getString(R.string.location_altitude_none));
		set_text(R.id.speed_text, has_speed ? getString(R.string.location_speed, speed)
				: getString(R.string.location_speed_none));
	}

	void set_text(int id, String text) {
		((TextView)findViewById(id)).setText(text);
	}
}

/*
 * Receives location fixes from the platform and caches position, altitude, speed and magnetic
 * declination from each one. It builds the display strings through static helpers of
 * _CompassLocListen, then passes everything to the LocationActivi in a single set_location_text
 * call. The getters return the last cached values, so before the first non-null fix they give
 * zeros, empty strings and false flags. The provider enable, disable and status callbacks do
 * nothing.
 */
package app.melon.icompass.activi;

import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class _CompassLocListen2 implements LocationListener
{
    /**
     * Becomes true after the first non-null fix has been handled and is never cleared here, which
     * lets callers tell the initial zeros from a real position.
     */
    private boolean m_location_updated = false;
    private double m_latitude = 0;
    private double m_longitude = 0;
    private double m_altitude = 0;
    private float m_declination = 0;
    private float m_speed = 0;
    private boolean m_has_altitude = false;
    private boolean m_has_speed = false;
    private String m_location_text = "";
    /**
     * Starts empty and keeps its previous value whenever an address lookup returns null.
     */
    private String m_address_text = "";
    private String m_latitude_text = "";
    private String m_longitude_text = "";
    LocationActivi m_loc_activity;

    public _CompassLocListen2(LocationActivi activity)
    {
        m_loc_activity = activity;
    }

    public String get_address_text()
    {
        return m_address_text;
    }

    public double get_altitude()
    {
        return m_altitude;
    }

    public float get_declination()
    {
        return m_declination;
    }

    public double get_latitude()
    {
        return m_latitude;
    }

    public String get_latitude_text()
    {
        return m_latitude_text;
    }

    public String get_location_text()
    {
        return m_location_text;
    }

    public boolean get_location_updated()
    {
        return m_location_updated;
    }

    public double get_longitude()
    {
        return m_longitude;
    }

    public String get_longitude_text()
    {
        return m_longitude_text;
    }

    public float get_speed()
    {
        return m_speed;
    }

    public boolean has_altitude()
    {
        return m_has_altitude;
    }

    public boolean has_speed()
    {
        return m_has_speed;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // A null fix is ignored, so every cached value and the updated flag stay as they were.
        if(location != null)
        {
            m_latitude = location.getLatitude();
            m_longitude = location.getLongitude();
            m_altitude = location.getAltitude();
            m_has_altitude = location.hasAltitude();
            m_has_speed = location.hasSpeed();
            m_speed = location.getSpeed();

            GeomagneticField gmf = null;
            // GeomagneticField takes float coordinates and the fix time in epoch milliseconds, so
            // the doubles are narrowed here; the declination in degrees comes from this model for
            // that place and time.
            gmf = new GeomagneticField(
                    (float)m_latitude,
                    (float)m_longitude,
                    (float)m_altitude,
                    location.getTime()
            );
            m_declination = gmf.getDeclination();

            m_location_text = _CompassLocListen.make_location_text(m_loc_activity, m_latitude, m_longitude);

            m_latitude_text = _CompassLocListen.make_latitude_text(m_loc_activity, m_latitude);
            m_longitude_text = _CompassLocListen.make_longitude_text(m_loc_activity, m_longitude);

            String new_address_text;
            new_address_text = _CompassLocListen.make_address_text(m_loc_activity, m_latitude, m_longitude);
            // Only a non-null lookup result replaces the address, so a failed lookup leaves the
            // last known address displayed.
            if(new_address_text != null)
            {
                m_address_text = new_address_text;
            }

            // 位置情報を表示する
            m_loc_activity.set_location_text(
                    get_latitude_text(),
                    get_longitude_text(),
                    get_address_text(),
                    get_declination(),
                    has_altitude(),
                    get_altitude(),
                    has_speed(),
                    get_speed()
            );

        // Set only after the activity has received the new values, so a true flag means at least
        // one fix reached the screen.
        m_location_updated = true;
        }
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
}

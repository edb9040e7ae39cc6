package app.melon.icompass.activi;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.GeomagneticField;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.melon.icompass.CompassActivi;
import app.melon.icompass.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Receives location fixes and builds coordinate, declination and address text on a worker thread
 * per fix. The latest result is published to the main thread through a static handler.
 */
public class _CompassLocListen
    implements LocationListener
{
    CompassActivi m_activity = null;

    public _CompassLocListen(CompassActivi ca)
    {
        m_activity = ca;
        // The static handler reaches a listener only through this field, so only the most recently
        // constructed instance has its queue drained.
        ms_listener = this;
    }

    // applies queued location results on the main thread
    private static Handler ms_thread_handler = new Handler()
        {
            // The no-argument Handler binds to the looper of the thread that first initializes
            // this class. That must be the main thread for these updates to run there.
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                case 1:
                {
                    LocInfo loc_info = null;
                    // Drains everything queued, and each entry overwrites the previous one, so
                    // only the newest fix survives when several arrive between messages. A message
                    // that finds the queue already empty re-applies the current values.
                    while((loc_info = ms_listener.m_loc_event_queue.poll())
                          != null)
                    {
                        ms_listener.m_latitude  = loc_info.m_latitude;
                        ms_listener.m_longitude = loc_info.m_longitude;
                        ms_listener.m_altitude  = loc_info.m_altitude;
                        ms_listener.m_declination = loc_info.m_declination;
                        ms_listener.m_speed       = loc_info.m_speed;
                        ms_listener.m_has_altitude = loc_info.m_has_altitude;
                        ms_listener.m_has_speed    = loc_info.m_has_speed;
                        ms_listener.m_address_text = loc_info.m_address_text;
                        ms_listener.m_latitude_text  = loc_info.m_latitude_text;
                        ms_listener.m_longitude_text = loc_info.m_longitude_text;
                    }

                    // Pushed once per message, after the drain, with the final declination.
                    ms_listener
                        .m_activity.GetGameView().GetRenderer()
                        .GetGameApp()
                        .set_declination(ms_listener.m_declination);

                    // Set only here, after a result has been applied.
                    ms_listener.m_location_updated = true;
                }
                    break;
                }
            }
        };

	/**
	 * One fix's values. It is filled on a worker thread and not touched after it is queued.
	 */
	class LocInfo
	{
        public double m_latitude  = 0.0f;
        public double m_longitude = 0.0f;
        public double m_altitude  = 0.0f;

        public float  m_declination  = 0.0f;
        public float  m_speed        = 0.0f;

        public boolean m_has_altitude = false;
        public boolean m_has_speed    = false;

        public String m_address_text = "";

        public String m_latitude_text = "";
        public String m_longitude_text = "";
	};

    /**
     * The only hand-off point between the worker threads and the handler.
     */
    protected ConcurrentLinkedQueue<LocInfo> m_loc_event_queue
        = new ConcurrentLinkedQueue<LocInfo>();

    /**
     * The fields below are written only in handleMessage, on the handler's thread.
     */
    private boolean m_location_updated = false;
    private double  m_latitude         = 0.0f;
    private double  m_longitude        = 0.0f;
    private double  m_altitude         = 0.0f;

    private float  m_declination  = 0.0f;
    private float  m_speed        = 0.0f;

    private boolean m_has_altitude = false;
    private boolean m_has_speed    = false;

    private String m_address_text = "";

    private String m_latitude_text  = "";
    private String m_longitude_text = "";

	@Override
	public void onLocationChanged(Location loc)
	{
        // geocoding needs the network, so it runs off the main thread
        if(loc != null)
        {
            new Thread()
            {
                public void run()
                {
                    read_loc_info_by_thread(loc);
                }
            }.start();
        }
	}

    void read_loc_info_by_thread(Location loc)
    {
        // Serializes the workers, so geocoding runs one fix at a time. Queue order follows lock
        // order, which need not match the order in which fixes arrived.
        synchronized (this)
        {
            LocInfo loc_info = new LocInfo();

            loc_info.m_latitude    = loc.getLatitude();
            loc_info.m_longitude   = loc.getLongitude();
            loc_info.m_altitude    = loc.getAltitude();

            loc_info.m_has_altitude = loc.hasAltitude();
            loc_info.m_has_speed    = loc.hasSpeed();

            loc_info.m_speed        = loc.getSpeed();

            // Takes degrees, meters and fix time in milliseconds. A fix without altitude reports 0
            // from getAltitude(), which is passed on as sea level. The declination comes back in
            // degrees, east positive.
            GeomagneticField g_field
                = new GeomagneticField((float)loc_info.m_latitude,
                                       (float)loc_info.m_longitude,
                                       (float)loc_info.m_altitude,
                                       loc.getTime());
            loc_info.m_declination = g_field.getDeclination();

            loc_info.m_latitude_text
                = make_latitude_text(m_activity, loc_info.m_latitude);

            loc_info.m_longitude_text
                = make_longitude_text(m_activity, loc_info.m_longitude);

            // Blocking network lookup. Null means no address, which keeps the "" default.
            String address_text
                = make_address_text(m_activity,
                                    loc_info.m_latitude,
                                    loc_info.m_longitude);

            if(address_text != null)
            {
                loc_info.m_address_text = address_text;
            }

            m_loc_event_queue.add(loc_info);

            // Message code 1 is the case that handleMessage drains.
            ms_thread_handler.sendEmptyMessage(1);
        }
    }

	public void onProviderDisabled  (String s)
	{}

	public void onProviderEnabled   (String s)
	{}

	public void onStatusChanged     (String s, int i, Bundle extras)
	{}

    public boolean  get_location_updated()  { return m_location_updated; }
    public double   get_latitude()          { return m_latitude; }
    public double   get_longitude()         { return m_longitude; }
    public double   get_altitude()          { return m_altitude; }
    public float    get_declination()       { return m_declination; }
    public float    get_speed()             { return m_speed; }

    public boolean  has_altitude()          { return m_has_altitude; }
    public boolean  has_speed()             { return m_has_speed; }

    public String get_address_text()        { return m_address_text; }

    public String get_latitude_text()       { return m_latitude_text; }
    public String get_longitude_text()      { return m_longitude_text; }

    static _CompassLocListen ms_listener;

    /**
     * Returns true unless at least one of mobile or Wi-Fi info exists and is connected. A null
     * info counts as disconnected.
     */
    static boolean no_connection(NetworkInfo mobNetInfo,
                                 NetworkInfo wifiNetInfo)
    {
        if(mobNetInfo == null && wifiNetInfo == null)
        {
            return true;
        } else if(mobNetInfo == null)
        {
            if(!wifiNetInfo.isConnected())
            {
                return true;
            }
        } else if(wifiNetInfo == null)
        {
            if(!mobNetInfo.isConnected())
            {
                return true;
            }
        } else
        {
            if((!mobNetInfo.isConnected())
               && (!wifiNetInfo.isConnected()))
            {
                return true;
            }
        }

        return false;
    }

	/**
	 * Returns null when no geocoder is present, neither network is connected, the lookup gives no
	 * match, or anything throws, including I/O errors from the lookup. Must run off the main
	 * thread, since getFromLocation blocks on the network.
	 */
	static String make_address_text(ContextWrapper cw,
                                    double latitude, double longitude)
	{
        try
        {
            if(!Geocoder.isPresent())
            {
                return null;
            }

            ConnectivityManager manager
                = (ConnectivityManager)
                cw.getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobNetInfo= manager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);

            NetworkInfo wifiNetInfo=  manager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);

            if(no_connection(mobNetInfo, wifiNetInfo))
            {
                return null;
            }

            Geocoder geoCoder
                = new Geocoder(cw.getBaseContext(), Locale.getDefault());

            List<Address> address = null;

            // Only the first match is used, so only one is requested.
            address = geoCoder.getFromLocation(latitude, longitude, 1);

            if(address == null)
            {
                return null;
            }

            if(address.size() > 0)
            {
                StringBuilder text = new StringBuilder();

                Address target_address = address.get(0);
                Locale lo = Locale.getDefault();
                String lo_lang = lo.getLanguage();

                // Korean, Chinese and Japanese run from country down to street number, separated
                // by spaces. Other languages run from street number up to country, with commas
                // from the sub-locality on. Missing parts are skipped, so a missing final part
                // leaves the preceding separator at the end.
                if(lo_lang.equals("ko")
                   || lo_lang.equals("zh")
                   || lo_lang.equals("ja"))
                {
                    if(target_address.getCountryName() != null)
                    {
                        text.append(target_address.getCountryName())
                            .append(" ");
                    }

                    if(target_address.getAdminArea() != null)
                    {
                        text.append(target_address.getAdminArea())
                            .append(" ");
                    }

                    if(target_address.getLocality() != null)
                    {
                        text.append(target_address.getLocality())
                            .append(" ");
                    }

                    if(target_address.getSubLocality() != null)
                    {
                        text.append(target_address.getSubLocality())
                            .append(" ");
                    }

                    if(target_address.getThoroughfare() != null)
                    {
                        text.append(target_address.getThoroughfare())
                            .append(" ");
                    }

                    if(target_address.getSubThoroughfare() != null)
                    {
                        text.append(target_address.getSubThoroughfare())
                            .append("");
                    }
                } else
                {
                    if(target_address.getSubThoroughfare() != null)
                    {
                        text.append(target_address.getSubThoroughfare())
                            .append(" ");
                    }

                    if(target_address.getThoroughfare() != null)
                    {
                        text.append(target_address.getThoroughfare())
                            .append(" ");
                    }

                    if(target_address.getSubLocality() != null)
                    {
                        text.append(target_address.getSubLocality())
                            .append(", ");
                    }

                    if(target_address.getLocality() != null)
                    {
                        text.append(target_address.getLocality())
                            .append(", ");
                    }

                    if(target_address.getAdminArea() != null)
                    {
                        text.append(target_address.getAdminArea())
                            .append(", ");
                    }

                    if(target_address.getCountryName() != null)
                    {
                        text.append(target_address.getCountryName())
                            .append("");
                    }
                }

                return text.toString();
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
	}

	/**
	 * Formats the absolute latitude as degrees, minutes and seconds with a hemisphere label, then
	 * the absolute decimal value in parentheses. Example: -37.5 gives the south label, 37 degrees,
	 * 30 minutes, 0.0 seconds, then "(37.5)".
	 */
	static String make_latitude_text(Context context, double latitude)
	{
        boolean is_north = true;

        // Only negative values flip the hemisphere, so 0.0 and -0.0 both count as north.
        if(latitude < 0.0)
        {
            latitude = -latitude;
            is_north = false;
        }

        int degrees = (int)latitude;
        int minutes = (int)((latitude - degrees) * 60.0);
        // Seconds are truncated to three decimals rather than rounded, so they stay below 60.
        // Binary error can show one thousandth less than expected.
        float seconds = ((int)((((latitude - degrees) * 60.0) - minutes)
                               * 60.0 * 1000))
            / 1000.0f;

        StringBuilder builder = new StringBuilder();

        String north_text = context.getString(R.string._north);
        String south_text = context.getString(R.string._south);

        north_text += " ";
        south_text += " ";

        String angle_text = context.getString(R.string._angle);
        String minute_text = context.getString(R.string._min);
        String second_text = context.getString(R.string._sec);

        if(is_north == true)
        {
            builder.append(north_text)
                .append(degrees)
                .append(angle_text)
                .append(" ")
                .append(minutes)
                .append(minute_text)
                .append(" ")
                .append(seconds)
                .append(second_text)
                .append(" ");
        } else
        {
            builder.append(south_text)
                .append(degrees)
                .append(angle_text)
                .append(" ")
                .append(minutes)
                .append(minute_text)
                .append(" ")
                .append(seconds)
                .append(second_text)
                .append(" ");
        }

        builder.append("(")
            .append(latitude)
            .append(")");

        return builder.toString();
	}

	/**
	 * Works like make_latitude_text with east/west labels. Only negative values flip the label, so
	 * 0 counts as east.
	 */
	static String make_longitude_text(Context context, double longitude)
	{
        boolean is_east = true;

        if(longitude < 0.0)
        {
            longitude = -longitude;
            is_east = false;
        }

        int degrees = (int)longitude;
        int minutes = (int)((longitude - degrees) * 60.0);
        float seconds = ((int)((((longitude - degrees) * 60.0) - minutes)
                               * 60.0 * 1000))
            / 1000.0f;

        StringBuilder builder = new StringBuilder();

        String east_text = context.getString(R.string._east);
        String west_text = context.getString(R.string._west);

        east_text += " ";
        west_text += " ";

        String angle_text = context.getString(R.string._angle);
        String minute_text = context.getString(R.string._min);
        String second_text = context.getString(R.string._sec);

        if(is_east == true)
        {
            builder.append(east_text)
                .append(degrees)
                .append(angle_text)
                .append(" ")
                .append(minutes)
                .append(minute_text)
                .append(" ")
                .append(seconds)
                .append(second_text)
                .append(" ");
        } else
        {
            builder.append(west_text)
                .append(degrees)
                .append(angle_text)
                .append(" ")
                .append(minutes)
                .append(minute_text)
                .append(" ")
                .append(seconds)
                .append(second_text)
                .append(" ");
        }

        builder.append("(")
            .append(longitude)
            .append(")");

        return builder.toString();
	}

	/**
	 * Puts both coordinates on one line with no decimal values appended. Within a coordinate the
	 * parts have no spaces between them, and two spaces precede the east/west label. Sign handling
	 * and truncation match the single-coordinate helpers.
	 */
	static String make_location_text(Context context,
                                     double latitude, double longitude)
	{
        boolean is_north = true;

        if(latitude < 0.0)
        {
            latitude = -latitude;
            is_north = false;
        }

        int degrees = (int)latitude;
        int minutes = (int)((latitude - degrees) * 60.0);
        float seconds = ((int)((((latitude - degrees) * 60.0) - minutes)
                               * 60.0 * 1000))
            / 1000.0f;

        boolean is_east = true;

        if(longitude < 0.0)
        {
            longitude = -longitude;
            is_east = false;
        }

        int l_degrees = (int)(longitude);
        int l_minutes = (int)((longitude - l_degrees) * 60.0);
        float l_seconds = ((int)((((longitude -l_degrees)*60.0) -l_minutes)
                               * 60.0 * 1000))
            / 1000.0f;

        StringBuilder builder = new StringBuilder();

        String north_text = context.getString(R.string._north);
        String east_text = context.getString(R.string._east);
        String south_text = context.getString(R.string._south);
        String west_text = context.getString(R.string._west);

        String n_text = north_text + " ";
        String e_text = "  " + east_text + " ";
        String s_text = south_text + " ";
        String w_text = "  " + west_text + " ";

        String angle_text = context.getString(R.string._angle);
        String minute_text = context.getString(R.string._min);
        String second_text = context.getString(R.string._sec);

        if(is_north == true)
        {
            if(is_east)
            {
                builder.append(n_text)
                    .append(degrees)
                    .append(angle_text)
                    .append(minutes)
                    .append(minute_text)
                    .append(seconds)
                    .append(second_text)
                    .append(e_text)
                    .append(l_degrees)
                    .append(angle_text)
                    .append(l_minutes)
                    .append(minute_text)
                    .append(l_seconds)
                    .append(second_text)
                    .append("");
            } else
            {
                builder.append(n_text)
                    .append(degrees)
                    .append(angle_text)
                    .append(minutes)
                    .append(minute_text)
                    .append(seconds)
                    .append(second_text)
                    .append(w_text)
                    .append(l_degrees)
                    .append(angle_text)
                    .append(l_minutes)
                    .append(minute_text)
                    .append(l_seconds)
                    .append(second_text)
                    .append("");
            }
        } else
        {
            if(is_east)
            {
                builder.append(s_text)
                    .append(degrees)
                    .append(angle_text)
                    .append(minutes)
                    .append(minute_text)
                    .append(seconds)
                    .append(second_text)
                    .append(e_text)
                    .append(l_degrees)
                    .append(angle_text)
                    .append(l_minutes)
                    .append(minute_text)
                    .append(l_seconds)
                    .append(second_text)
                    .append("");
            } else
            {
                builder.append(s_text)
                    .append(degrees)
                    .append(angle_text)
                    .append(minutes)
                    .append(minute_text)
                    .append(seconds)
                    .append(second_text)
                    .append(w_text)
                    .append(l_degrees)
                    .append(angle_text)
                    .append(l_minutes)
                    .append(minute_text)
                    .append(l_seconds)
                    .append(second_text)
                    .append("");
            }
        }

        return builder.toString();
	}
	
	
}

package app.melon.icompass.activi;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.melon.icompass.CompassApp;
import app.melon.icompass.R;
import app.melon.icompass.ad.AdmobAdaptive2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists every sensor the device reports with its name, vendor and live accuracy state, one
 * inflated row per sensor. The sensor readings themselves are not shown.
 */
public class SensorListActivi
    extends Activity
    implements SensorEventListener
{
    private SensorManager m_sensorManager = null;

    private Sensor[] m_sensors         = null;
    private Sensor[] m_default_sensors = null;

    /**
     * Count of non-null sensors actually stored. The arrays may be longer, so loops must stop here
     * rather than at the array length.
     */
    int m_num_sensor = 0;

    class SensorInfo {
    	Sensor sensor;
    	/**
    	 * 0 means not yet numbered. Any other value is both the sensor's display position and the
    	 * view id of its row.
    	 */
    	int ui_number = 0;
    	
    	SensorInfo(Sensor s, int ui_n)
    	{
    		sensor    = s;
    		ui_number = ui_n;
    	}
    };

    /**
     * Next number to hand out. It starts at 1 so that 0 stays free as the "unnumbered" mark.
     */
    int m_ui_number = 1;

    LinkedList<SensorInfo> m_sensor_list = new LinkedList<SensorInfo>();
    /**
     * Keyed by ui_number. SparseArray iterates keys in ascending order, which gives the display
     * order.
     */
    SparseArray<SensorInfo> m_sorted_sensor_list
        = new SparseArray<SensorInfo>();

    private LayoutInflater m_inflater;
    LinearLayout m_root;

    boolean m_sensor_on = false;

    AdmobAdaptive2 m_admob = null;
    private boolean m_is_ads_initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.sensors_page);
        
        m_inflater
            = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_root = (LinearLayout)this.findViewById(R.id.scroll_root);

        CompassApp app = (CompassApp)getApplicationContext();
        if(!app.GetGameApp().get_remove_ads_item_purchased())
        {
            m_is_ads_initialized = true;
            m_admob = new AdmobAdaptive2(this,
                                         R.id.ad_layer,
                                         R.id.ad_height,
                                         R.string.ad_unit_id_4);
            ActivateAdView();
        }
        
        m_sensorManager
            = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        
        get_sensors_all();
    }

    public void UnregisterSensorListener()
    {
        // Both onPause and onStop call this; the flag makes the second call a no-op.
        if( m_sensor_on )
        {
            m_sensor_on = false;
            m_sensorManager.unregisterListener(this);
        }
    }

    public void register_sensor_listener()
    {
        // The flag keeps a repeated onResume from registering every sensor a second time while
        // already registered.
        if(!m_sensor_on)
        {
            m_sensor_on = true;
            for (int i = 0; i < m_num_sensor; i++) {
                Sensor s = m_sensors[i];
                int s_type = s.getType();

                // gyroscope gets the faster rate
                int rate = SensorManager.SENSOR_DELAY_UI;
                if(s_type == Sensor.TYPE_GYROSCOPE)
                {
                    rate = SensorManager.SENSOR_DELAY_GAME;
                }

                m_sensorManager.registerListener(this, s, rate);
            }
        }
    }

    /**
     * Readings are ignored. The listener is registered only so that onAccuracyChanged reports each
     * sensor's accuracy.
     */
    @Override
    public void onSensorChanged(SensorEvent s)
    {
    }

    /**
     * These equal the platform Sensor type constants of the same names. If they drift, those
     * sensors lose their slot and fall to the catch-all -1 pass.
     */
    private static final int TYPE_MAGNETIC_FIELD_UNCALIBRATED = 14;
    private static final int TYPE_GAME_ROTATION_VECTOR        = 15;
    private static final int TYPE_GYROSCOPE_UNCALIBRATED      = 16;
    private static final int TYPE_GEOMAGNETIC_ROTATION_VECTOR = 20;

    /**
     * Numbers every still-unnumbered sensor of the given type, or of any type for -1, in list
     * order. A sensor keeps its first number, so the earliest call wins, and several sensors of
     * one type get consecutive numbers.
     */
    void assign_ui_number(int sensor_type)
    {
    	Iterator<SensorInfo> it = m_sensor_list.iterator();
    	while(it.hasNext())
    	{
    		SensorInfo si = it.next();
    		int st = si.sensor.getType();
    		if(sensor_type == -1)
    		{
    			if(si.ui_number == 0)
    			{
    				si.ui_number = m_ui_number;
    				m_sorted_sensor_list.put(si.ui_number, si);
    				m_ui_number++;
    			}
    		} else
    		{
	    		if(sensor_type == st)
	    		{
	    			if(si.ui_number == 0)
	    			{
	    				si.ui_number = m_ui_number;
	    				m_sorted_sensor_list.put(si.ui_number, si);
	    				m_ui_number++;
	    			}
	    		}
    		}
    	}
    }

    // display order by sensor type; -1 numbers all remaining sensors
    void assign_ui_number()
    {
        assign_ui_number(Sensor.TYPE_MAGNETIC_FIELD);
        assign_ui_number(Sensor.TYPE_ACCELEROMETER);
    	assign_ui_number(Sensor.TYPE_GYROSCOPE);
    	assign_ui_number(Sensor.TYPE_ROTATION_VECTOR);
    	assign_ui_number(TYPE_GEOMAGNETIC_ROTATION_VECTOR);
    	assign_ui_number(TYPE_GYROSCOPE_UNCALIBRATED);
    	assign_ui_number(Sensor.TYPE_LINEAR_ACCELERATION);
    	assign_ui_number(TYPE_MAGNETIC_FIELD_UNCALIBRATED);
    	assign_ui_number(TYPE_GAME_ROTATION_VECTOR);

    	assign_ui_number(Sensor.TYPE_ORIENTATION);
    	assign_ui_number(Sensor.TYPE_GRAVITY);

    	assign_ui_number(-1);
    }

    void get_sensors_all()
    {
        List<Sensor> sensors
            = m_sensorManager.getSensorList(Sensor.TYPE_ALL);

        // Sized for every entry. Null entries are skipped, so trailing slots can stay null.
        m_default_sensors = new Sensor[sensors.size()];
        m_sensors         = new Sensor[sensors.size()];
        
        for(Sensor s : sensors)
        {
            if(s != null)
            {
                int s_type = s.getType();
                Sensor ds = m_sensorManager.getDefaultSensor(s_type);

                m_default_sensors[m_num_sensor] = ds;
                m_sensors[m_num_sensor] = s;
                m_num_sensor++;

                m_sensor_list.add(new SensorInfo(s, 0));
            }
        }

        // Numbering must finish before rows are built, because rows are created in ascending
        // number order from the sparse array.
        assign_ui_number();
        
        int size = m_sorted_sensor_list.size();
        for(int i = 0; i < size; i++)
        {
        	SensorInfo si = m_sorted_sensor_list.valueAt(i);
        	Sensor sensor = si.sensor;
        	int ui_number = si.ui_number;
        	
        	if(ui_number != 0)
        	{
                // The row is added first because the text lookups below find it by its id.
                make_item(ui_number);

                TextView nt = get_name_text(ui_number);
                nt.setText(sensor.getName());

                TextView vt = get_vendor_text(ui_number);
                vt.setText(sensor.getVendor());        		
        	}
        }
    }

    /**
     * The row's view id is ui_number, a small integer starting at 1.
     */
    void make_item(int v_id)
    {
        LinearLayout item
            = (LinearLayout)m_inflater.inflate(R.layout.sensor_item, null);
        item.setId(v_id);
        m_root.addView(item);
    }

    /**
     * Precondition: make_item(view_id) has run. Otherwise findViewById returns null and the next
     * line throws.
     */
    TextView get_vendor_text(int view_id)
    {
    	LinearLayout item
            = (LinearLayout)m_root.findViewById(view_id);
        TextView text = (TextView)item.findViewById(R.id.device_vendor_1);

        return text;
    }

    TextView get_name_text(int view_id)
    {
        LinearLayout item = (LinearLayout)m_root.findViewById(view_id);
        TextView text = (TextView)item.findViewById(R.id.device_name_1);
            
        return text;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    	// Matching is by type, so every numbered sensor of this type shows the accuracy reported
    	// for this one.
    	set_sensor_state(sensor.getType(), accuracy);
    }

    void set_sensor_state(int sensor_type, int accuracy)
    {
    	Iterator<SensorInfo> it = m_sensor_list.iterator();
    	while(it.hasNext())
    	{
    		SensorInfo si = it.next();
    		if(si.sensor.getType() == sensor_type)
    		{
    			// Unnumbered sensors have no row to update.
    			if(si.ui_number == 0)
    				continue;
    			
    			TextView descriptionText = get_state_text(si.ui_number);
    	        // Red for unreliable or low, yellow for medium, green for high. Any other accuracy
    	        // value leaves the row's text and color unchanged.
    	        switch(accuracy)
    			{
    	        case SensorManager.SENSOR_STATUS_UNRELIABLE:
                    descriptionText.setText(getString(R.string.cali_unreliable));
                    descriptionText.setTextColor(0xffff5555);
    				break;
    				
    			case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    descriptionText.setText(getString(R.string.cali_low));
                    descriptionText.setTextColor(0xffff5555);
    				break;
    				
    			case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    descriptionText.setText(getString(R.string.cali_medium));
                    descriptionText.setTextColor(0xffffff55);
    				break;
    				
    			case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    descriptionText.setText(getString(R.string.cali_high));
                    descriptionText.setTextColor(0xff55ff55);
    				break;
    			}
    		}
    	}
    }

    TextView get_state_text(int view_id)
    {
    	LinearLayout item
            = (LinearLayout)m_root.findViewById(view_id);
        TextView text = (TextView)item.findViewById(R.id.state_1);
        
        return text;
    }

    @Override
    protected void onStop()
    {
        UnregisterSensorListener();
    	
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // m_admob exists only when ads were not removed, so this flag guards every use of it.
        if(is_ads_init())
        {
            m_admob.destroy();
        }

        super.onDestroy();
    }

    @Override 
    protected void onPause()
    {
        // Sensors are released here and registered again in onResume.
        UnregisterSensorListener();

        if(is_ads_init())
        {
            m_admob.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if(is_ads_init())
        {
            m_admob.resume();
        }

        register_sensor_listener();
    }

    boolean is_ads_init()
    {
        return m_is_ads_initialized;
    }

    void ActivateAdView()
    {
        if(is_ads_init())
        {
            m_admob.ActivateAdView();
        }
    }

    /**
     * Pads root_view by the top and bottom system-bar insets. Returning the insets unchanged lets
     * child views still receive them.
     */
    void solve_SDK35_padding_problem()
    {
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.root_view),
            new OnApplyWindowInsetsListener()
            {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets)
                {
                	v.setPadding(0,
                            insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                            0,
                            insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);

                    return insets;
                }
            });
    }
}

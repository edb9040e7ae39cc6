/*
 * Runs the compass screen: a short startup phase, then per-frame heading smoothing and UI updates.
 * Three angles form a chain: m_sensorAngle is the latest compass reading, m_destAngle the target
 * and m_curAngle the shown heading. Without a gyroscope the target equals the reading on every
 * frame. With one, gyro samples push the target (the delta form also pushes the shown heading),
 * and the target is eased toward the reading while turning or snapped to it while still. The shown
 * heading is then eased toward the target at a speed set by the distance between them.
 */
package app.melon.icompass.frame;

import app.melon.icompass.GameRenderer;

import lib.melon.uimgr.UIMgrGame;
import lib.melon.util.util;

public class MainMode extends Mode
{
	/**
	 * Used for wrap-around: a distance above 180 is folded by subtracting 360.
	 */
	final float					_180_do							= 180;
	final float					_360_do							= 360;
	
	boolean						m_initial_bitmap_load			= false;
	boolean						m_main_update					= false;
	float						m_logo_mode_second				= 0;
	int							m_logo_mode_count				= 0;
	long						m_logo_mode_last_tick;
	
	private float				m_curAngle						= 0;
	private float				m_destAngle						= 0;
	private float				m_sensorAngle					= 0;
	private float				m_decli							= 0;
	private boolean				m_true_north_available			= false;

	float						m_accel_sensor_x				= 0;
	float						m_accel_sensor_y				= 0;
	float						m_accel_sensor_z				= 0;

	float						m_gyro_delta_angle				= 0;
	float						m_gyro_dx						= 0;
	float						m_gyro_dy						= 0;
	float						m_gyro_dz						= 0;
	float						m_gyro_abs_x					= 0;
	float						m_gyro_abs_y					= 0;
	float						m_gyro_abs_z					= 0;
	/**
	 * Countdown to the next magnetic snap in update_dest_angle_on_gyroscope; the first frame
	 * drives it to zero or below at once.
	 */
	float						m_update_delta_second_1			= 0.0001f;
	boolean						m_b_update_magnetic_1			= true;

	long						m_rot_message_count				= 0;
	/**
	 * While true, the next SetCompassRot sets all three angles to its reading; reset_rotation sets
	 * it back to true.
	 */
	boolean						m_first_set						= true;
	boolean						m_gyroscope_on					= false;
	float						m_gyro_rot_dir					= 1;

	boolean						m_refresh_display_once			= false;

	private final boolean		m_liquid_gyro_rotate			= true;
	
	public static final float	m_scale							= 0.7179508f;
	public static final float	ms_center_offset_y				= 20;

	// --------------------------------
	// UIMgr
	UIMgrGame					m_ui_mgr						= new UIMgrGame();
	
	static final float			ms_update_delay_1				= 0.1f;
	
	MainMode()
	{}
	
	public void DeleteTexture()
	{}
	
	public int GetAngleDegree()
	{
		// Rounds up only when the fraction exceeds 0.5, so 12.7 gives 13 but 12.5 gives 12.
		return (int) m_curAngle + ( ( m_curAngle - (int) m_curAngle ) > 0.5f ? 1 : 0 );
	}
	
	public float GetAngleDegreeF()
	{
		return m_curAngle;
	}
	
	public void InterpolateCurAngleToDestAngle( float total_second )
	{
		// Rotate
		if( m_curAngle != m_destAngle )
		{
			// Shortest arc: cur 350 and dest 10 give 340, which folds to |340 - 360| = 20.
			float dist = Math.abs( m_curAngle - m_destAngle );
			while( dist > _180_do )
			{
				dist = Math.abs( dist - _360_do );
			}
			
			// Degrees per second times frame time. If the remaining arc fits in one step, the
			// angle snaps to the target so it cannot overshoot.
			float speed = decide_angle_speed( dist ) * total_second;

			if( dist > speed )
			{
				// Shifts cur by 360 until the raw difference lies within ±180, so the step follows
				// the shorter arc. For cur 350 and dest 10 the difference is -340, cur becomes
				// -10, the difference becomes 20 and the step is positive.
				while( true )
				{
					float angle_diff = m_destAngle - m_curAngle;
	
					if( angle_diff > _180_do )
					{
						m_curAngle += _360_do;
					}
					else if( angle_diff < -_180_do )
					{
						m_curAngle -= _360_do;
					}
					else
					{
						if( angle_diff < 0 )
							speed = -speed;
						m_curAngle += speed;
						break;
					}
				}
			}
			else
			{
				m_curAngle = m_destAngle;
			}
			
			m_curAngle = util.NormalizeRange( m_curAngle, _360_do );
		}
	}
	
	/**
	 * Same scheme as above, but it moves the target toward the reading, limited to 240 degrees per
	 * second by decide_angle_speed_2.
	 */
	public void InterpolateDestAngleToSensorAngle( float total_second )
	{
		// Rotate
		if( m_destAngle != m_sensorAngle )
		{
			float dist = Math.abs( m_destAngle - m_sensorAngle );
			while( dist > _180_do )
			{
				dist = Math.abs( dist - _360_do );
			}
			
			float speed = decide_angle_speed_2( dist ) * total_second;

			if( dist > speed )
			{
				while( true )
				{
					float angle_diff = m_sensorAngle - m_destAngle;
	
					if( angle_diff > _180_do )
					{
						m_destAngle += _360_do;
					}
					else if( angle_diff < -_180_do )
					{
						m_destAngle -= _360_do;
					}
					else
					{
						if( angle_diff < 0 )
							speed = -speed;
						m_destAngle += speed;
						break;
					}
				}
			}
			else
			{
				m_destAngle = m_sensorAngle;
			}
						
			m_destAngle = util.NormalizeRange( m_destAngle, _360_do );
		}
	}
	
	public void SetAccelSensorValue( float x, float y, float z )
	{
		m_accel_sensor_x = x;
		m_accel_sensor_y = y;
		m_accel_sensor_z = z;
	}
	
	public void SetCompassRot( float angle )
	{
		// Runs before m_sensorAngle is overwritten because it compares the new reading with the
		// previous one.
		correction_at_beginning( angle );
		if( m_first_set )
		{
			m_first_set		= false;
			m_curAngle	= angle;
			m_destAngle	= angle;
		}
		m_sensorAngle = angle;
	}
	
	public void SetGyroRotDir( float dir )
	{
		m_gyro_rot_dir = dir;
	}
	
	// Is Absolute Value
	public void SetGyroscopeAbsValue( float x, float y, float z )
	{
		if( !m_gyroscope_on )
			return;
		
		float prev_x = m_gyro_abs_x;
		float prev_y = m_gyro_abs_y;
		float prev_z = m_gyro_abs_z;
		
		m_gyro_abs_x = util.RadToDeg( x );
		m_gyro_abs_y = util.RadToDeg( y );
		m_gyro_abs_z = util.RadToDeg( z );
		
		m_gyro_dx = m_gyro_abs_x - prev_x; 
		m_gyro_dy = m_gyro_abs_y - prev_y; 
		m_gyro_dz = m_gyro_abs_z - prev_z; 
		
		m_destAngle += -m_gyro_dx * m_gyro_rot_dir;
		m_gyro_delta_angle = -m_gyro_dx *m_gyro_rot_dir;
	}
	
	// Is Delta Value
	public void SetGyroscopeDeltaValue( float x, float y, float z )
	{
		if( !m_gyroscope_on )
			return;
	
		m_gyro_dx = util.RadToDeg( x );
		m_gyro_dy = util.RadToDeg( y );
		m_gyro_dz = util.RadToDeg( z );
		
		m_curAngle += -m_gyro_dx * m_gyro_rot_dir;
		m_destAngle += -m_gyro_dx * m_gyro_rot_dir;
		m_gyro_delta_angle = -m_gyro_dx * m_gyro_rot_dir;
	}
	
	public void SetGyroscopeFound( boolean found )
	{
		m_gyroscope_on = found;
	}

	@Override
	public void draw( GameRenderer renderer )
	{
		drawRect( renderer, 0, 0, GameApp.ms_orgWidth, GameApp.ms_orgHeight, m_black_color );
		
		// ------------------
		// Draw UIMgr
		m_ui_mgr.draw( renderer );
		
		FillEmptySpace( renderer, m_black_color );
	}

	public float get_declination()
	{
		return m_decli;
	}
	public boolean get_true_north_available()
	{
		return m_true_north_available;
	}
	public void refresh_display()
	{
		m_refresh_display_once	= true;
	}
	public void reset_inter_ad_button()
	{
		if( m_ui_mgr != null )
			m_ui_mgr.reset_inter_ad_button();
	}
	public void reset_rotation()
	{
		m_first_set			= true;
		m_rot_message_count = 0;
	}
	public void reset_true_north()
	{
		m_decli					= 0;
		m_true_north_available	= false;
		
		if( m_ui_mgr != null )
			m_ui_mgr.reset_true_north();
	}
	public void set_declination( float declination )
	{
		m_decli					= declination;
		m_true_north_available	= true;
	}
	@Override
	public void update( float total_second )
	{
		if( m_main_update )
		{
			update_compass( total_second );
			m_ui_mgr.update( total_second );
		}
		else
		{
			// Seeds the tick on the first frame, so its elapsed time is 0.
			if( m_logo_mode_count == 0 )
			{
				m_logo_mode_last_tick	= System.currentTimeMillis();
			}
			
			long crtick	= System.currentTimeMillis();
			long elapsed	= crtick - m_logo_mode_last_tick;
			m_logo_mode_last_tick	= crtick;
			
			m_logo_mode_second += elapsed / 1000.0f;
			
			m_logo_mode_count++;
			
			// From the second frame on, InitGame and confirm_bg_bitmap run on every frame until
			// the surface exists and images are loaded.
			if( m_logo_mode_count >= 2 )
			{
				ms_gameApp.InitGame();
				confirm_bg_bitmap();
				if( m_initial_bitmap_load )
				{
					m_main_update = true;
				}
			}
		}
	}
	@Override
	public void updateTouchPos( float mouseX, float mouseY, int mouseButton, int pointerCount , boolean doubleTap )
	{
		m_ui_mgr.updateTouchPos( mouseX, mouseY, mouseButton, pointerCount , doubleTap);
	}
	
	void confirm_bg_bitmap()
	{
		// Waits for the renderer surface. The flag makes the size load and Ready run only once.
		if( ms_bitmap_mgr.GetRenderer().m_surface_created )
		{
			if( !m_initial_bitmap_load )
			{
				m_initial_bitmap_load	= true;
				
				ms_bitmap_mgr.LoadImageFileSize();
				m_ui_mgr.Ready();
			}
		}
	}
	
	void correction_at_beginning( float compass_rot )
	{
		// During the first few readings, jump straight to the new angle
		// if it differs from the last one by 15 degrees or more.
		m_rot_message_count++;
		// The first reading only sets the angles through m_first_set, so readings 2 and 3 can
		// snap. For example, a previous reading of 100 and a new one of 118 give 18, which is 15
		// or more, so all three angles jump to 118.
		if( m_rot_message_count <= 3 )
		{
			if( !m_first_set )
			{
				float dist = Math.abs( m_sensorAngle - compass_rot );
				while( dist > _180_do )
				{
					dist = Math.abs( dist - _360_do );
				}
				if( dist >= 15 )
				{
					m_curAngle		= compass_rot;
					m_destAngle 	= compass_rot;
					m_sensorAngle 	= compass_rot;
				}
			}
		}
	}
	float decide_angle_speed( float dist )
	{
		// Still (delta under 0.1): the arc is scaled by 0.333 to 1.1, so 5 degrees gives 5 per
		// second. Turning: under 2 degrees gives 45 per degree, otherwise 58 + 16 per degree up to
		// 360, so 10 gives 218.
		if( m_gyroscope_on )
		{
			float ret = dist;
			if( ret < 2.0f )
				ret *= 0.333f;
			else if( ret < 4.0f )
				ret *= 0.666f;
			else if( ret < 6.0f )
				ret *= 1.0f;
			else
				ret *= 1.1f;
			
			if( Math.abs( m_gyro_delta_angle ) < 0.1f )
				return ret;
			else
			{
				if( dist < 2.0f )
				{
					return ( ( dist * 90.0f ) / 2.0f );
				}
				else
				{
					float fast_speed	= 58.0f + ( dist * 360.0f ) / 22.5f;
					if( fast_speed > 360.0f )
						return 360.0f;
					else
						return fast_speed;
				}
			}
		}
		else
		{
			// Without gyro: 5 per degree, capped at 360, so 30 gives 150.
			float ret = dist * 5;
			if( ret > 360 )
			{
				return 360.0f;
			}
			else
			{
				return ret;
			}
		}
	}
	float decide_angle_speed_2( float dist )
	{
		float ret = dist * 1;
		if( ret > 240 )
		{
			return 240;
		}
		else
		{
			return ret;
		}
	}
	
	/**
	 * Order: apply any pending display refresh, let the app compute adjusted acceleration, choose
	 * the target, then ease the shown heading.
	 */
	void update_compass( float total_second )
	{
		// Set Sensor Data
		update_refresh_display_once();
		ms_gameApp.calc_accel_adjusted();

		// Rotate
		if( m_gyroscope_on )
		{
			update_dest_angle_on_gyroscope( total_second );
		}
		else
		{
			m_destAngle = m_sensorAngle;
		}
		InterpolateCurAngleToDestAngle( total_second );
	}
	void update_dest_angle_on_gyroscope( float total_second )
	{
		m_update_delta_second_1	-= total_second;
		if( m_update_delta_second_1 <= 0.0f )
		{
			m_update_delta_second_1	+= ms_update_delay_1;
			m_b_update_magnetic_1	= true;
		}

		// Turning restarts the full 0.1 s wait, so a snap to the reading comes only after about
		// 0.1 s of gyro stillness, and then once every 0.1 s.
		if( Math.abs( m_gyro_delta_angle ) < 0.1f )
		{
			if( m_b_update_magnetic_1 )
			{
				m_b_update_magnetic_1	= false;
				m_destAngle				= m_sensorAngle;
			}
		}
		else
		{
			m_update_delta_second_1	= ms_update_delay_1;
			m_b_update_magnetic_1	= false;
			
			InterpolateDestAngleToSensorAngle( total_second );
		}
	}
	void update_refresh_display_once()
	{
		// Deferred from refresh_display to the start of update_compass.
		if( m_refresh_display_once )
		{
			m_refresh_display_once = false;
			ms_bitmap_mgr.LoadImageFileSize();
			m_ui_mgr.refresh_display();
		}
	}
}

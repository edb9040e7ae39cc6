/*
 * A round button that opens the location page when true north is available and otherwise asks the
 * app's activity to show the Google permission dialog. is_hide_condition is checked by hit
 * testing, drawing and update alike. While the location service is off, or permission is granted
 * but true north is still unavailable, the button takes no touches, is not drawn and does not
 * animate. Besides the press scale animation, update fades the icon colour from transparent to
 * opaque after reset_alpha. It picks green or grey from the current true-north state.
 */
package app.melon.icompass.ui.button;

import app.melon.icompass.CompassApp;
import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIButton;
import app.melon.icompass.ui.core.UIView;

public class _4UILocationPageButton extends UIButton
{
	static final float ms_min_scale = 0.646f;
	/**
	 * Like the other buttons, this sits 0.24 above the minimum scale.
	 */
	static final float ms_max_scale = 0.88600004f;
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale_speed = 20.0f;
	// RGB only; the alpha byte is added in update()
	static final int ms_off_button_color = 0x999999;
	/**
	 * Icon tint used while true north is available.
	 */
	static final int ms_on_button_color = 0xaaffaa;
	
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	float m_scale = ms_min_scale;
	float m_button_scale = 1.0f;
	/**
	 * Fade progress from 0 (transparent) to 1 (opaque); reset_alpha restarts it.
	 */
	float m_fade_alpha_factor = 0;
	int m_button_color = ms_off_button_color;
	
	public _4UILocationPageButton()
	{
		m_size.Set( 117, 160 );
		// x = -117 + 145 + 117 = 145, and y puts the 160-tall button flush with the bottom edge.
		m_pos.Set( -m_size.x + 145 + 117, GameApp.ms_orgHeight - m_size.y );	
		read_bitmap();
	}
	
	public UIView HitTest( float x, float y )
	{
		if( is_hide_condition() == true )
			return null;
		
		return super.HitTest( x, y );
	}

    public void OnClicked()
    {
    	ms_gameApp.PlayAndroidClickSound();
    	
    	// When the button is visible and true north is unavailable, is_hide_condition implies
    	// location permission has not been granted, so this branch asks for it.
    	if( ms_gameApp.get_true_north_available() == true )
        ms_gameApp.OnShowLocationPage();
    	else
    	((CompassApp)(ms_gameApp.m_context.getApplicationContext())).GetActivity().OnShowGooglePermissionDialog();
    }
    
	public void draw( GameRenderer gl )    	
	{
		if( is_hide_condition() == true )
			return;
		
		// Background scale runs from 1.0 at rest to 1.24 when fully pressed.
		float local_scale = m_button_scale + ( m_scale - ms_min_scale );
		
		if( m_pressed == true )
		{
			drawBitmapColor( gl, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, local_scale, local_scale, 0 , 0xff11cccc );
			// Icon scale is m_scale * 1.25, about 0.81 at rest and 1.11 pressed. While pressed the
			// icon is always opaque green, whatever the fade state.
			drawBitmapColor( gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * 1.25f, m_scale * 1.25f, 0, 0xffaaffaa );
		}
		else
		{
			// When not pressed only the icon is drawn, tinted with the fading colour built in
			// update.
			drawBitmapColor( gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * 1.25f, m_scale * 1.25f, 0, m_button_color );
		}
	}
	
	boolean is_hide_condition()
	{
		// Hidden whenever the location service setting is off, whatever the permission state.
		if( ms_gameApp.get_use_location_service() == false )
			return true;
		
		// Permission granted but no true north yet: hidden rather than offering a page that needs
		// it.
		if( ms_gameApp.get_location_permission() == true && ms_gameApp.get_true_north_available() == false )
			return true;
		
		return false;
	}		
	
	/**
	 * Same language mapping as the option button: French shares the English names and Spanish the
	 * Italian ones.
	 */
	void read_bitmap()
	{
		switch( GameApp.get_language_text_mode() )
		{
			case GameApp.ENG_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_i_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100" );
				break;	
			case GameApp.HAN_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_i_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100" );
				break;
			case GameApp.JPN_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_i_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100" );
				break;
			case GameApp.DEU_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_i_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100" );
				break;
			case GameApp.FRA_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_i_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100" );	
				break;	
			case GameApp.ITA_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_i_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100" );	
				break;
			case GameApp.ESP_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_i_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100" );	
				break;				
			default:
				break;
		}
	}
	
	public void refresh_display()    	
	{
		read_bitmap();
	}	
	
	/**
	 * Restarts the fade from fully transparent grey; the next update rebuilds the colour.
	 */
	public void reset_alpha()
	{
		m_fade_alpha_factor = 0.0f;
		m_button_color = ms_off_button_color;
	}		
	
	public boolean update( float elapsed_time )
	{
		// While hidden, both the scale and the fade stay frozen at their current values.
		if( is_hide_condition() == true )
			return false;		
		
		if( m_pressed == true )
		{
			if( m_scale < ms_max_scale )
			{
				m_scale += ms_max_scale_speed * elapsed_time;
				
				if( m_scale >= ms_max_scale )	
					m_scale = ms_max_scale;
			}
		}
		else
		{
			if( m_scale > ms_min_scale )
			{
				m_scale -= ms_scale_speed * elapsed_time;
				
				if( m_scale <= ms_min_scale )	
					m_scale = ms_min_scale;				
			}
		}
		
		if( m_fade_alpha_factor< 1.0f )
		{
			// At 2.5 per time unit the fade completes in 0.4 units.
			m_fade_alpha_factor += elapsed_time * 2.5f;
			
			int true_on_button_color = ms_gameApp.get_true_north_available() == true ? ms_on_button_color : ms_off_button_color;
			
			if( m_fade_alpha_factor >= 1.0f )
				m_button_color = true_on_button_color + 0xff000000;
			else
				m_button_color = true_on_button_color + ( (int)( m_fade_alpha_factor * 255.0f ) << 24 );
		}
		else
		{
			int true_on_button_color = ms_gameApp.get_true_north_available() == true ? ms_on_button_color : ms_off_button_color;
			// After the fade ends, the colour is still recomputed each update so the tint follows
			// changes in true-north availability.
			m_button_color = true_on_button_color + 0xff000000;
		}
		
	    return false;
	}	
}

/*
 * A round button that opens the preference screen when clicked, placed near the bottom edge of the
 * screen. The constructor sets its size and position and loads its bitmaps for the current
 * language, and refresh_display reloads them. update moves m_scale toward ms_max_scale while the
 * button is pressed and back toward ms_min_scale once it is released. draw uses that scale for
 * both the gear icon and the round background, so a press makes the button swell fast and shrink
 * back slowly.
 */
package app.melon.icompass.ui.button;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIButton;

public class _3UIOptionButton extends UIButton
{
	static final float ms_min_scale = 0.68f;
	static final float ms_max_scale = 0.92f;
	static final float ms_scale_speed = 3.0f;
	/**
	 * Growth rate per unit of elapsed_time while pressed: the 0.24 gap from 0.68 to 0.92 closes in
	 * 0.012 time units, while shrinking back at ms_scale_speed takes 0.08.
	 */
	static final float ms_max_scale_speed = 20.0f;
	/**
	 * Height of the bottom band the button is centred in: y = ms_orgHeight + (160 - 140) * 0.5 -
	 * 160 = ms_orgHeight - 150, leaving 10 units below the 140-tall button.
	 */
	static final float prev_size_y = 160;
	
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	float m_scale = ms_min_scale;
	/**
	 * Background scale at rest; the pressed growth of m_scale is added on top of it.
	 */
	float m_button_scale = 0.99f;
	
	public _3UIOptionButton()
	{
		m_size.Set( 117, 140 );
		m_pos.Set( 575, GameApp.ms_orgHeight + ( prev_size_y - m_size.y ) * 0.5f - prev_size_y );	
		read_bitmap();
	}		

    public void OnClicked()
    {
    	ms_gameApp.PlayAndroidClickSound();
    	ms_gameApp.OnShowPreference();
    }
    
	public void draw( GameRenderer gl )    	
	{
		// The background grows by the same amount as the icon: 0.99 at rest, and 0.99 + 0.24 =
		// 1.23 when fully pressed.
		float local_scale = m_button_scale + ( m_scale - ms_min_scale );
		
		if( m_pressed == true )
		{
			drawBitmapColor( gl, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, local_scale, local_scale, 0 , 0xff11cccc );
			// Both branches draw the icon the same way; only the background bitmap and its tint
			// change with the pressed state.
			drawBitmapColor( gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale, m_scale, 22.5f, 0xffffffff );
		}
		else
		{
			drawBitmapColor( gl, m_normal_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, local_scale, local_scale, 0 , 0xffffffff );
			drawBitmapColor( gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale, m_scale, 22.5f, 0xffffffff );
		}
	}
	
	/**
	 * French reuses the English bitmap names and Spanish reuses the Italian ones; an unmatched
	 * mode leaves the fields as they were.
	 */
	void read_bitmap()
	{
		switch( GameApp.get_language_text_mode() )
		{
			case GameApp.ENG_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_gear_2" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_circle_100" );
				break;	
			case GameApp.HAN_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_gear_2" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_circle_100" );
				break;
			case GameApp.JPN_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_gear_2" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_circle_100" );
				break;
			case GameApp.DEU_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_gear_2" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_circle_100" );
				break;
			case GameApp.FRA_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_gear_2" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_circle_100" );	
				break;	
			case GameApp.ITA_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_gear_2" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_circle_100" );	
				break;
			case GameApp.ESP_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_gear_2" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_circle_100" );	
				break;				
			default:
				break;
		}
	}
	
	public void refresh_display()    	
	{
		read_bitmap();
	}	
	
	public boolean update( float elapsed_time )
	{
		if( m_pressed == true )
		{
			if( m_scale < ms_max_scale )
			{
				m_scale += ms_max_scale_speed * elapsed_time;
				
				// Clamp so a long frame cannot push the scale past the maximum.
				if( m_scale >= ms_max_scale )	
					m_scale = ms_max_scale;
			}
		}
		else
		{
			if( m_scale > ms_min_scale )
			{
				m_scale -= ms_scale_speed * elapsed_time;
				
				// Same clamp on the way down, so the scale settles exactly at the resting size.
				if( m_scale <= ms_min_scale )	
					m_scale = ms_min_scale;				
			}
		}
		
	    return false;
	}	
}

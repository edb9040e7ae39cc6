/*
 * A round button that opens the accelerometer calibration menu. Whether it appears at all comes
 * from get_show_level_error_button, which is read in the constructor and again in refresh_display.
 * While m_show is false, hit testing returns null, nothing is drawn, the scale does not animate
 * and no bitmaps are loaded. When shown, it runs the same press animation as the other round
 * buttons: a fast swell while pressed and a slow return on release.
 */
package app.melon.icompass.ui.button;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIButton;
import app.melon.icompass.ui.core.UIView;

public class _5UILevelCorrectButton extends UIButton
{
	static final float ms_min_scale = 0.68f;
	static final float ms_max_scale = 0.92f;
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale_speed = 20.0f;
	
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	float m_scale = ms_min_scale;
	float m_button_scale = 1.0f;
	boolean m_show = true;
	
	public _5UILevelCorrectButton()
	{
		m_size.Set( 117, 160 );
		// x = 1024 - 683 = 341, and y puts the 160-tall button flush with the bottom edge.
		m_pos.Set( 1024 - 683, GameApp.ms_orgHeight - m_size.y );
        // Must be read before read_bitmap, which does nothing while m_show is false.
        m_show = ms_gameApp.get_show_level_error_button();
		read_bitmap();
	}
	
	/**
	 * Returning null while hidden means no touch can land on an invisible button.
	 */
	public UIView HitTest( float x, float y )
	{
        if( m_show )
		    return super.HitTest( x, y );
        else
            return null;
	}

    public void OnClicked()
    {
        ms_gameApp.PlayAndroidClickSound();
    	ms_gameApp.OnShowAccelCalibrationMenu();
    }
    
	public void draw( GameRenderer gl )    	
	{
        if( !m_show ) return;
        
		// Background scale runs from 1.0 at rest to 1.24 when fully pressed.
		float local_scale = m_button_scale + ( m_scale - ms_min_scale );
		
		if( m_pressed == true )
		{
			drawBitmapColor( gl, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, local_scale, local_scale, 0 , 0xff11cccc );
			// Icon scale is m_scale * 1.15, about 0.78 at rest and 1.06 when fully pressed.
			drawBitmapColor( gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * 1.15f, m_scale * 1.15f,0 , 0xffffffff );
		}
		else
		{
			drawBitmapColor( gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * 1.15f, m_scale * 1.15f, 0, 0xffffffff );
		}
	}
	
	void read_bitmap()
	{
        // If the button starts hidden, its bitmap fields stay unset until a refresh_display call
        // finds it shown.
        if( !m_show ) return;
        
		switch( GameApp.get_language_text_mode() )
		{
			case GameApp.ENG_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_level_cali_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100" );
				break;	
			case GameApp.HAN_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_level_cali_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100" );
				break;
			case GameApp.JPN_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_level_cali_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100" );
				break;
			case GameApp.DEU_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_level_cali_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100" );
				break;
			case GameApp.FRA_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_level_cali_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100" );	
				break;	
			case GameApp.ITA_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_level_cali_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100" );	
				break;
			case GameApp.ESP_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_level_cali_icon" );
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100" );
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100" );	
				break;				
			default:
				break;
		}
	}
	
	public void refresh_display()    	
	{
        // Reread the flag first so read_bitmap sees the new visibility and loads the bitmaps when
        // the button becomes shown.
        m_show = ms_gameApp.get_show_level_error_button();
		read_bitmap();
	}
	
	public boolean update( float elapsed_time )
	{
        // While hidden the scale keeps whatever value it had, so the animation resumes from there
        // once shown.
        if( !m_show ) return false;
        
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
				
				if( m_scale <= ms_min_scale )	
					m_scale = ms_min_scale;				
			}
		}
		
	    return false;
	}	
}

/*
 * Draws and runs a button that calls toggle_magnetic_true_direction_mode when clicked, present
 * only while get_true_north_available is true. Its icon is chosen on each draw from
 * get_use_true_north_division, so the picture follows the mode held by the app rather than by this
 * class. update animates the press scale and a fade-in alpha; draw applies that alpha to the
 * resting icon but draws the pressed icon opaque. set_size_pos places the button in one of two
 * layouts depending on get_show_level_error_button, and refresh_display reruns both layout and
 * texture selection.
 */
package app.melon.icompass.ui.button;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIButton;
import app.melon.icompass.ui.core.UIView;

public class _7UIMagneticTrueButton extends UIButton
{
	final float m_button_scale = 1.0f;
	float m_scale = ms_min_scale;
	
	static final float ms_min_scale = 0.68f;
	static final float ms_max_scale = 0.92f;
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale_speed = 20.0f;
	
	static final float prev_size_y = 110f;
	
	/**
	 * Icons for the two modes; draw picks one through get_use_true_north_division.
	 */
	BitmapMgrCore.ClipTexture m_t_icon_bitmap;
	BitmapMgrCore.ClipTexture m_m_icon_bitmap;
	
	float m_fade_alpha_factor = 0;
	int m_button_color = 0x00FFFFFF;
	/**
	 * Cached result of get_show_level_error_button, refreshed only when set_size_pos runs.
	 */
	boolean m_show_level_error_button = true;
	
	public _7UIMagneticTrueButton()
	{
		// Layout is read from app state here and again only in refresh_display, so later flag
		// changes need that call to move the button.
		set_size_pos();
		
		read_bitmap();
	}
	
	public UIView HitTest(float p_x, float p_y)
	{
		// Returning null makes the button untouchable while true north is unavailable, matching
		// the early returns in draw and update.
		if (!ms_gameApp.get_true_north_available())
		{
			return null;
		}
		else
		{
			return super.HitTest(p_x, p_y);
		}
	}
	
	public void OnClicked() 
    {
		ms_gameApp.PlayAndroidClickSound();
		// No local state changes here; the next draw reads the new mode from the app to choose the
		// icon.
		ms_gameApp.toggle_magnetic_true_direction_mode();
	}
	
	public void draw(GameRenderer p_renderer)
	{
		if (!ms_gameApp.get_true_north_available())
		{
			return;
		}
		
		// Highlight scale runs from 1.0 at rest to 1.24 when fully pressed.
		float show_scale = m_scale - ms_min_scale + 1;
	
		if (m_pressed)
		{
			drawBitmapColor(p_renderer, m_click_bitmap, m_pos.x + m_size.x*0.5f, m_pos.y + m_size.y*0.5f, show_scale, show_scale, 0, 0xFF11CBCC);
			
			// Pressed icons use opaque white instead of m_button_color, so a press shows the icon
			// fully even in the middle of a fade.
			if (ms_gameApp.get_use_true_north_division())
			{
				drawBitmapColor(p_renderer, m_t_icon_bitmap, m_pos.x + m_size.x*0.5f, 
						m_pos.y + m_size.y*0.5f, m_scale*m_button_scale*1.15f, m_scale*m_button_scale*1.15f, 0, 0xFFFFFFFF);
			}
			else
			{		
				drawBitmapColor(p_renderer, m_m_icon_bitmap, m_pos.x + m_size.x*0.5f, 
						m_pos.y + m_size.y*0.5f, m_scale*m_button_scale*1.15f, m_scale*m_button_scale*1.15f, 0, 0xFFFFFFFF);
			}
		}
		else
		{	
			// Resting icons carry the fade alpha produced by update.
			if (ms_gameApp.get_use_true_north_division())
			{
				drawBitmapColor(p_renderer, m_t_icon_bitmap, m_pos.x + m_size.x*0.5f, 
						m_pos.y + m_size.y*0.5f, m_scale*m_button_scale*1.15f, m_scale*m_button_scale*1.15f, 0, m_button_color);
			}
			else
			{		
				drawBitmapColor(p_renderer, m_m_icon_bitmap, m_pos.x + m_size.x*0.5f, 
						m_pos.y + m_size.y*0.5f, m_scale*m_button_scale*1.15f, m_scale*m_button_scale*1.15f, 0, m_button_color);
			}
		}
	}
	
	void read_bitmap()
	{
		// French reuses the r_ textures and Spanish the ir_ ones. Modes outside these cases keep
		// whatever textures were loaded before.
		switch (GameApp.get_language_text_mode())
		{
			case GameApp.ENG_TEXT_MODE: // r
				m_t_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_t_icon");
				m_m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_m_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				break;
			case GameApp.HAN_TEXT_MODE: // hr
				m_t_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_t_icon");
				m_m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_m_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
				break;
			case GameApp.JPN_TEXT_MODE: // jr
				m_t_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_t_icon");
				m_m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_m_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100");
				break;
			case GameApp.DEU_TEXT_MODE: // dr
				m_t_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_t_icon");
				m_m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_m_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100");
				break;
			case GameApp.FRA_TEXT_MODE:
				m_t_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_t_icon");
				m_m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_m_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				break;
			case GameApp.ITA_TEXT_MODE: // ir
				m_t_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_t_icon");
				m_m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_m_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				break;
			case GameApp.ESP_TEXT_MODE:
				m_t_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_t_icon");
				m_m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_m_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				break;
		}
	}
	
	public void refresh_display()
	{
		set_size_pos();
		read_bitmap();
	}
	
	public void reset_alpha()
	{
		m_fade_alpha_factor = 0;
		m_button_color = 0x00FFFFFF;
	}
	
	void set_size_pos()
	{
		// With the flag set, the size is 117 x 110 at x = 145 - 117 = 28 and y = 772, with no
		// centring shift because the height equals prev_size_y. Without it, the size is 117 x 160
		// at x = 341, with the bottom edge on ms_orgHeight.
		m_show_level_error_button = ms_gameApp.get_show_level_error_button();
		if (m_show_level_error_button)
		{
			m_size.Set(117f, prev_size_y);
			m_pos.Set(145f - m_size.x, 772f - (m_size.y - prev_size_y)*0.5f);
		}
		else
		{
			m_size.Set(117f, 160f);
			m_pos.Set(341f, GameApp.ms_orgHeight - m_size.y);
		}
	}
	
	public boolean update(float p_dt)
	{
		if (!ms_gameApp.get_true_north_available())
		{
			return false;
		}
		
		if (m_pressed)
		{
			if (m_scale < ms_max_scale)
			{
				// Growth is clamped, so a large p_dt stops at ms_max_scale.
				m_scale += ms_max_scale_speed*p_dt;
				if (m_scale >= ms_max_scale)
				{
					m_scale = ms_max_scale;
				}
			}
		}
		else
		{
			if (m_scale > ms_min_scale)
			{
				// Shrinking at 3 per second, a full release from 0.92 back to 0.68 takes 0.08 s.
				m_scale -= ms_scale_speed*p_dt;
				if (m_scale <= ms_min_scale)
				{
					m_scale = ms_min_scale;
				}
			}
		}
		
		// The fade adds 2.5 per second. For example, factor 0.5 gives alpha 127 and colour
		// 0x7FFFFFFF. At 1 the colour snaps to opaque white and the fade stops.
		if (m_fade_alpha_factor < 1)
		{
			m_fade_alpha_factor += p_dt*2.5f;
			if (m_fade_alpha_factor >= 1)
			{
				m_button_color = 0xFFFFFFFF;
			}
			else
			{
				int temp_a = (int)(m_fade_alpha_factor*255);
				
				m_button_color = (temp_a << 24) + 0x00FFFFFF;
			}
		}
		
		// Returns false on every path.
		return false;
	}
}

/*
 * Draws and runs a fixed-position button that exists only while get_inter_ad_load_success reports
 * true; hit testing, drawing and per-frame updates all bail out otherwise. update animates a press
 * scale and a fade-in alpha, and draw reads both to size the highlight and tint the icon.
 * OnClicked calls ShowInterAd and then reset_alpha, so the icon fades in again from transparent.
 * read_bitmap picks language-specific textures, and refresh_display reruns it so a new language
 * mode is picked up.
 */
package app.melon.icompass.ui.button;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIButton;
import app.melon.icompass.ui.core.UIView;

public class _6UIADButton extends UIButton
{
	final float m_button_scale = 1.0f;
	/**
	 * Current press scale, kept within ms_min_scale..ms_max_scale by update; it starts at the
	 * resting minimum.
	 */
	float m_scale = ms_min_scale;
	
	static final float ms_min_scale = 0.68f;
	static final float ms_max_scale = 0.92f;
	/**
	 * Release shrinks at 3 per second and a press grows at 20, so the 0.24 range takes about 0.08
	 * s down and 0.012 s up.
	 */
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale_speed = 20.0f;
	
	/**
	 * Height the layout was tuned for; positions subtract half the size difference so that a
	 * different height keeps the same vertical centre.
	 */
	static final float prev_size_y = 110f;
	
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	
	/**
	 * Fade progress from 0 to 1, which update maps into the alpha byte of m_button_color; the
	 * colour starts as fully transparent white.
	 */
	float m_fade_alpha_factor = 0;
	int m_button_color = 0x00FFFFFF;
	
	public _6UIADButton()
	{
		m_size.Set(117f, 100f);//117  100
		// y = 772 - (100 - 110) * 0.5 = 777, so the 100-tall button centres at 827, the same as a
		// 110-tall one placed at 772.
		m_pos.Set(575f, 772f - (m_size.y - prev_size_y)*0.5f);
		
		read_bitmap();
	}
	
	public UIView HitTest(float p_x, float p_y)
	{
		// Returning null makes the button untouchable while the load flag is false, matching draw
		// and update, which also skip.
		if (!ms_gameApp.get_inter_ad_load_success())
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
	
		if (ms_gameApp.get_inter_ad_load_success())
		{
			ms_gameApp.ShowInterAd();
			// Restarts the icon fade from transparent after the call.
			reset_alpha();
		}
		else
		{
			ms_gameApp.OpenGoogleMarket();
		}
	}
	
	public void draw(GameRenderer p_renderer)
	{
		if (!ms_gameApp.get_inter_ad_load_success())
		{
			return;
		}
		
		// Maps scale 0.68..0.92 to 1.0..1.24, so the highlight is never drawn below its natural
		// size.
		float show_scale = m_scale - ms_min_scale + 1;
	
		if (m_pressed)
		{
			drawBitmapColor(p_renderer, m_click_bitmap, m_pos.x + m_size.x*0.5f, m_pos.y + m_size.y*0.5f, show_scale, show_scale, 0, 0xFF11CBCC);
			
			// The icon is drawn at 1.15 times the press scale (0.782 at rest, 1.058 fully pressed)
			// and tinted by the fading colour.
			drawBitmapColor(p_renderer, m_icon_bitmap, m_pos.x + m_size.x*0.5f, 
					m_pos.y + m_size.y*0.5f, m_scale*m_button_scale*1.15f, m_scale*m_button_scale*1.15f, 0, m_button_color);
		}
		else
		{			
			drawBitmapColor(p_renderer, m_icon_bitmap, m_pos.x + m_size.x*0.5f, 
					m_pos.y + m_size.y*0.5f, m_scale*m_button_scale*1.15f, m_scale*m_button_scale*1.15f, 0, m_button_color);
		}
	}
	
	void read_bitmap()
	{
		// The language mode picks the texture prefix. French shares the English r_ assets and
		// Spanish the Italian ir_ ones. A mode outside these cases leaves the fields as they were.
		switch (GameApp.get_language_text_mode())
		{
			case GameApp.ENG_TEXT_MODE: // r
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_ad_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				break;
			case GameApp.HAN_TEXT_MODE: // hr
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_ad_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
				break;
			case GameApp.JPN_TEXT_MODE: // jr
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_ad_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100");
				break;
			case GameApp.DEU_TEXT_MODE: // dr
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_ad_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100");
				break;
			case GameApp.FRA_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_ad_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				break;
			case GameApp.ITA_TEXT_MODE: // ir
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_ad_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				break;
			case GameApp.ESP_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_ad_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				break;
		}
	}
	
	public void refresh_display()
	{
		read_bitmap();
	}
	
	public void reset_alpha()
	{
		m_fade_alpha_factor = 0;
		m_button_color = 0x00FFFFFF;
	}
	
	public boolean update(float p_dt)
	{
		if (!ms_gameApp.get_inter_ad_load_success())
		{
			return false;
		}
		
		if (m_pressed)
		{
			if (m_scale < ms_max_scale)
			{
				// Clamped on overshoot so that a long frame cannot push the scale past the
				// maximum.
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
				m_scale -= ms_scale_speed*p_dt;
				if (m_scale <= ms_min_scale)
				{
					m_scale = ms_min_scale;
				}
			}
		}
		
		// Example: p_dt 0.1 after a reset gives factor 0.25, alpha (int)63.75 = 63, colour
		// 0x3FFFFFFF. At 2.5 per second the fade completes in 0.4 s and then stops recalculating.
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

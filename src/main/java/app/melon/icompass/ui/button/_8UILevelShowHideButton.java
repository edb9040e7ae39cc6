/*
 * Draws and runs a button that calls toggle_level_show when clicked, shown only when
 * get_remove_ads_item_purchased and get_show_a_button are both true. decide_show caches that
 * condition in m_show_A_button. Hit testing, drawing, texture loading and updates all check the
 * cached flag, so visibility changes only when refresh_display runs decide_show again. The icon
 * colour stays opaque white, and update animates only the press scale.
 */
package app.melon.icompass.ui.button;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIButton;
import app.melon.icompass.ui.core.UIView;

public class _8UILevelShowHideButton extends UIButton
{
	final float m_button_scale = 1.0f;
	float m_scale = ms_min_scale;
	
	static final float ms_min_scale = 0.68f;
	static final float ms_max_scale = 0.92f;
	static final float ms_scale_speed = 3.0f;
	static final float ms_max_scale_speed = 20.0f;
	
	static final float prev_size_y = 110f;
	
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	
	/**
	 * Never changed, so the icon is always drawn fully opaque.
	 */
	int m_button_color = 0xFFFFFFFF;
	
	/**
	 * Visibility gate, valid only after decide_show; the initial true is replaced in the
	 * constructor.
	 */
	boolean m_show_A_button = true;
	
	public _8UILevelShowHideButton()
	{
		m_size.Set(117f, 100f);//117  100
		// Same centring rule as the fixed layout: 772 - (100 - 110) * 0.5 = 777.
		m_pos.Set(575f, 772f - (m_size.y - prev_size_y)*0.5f);
		
		// decide_show must run first, because read_bitmap returns early when the flag is false.
		decide_show();
		read_bitmap();
	}
	
	public UIView HitTest(float p_x, float p_y)
	{
		if (!m_show_A_button)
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
		ms_gameApp.toggle_level_show();
	}
	
	void decide_show()
	{
		// Both conditions are required; either one false hides the button and disables touches.
		m_show_A_button = ms_gameApp.get_remove_ads_item_purchased() && ms_gameApp.get_show_a_button();
	}
	
	public void draw(GameRenderer p_renderer)
	{
		if (!m_show_A_button)
		{
			return;
		}
		
		float show_scale = m_scale - ms_min_scale + 1;
	
		if (m_pressed)
		{
			// Highlight scale runs from 1.0 at rest to 1.24 when fully pressed.
			drawBitmapColor(p_renderer, m_click_bitmap, m_pos.x + m_size.x*0.5f, m_pos.y + m_size.y*0.5f, show_scale, show_scale, 0, 0xFF11CBCC);
			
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
		// While the button is hidden, no textures are loaded. draw returns before touching the
		// icon, and a later refresh_display that makes the button visible loads the textures then.
		if (!m_show_A_button)
		{
			return;
		}
		
		// French reuses the r_ textures and Spanish the ir_ ones; unmatched modes keep earlier
		// textures.
		switch (GameApp.get_language_text_mode())
		{
			case GameApp.ENG_TEXT_MODE: // r
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_a_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				break;
			case GameApp.HAN_TEXT_MODE: // hr
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_a_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
				break;
			case GameApp.JPN_TEXT_MODE: // jr
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_a_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100");
				break;
			case GameApp.DEU_TEXT_MODE: // dr
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_a_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100");
				break;
			case GameApp.FRA_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_a_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
				break;
			case GameApp.ITA_TEXT_MODE: // ir
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_a_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				break;
			case GameApp.ESP_TEXT_MODE:
				m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_a_icon");
				
				m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
				break;
		}
	}
	
	public void refresh_display()
	{
		// Order matters: the flag must be current before read_bitmap checks it.
		decide_show();
		read_bitmap();
	}
	
	public boolean update(float p_dt)
	{
		if (!m_show_A_button)
		{
			return false;
		}
		
		// A press grows the scale at 20 per second to 0.92 and a release shrinks it at 3 per
		// second to 0.68, each clamped at its limit.
		if (m_pressed)
		{
			if (m_scale < ms_max_scale)
			{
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
		
		// Returns false on every path.
		return false;
	}
}

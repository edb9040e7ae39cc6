/*
 * Shows the magnetic field strength as a coloured number, with a unit label beside it and a
 * localised title bitmap above it. Textures, the number font and the draw position all depend on
 * GameApp's language text mode. set_draw_pos must run before the number drawer is positioned, and
 * set_dash_offset needs the title textures already loaded. update samples the field from the
 * shared game app twice a second and recolours the number by range, while draw only renders what
 * update last set. refresh_display repeats this setup after a mode change.
 */
package app.melon.icompass.ui;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.NumberDrawer;
import app.melon.icompass.ui.core.NumberDrawer_n;
import app.melon.icompass.ui.core.UIView;

import java.util.Random;

import lib.melon.util.Point2;

public class UIMagneticField extends UIView 
{
	private static final int text_color = 0xFFFFFFFF;
	private static final int white = 0xFFFFFFFF;
	private static final int red = 0xFFFF0000;
	private static final int yellow = 0xFFFFFF00;
    BitmapMgrCore.ClipTexture m_magnetic_field_bitmap;
    BitmapMgrCore.ClipTexture m_magnetic_field_dash_bitmap;
    BitmapMgrCore.ClipTexture m_micro_tesla;
    Point2 m_draw_pos  = new Point2(100,200);
    NumberDrawer_n m_number_drawer = new NumberDrawer_n();
    float m_scale = 0.49f;
    
    /**
     * Seconds between samples of the field value; m_update_gab counts down toward the next sample.
     */
    final float ms_update_gab = 0.5f;
    /**
     * Starts at zero, so the first update while shown samples at once.
     */
    float m_update_gab = 0f;
    float m_magnetic_offset_y = 38f;
    float m_magnetic_scale = 0.54197603f;
    /**
     * Vertical shift of the dash bitmap relative to the title; it stays 0 when the mode has no
     * dash bitmap.
     */
    float m_dash_offset_y = 0f;
    
    boolean m_show = true;
    
    Random m_rand = new Random();
	public UIMagneticField() 
	{
		// Must come before the m_pos line, which centres the 200x200 box on m_draw_pos; with a
		// draw position of 17.5, 156.3 the box starts at -82.5, 56.3.
		set_draw_pos();
		m_size.Set(200,200);
		m_pos.Set(m_draw_pos.x - 0.5f*m_size.x, 
				  m_draw_pos.y - 0.5f*m_size.y);
		read_magnetic_field_bitmap();
		InitTextDrawer();
		// Runs after the bitmaps are read, because it uses their heights.
		set_dash_offset();
		m_show = ms_gameApp.get_show_magnetic();
	}
	
	private void InitTextDrawer() 
	{
        switch (GameApp.get_language_text_mode()) 
        {
	        case GameApp.ENG_TEXT_MODE:
	        	m_number_drawer.set_r_font();
	            break;
	        case GameApp.HAN_TEXT_MODE:
	        	m_number_drawer.set_hr_font();
	            break;
	        case GameApp.JPN_TEXT_MODE:
	        	m_number_drawer.set_jr_font();
	            break;
	        case GameApp.DEU_TEXT_MODE:
	        	m_number_drawer.set_dr_font();
	            break;
	        case GameApp.FRA_TEXT_MODE:
	        	m_number_drawer.set_fr_font();
	            break;
	        case GameApp.ITA_TEXT_MODE:
	        	m_number_drawer.set_ir_font();
	            break;
	        case GameApp.ESP_TEXT_MODE:
	        	m_number_drawer.set_er_font();
	            break;
	    }
        // Left alignment at m_draw_pos makes the number grow rightward, so draw can place the unit
        // label after the number's width.
        m_number_drawer.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
        m_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y);
        m_number_drawer.CalcOffsetGab();
        m_number_drawer.SetScale(m_scale*1.0f);
        m_number_drawer.set_draw_color(text_color);
	}

	@Override
	public UIView HitTest(float x, float y) 
	{
		// Returns null so this view never claims touches.
		return null;
	}
	@Override
	public void draw(GameRenderer renderer) 
	{
		if(m_show) {
			int degree_len = m_number_drawer.get_size();
			// Width of the number, taken as the per-character width times the count from get_size.
			float offset_x = m_number_drawer.get_char_width()*degree_len;
	        float scale = m_scale;
	        float delta_line = 14.0f;
	        // unit label sits to the right of the number
	        offset_x = offset_x + 0.5f*(m_micro_tesla.getWidth()*scale + delta_line*scale) + 7.0f*scale;
	        
	        // Worked case: number width 60, label width 100 and scale 0.49 give 60 + 0.5*(49 +
	        // 6.86) + 3.43 ≈ 91.4 px to the label's centre; half the scaled width is added because
	        // the bitmap is placed by its centre.
	        drawBitmapColor(renderer, m_micro_tesla, m_draw_pos.x + offset_x, m_draw_pos.y + 7.5f*scale, 
	        		scale, scale, 0.0f, white);
			m_number_drawer.draw(renderer);
			
			// Half the scaled title width, so the title's left edge lines up with the number's x
			// instead of being centred on it.
			float length = 0.5f*(m_magnetic_field_bitmap.getWidth()*m_magnetic_scale);
			drawBitmapColor(renderer, m_magnetic_field_bitmap, m_draw_pos.x + length, m_draw_pos.y + m_magnetic_offset_y, 
					m_magnetic_scale, m_magnetic_scale, 0.0f, white);
			// Only the French and Spanish modes load a dash bitmap; the other modes set it to
			// null.
			if(m_magnetic_field_dash_bitmap != null) {
				drawBitmapColor(renderer, m_magnetic_field_dash_bitmap, m_draw_pos.x + length, m_draw_pos.y + m_magnetic_offset_y + m_dash_offset_y, 
						m_magnetic_scale, m_magnetic_scale, 0.0f, white);
			}
		}
	}
    /**
     * French reuses the r_ unit label and Spanish reuses the ir_ one, while their titles use their
     * own textures plus a dash piece.
     */
    void read_magnetic_field_bitmap() 
    {
        switch (GameApp.get_language_text_mode()) 
        {
	        case GameApp.ENG_TEXT_MODE:
	        	m_micro_tesla =  ms_bitmap_mgr.get_clip_bitmap("r_micro_tesla");
	    		m_magnetic_field_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_magnetic");
	    		m_magnetic_field_dash_bitmap = null;
	            break;
	        case GameApp.HAN_TEXT_MODE:
	        	m_micro_tesla =  ms_bitmap_mgr.get_clip_bitmap("hr_micro_tesla");
	    		m_magnetic_field_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_h_magnetic");
	    		m_magnetic_field_dash_bitmap = null;
	            break;
	        case GameApp.JPN_TEXT_MODE:
	        	m_micro_tesla =  ms_bitmap_mgr.get_clip_bitmap("jr_micro_tesla");
	    		m_magnetic_field_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_j_magnetic");
	    		m_magnetic_field_dash_bitmap = null;
	            break;
	        case GameApp.DEU_TEXT_MODE:
	        	m_micro_tesla =  ms_bitmap_mgr.get_clip_bitmap("dr_micro_tesla");
	    		m_magnetic_field_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_magnetic");
	    		m_magnetic_field_dash_bitmap = null;
	            break;
	        case GameApp.FRA_TEXT_MODE:
	        	m_micro_tesla =  ms_bitmap_mgr.get_clip_bitmap("r_micro_tesla");
	    		m_magnetic_field_bitmap = ms_bitmap_mgr.get_clip_bitmap("fr_magnetic");
	    		m_magnetic_field_dash_bitmap = ms_bitmap_mgr.get_clip_bitmap("fr_magnetic_dash");
	            break;
	        case GameApp.ITA_TEXT_MODE:
	        	m_micro_tesla =  ms_bitmap_mgr.get_clip_bitmap("ir_micro_tesla");
	    		m_magnetic_field_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_magnetic");
	    		m_magnetic_field_dash_bitmap = null;
	            break;
	        case GameApp.ESP_TEXT_MODE:
	        	m_micro_tesla =  ms_bitmap_mgr.get_clip_bitmap("ir_micro_tesla");
	    		m_magnetic_field_bitmap = ms_bitmap_mgr.get_clip_bitmap("er_magnetic");
	    		m_magnetic_field_dash_bitmap = ms_bitmap_mgr.get_clip_bitmap("er_magnetic_dash");
	            break;
	    }
    }
    
    /**
     * Reapplies only the font; the alignment, scale and colour set in InitTextDrawer are kept from
     * construction.
     */
    void read_number_bitmap() 
    {
        switch (GameApp.get_language_text_mode()) 
        {
	        case GameApp.ENG_TEXT_MODE:
	        	m_number_drawer.set_r_font();
	            break;
	        case GameApp.HAN_TEXT_MODE:
	        	m_number_drawer.set_hr_font();
	            break;
	        case GameApp.JPN_TEXT_MODE:
	        	m_number_drawer.set_jr_font();
	            break;
	        case GameApp.DEU_TEXT_MODE:
	        	m_number_drawer.set_dr_font();
	            break;
	        case GameApp.FRA_TEXT_MODE:
	        	m_number_drawer.set_fr_font();
	            break;
	        case GameApp.ITA_TEXT_MODE:
	        	m_number_drawer.set_ir_font();
	            break;
	        case GameApp.ESP_TEXT_MODE:
	        	m_number_drawer.set_er_font();
	            break;
	    }
    }
    
    public void refresh_display()
    {
    	// Textures are reloaded first, because set_dash_offset below reads their heights.
    	read_magnetic_field_bitmap();
    	read_number_bitmap();
        set_draw_pos();
        set_dash_offset();
        m_show = ms_gameApp.get_show_magnetic();
    }
    
    void set_dash_offset()
    {
    	if(m_magnetic_field_dash_bitmap != null) {
    		// A negative offset stacks the dash directly above the title with their edges
    		// touching; heights of 40 and 20 at scale 0.45 give -(20 + 10)*0.45 = -13.5.
    		m_dash_offset_y = (-1f*(m_magnetic_field_bitmap.getHeight()*0.5f)
    					   - m_magnetic_field_dash_bitmap.getHeight()*0.5f)*m_magnetic_scale;
    	} else {
    		m_dash_offset_y = 0f;
    	}
    }
    void set_draw_pos()
    {
        m_draw_pos.x = 17.5f;
        // Hangul and Japanese are drawn slightly lower (159.5 instead of 156.3) and use a larger
        // title scale.
        boolean hangul_jap_mode = (ms_gameApp.is_hangul_text_mode() || ms_gameApp.is_japan_text_mode());
        if(hangul_jap_mode) {
        	m_draw_pos.y = 159.5f;
        } else {
        	m_draw_pos.y = 156.3f;
        }
        m_number_drawer.SetPos(m_draw_pos.x, m_draw_pos.y);
        if(hangul_jap_mode) {
        	// A negative offset places the title above the number.
        	m_magnetic_offset_y = -31.0f;
        	m_magnetic_scale = 0.5f;
        } else {
	        m_magnetic_offset_y = -31.0f;
	        m_magnetic_scale = 0.45f;
	        if(GameApp.get_language_text_mode() == GameApp.FRA_TEXT_MODE) {
	            // The French title is lowered by 2*0.45 = 0.9 px, giving an offset of -30.1.
	            m_magnetic_offset_y += 2.0f*m_magnetic_scale;
	        }
        }
    }
    
    @Override
	public boolean update(float delta) 
    {
    	// While hidden, the countdown does not advance.
    	if(!m_show) return false;
        
        m_update_gab -= delta;
        if(m_update_gab <= 0f) 
        {
        	// Adds the interval instead of resetting it, so leftover time carries over and the
        	// average stays two samples per second.
        	m_update_gab += ms_update_gab;
            float magnetic_field = ms_gameApp.get_magnetic_field();
            // The number is truncated before display, but the colour bands test the untruncated
            // value: 45.7 shows as 45 in white, and 89.9 shows as 89 in yellow.
            m_number_drawer.SetNumber((int)magnetic_field);
            // Colour bands: red below 15 and at 90 or more, yellow from 15 up to 30 and from 70 up
            // to 90, white from 30 up to 70.
            if(magnetic_field >= 90) {
                m_number_drawer.set_draw_color(red);
            } else if(magnetic_field >= 70) {
            	m_number_drawer.set_draw_color(yellow);
            } else if(magnetic_field >= 30) {
            	m_number_drawer.set_draw_color(white);
            } else if(magnetic_field >= 15) {
            	m_number_drawer.set_draw_color(yellow);
            } else {
            	m_number_drawer.set_draw_color(red);
            }
        }
        return false;
    }

}

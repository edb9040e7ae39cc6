/*
 * Draws a float as a sign bitmap, an integer part and a fixed number of truncated fractional
 * digits, using two NumberDrawer_n instances side by side. set_number splits the absolute value
 * into the two integers and records the sign, and draw then places the left drawer and after it
 * the right drawer, using the left drawer's character count and width. The language text mode
 * chooses the font, the minus bitmap and each drawer's unit bitmap, both at construction and again
 * in reset_font_bitmap. Space for the minus sign is always reserved, so positive and negative
 * values start their digits at the same x.
 */
package app.melon.icompass.ui.core;

import java.math.BigDecimal;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;

//float 数字渲染区
public class FloatNumberDrawer_n extends UIView {
    public FloatNumberDrawer_n(float x, float y, float scale, float dot_adj, int point_right_count)
    {
    	m_number_drawer_left = new NumberDrawer_n(); 
    	m_number_drawer_right = new NumberDrawer_n(); 
    	m_negative = false;
    	m_draw_pos_x = x;
    	m_draw_pos_y = y;
    	m_scale = scale;
    	// dot_adj is given in unscaled units and stored already multiplied by scale, so draw can
    	// add it as it is.
    	m_dot_adj = dot_adj*scale;
    	m_point_right_count = point_right_count;
    	// Fixed width kept for the minus sign: 32 at scale 1, 16 at scale 0.5.
    	m_minus_offset = 32.0f*scale;
    	// Has to come after the position and scale fields are set, because InitTextDrawer passes
    	// them to both drawers.
    	InitTextDrawer();
    	
    	// An unknown mode leaves m_minus_bitmap null, and draw of a negative number would then
    	// read its width.
    	int language_mode = GameApp.get_language_text_mode();
        switch(language_mode)
    	{
    	case GameApp.ENG_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_minus");
    		break;
    		
    	case GameApp.HAN_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_minus");
    		break;
    		
    	case GameApp.JPN_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_minus");
    		break;
    		
    	case GameApp.DEU_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_minus");
    		break;
    		
    	case GameApp.FRA_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_minus");
    		break;
    		
    	case GameApp.ITA_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_minus");
    		break;
    		
    	case GameApp.ESP_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_minus");
    		break;
    		
    	default:
    	
    	}
    	
    }
  
    
    /**
     * Sets up the left and then the right drawer in the same order: font for the language, left
     * alignment, position, CalcOffsetGab, scale, opaque white, and then a unit bitmap. The left
     * drawer gets the "_n_dot" bitmap and the right drawer the "_n_do" bitmap. French shares the
     * English "r_" bitmaps but has its own font setter, and Spanish shares the Italian "ir_"
     * bitmaps with its own font setter.
     */
    private void InitTextDrawer()
    {
    	int language_mode = GameApp.get_language_text_mode();
    	
    	switch(language_mode)
    	{
    	case GameApp.ENG_TEXT_MODE:
    		m_number_drawer_left.set_r_font();
    		 break;
    		
    	case GameApp.HAN_TEXT_MODE:
    		m_number_drawer_left.set_hr_font();
    		 break;
    		
    	case GameApp.JPN_TEXT_MODE:
    		m_number_drawer_left.set_jr_font();
    		 break;
    		
    	case GameApp.DEU_TEXT_MODE:
    		m_number_drawer_left.set_dr_font();
    		 break;
    		
    	case GameApp.FRA_TEXT_MODE:
    		m_number_drawer_left.set_fr_font();
    		 break;
    		
    	case GameApp.ITA_TEXT_MODE:
    		m_number_drawer_left.set_ir_font();
    		 break;
    		
    	case GameApp.ESP_TEXT_MODE:
    		m_number_drawer_left.set_er_font();
    		 break;
    		
    	default:
    	
    	}
    	
        m_number_drawer_left.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
        m_number_drawer_left.SetPos(m_draw_pos_x, m_draw_pos_y);
        m_number_drawer_left.CalcOffsetGab();
        m_number_drawer_left.SetScale(m_scale);
        m_number_drawer_left.set_draw_color(0xffffffff); 
    	switch(language_mode)
    	{
    	case GameApp.ENG_TEXT_MODE:
        m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("r_n_dot"));
    		break;
    		
    	case GameApp.HAN_TEXT_MODE:
        m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("hr_n_dot"));
    		break;
    		
    	case GameApp.JPN_TEXT_MODE:
        m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("jr_n_dot"));
    		break;
    		
    	case GameApp.DEU_TEXT_MODE:
            m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("dr_n_dot"));
    		break;
    		
    	case GameApp.FRA_TEXT_MODE:
            m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("r_n_dot"));
    		break;
    		
    	case GameApp.ITA_TEXT_MODE:
            m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("ir_n_dot"));
    		break;
    		
    	case GameApp.ESP_TEXT_MODE:
            m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("ir_n_dot"));
    		break;
    		
    	default:
    	
    	}
      	    
    	
    	switch(language_mode)
    	{
    	case GameApp.ENG_TEXT_MODE:
    		m_number_drawer_right.set_r_font();
    		 break;
    		
    	case GameApp.HAN_TEXT_MODE:
    		m_number_drawer_right.set_hr_font();
    		 break;
    		
    	case GameApp.JPN_TEXT_MODE:
    		m_number_drawer_right.set_jr_font();
    		 break;
    		
    	case GameApp.DEU_TEXT_MODE:
    		m_number_drawer_right.set_dr_font();
    		 break;
    		
    	case GameApp.FRA_TEXT_MODE:
    		m_number_drawer_right.set_fr_font();
    		 break;
    		
    	case GameApp.ITA_TEXT_MODE:
    		m_number_drawer_right.set_ir_font();
    		 break;
    		
    	case GameApp.ESP_TEXT_MODE:
    		m_number_drawer_right.set_er_font();
    		 break;
    		
    	default:
    	
    	}
    	
        // The right drawer is first placed at the same point as the left one; draw moves it along
        // x on every frame.
        m_number_drawer_right.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
        m_number_drawer_right.SetPos(m_draw_pos_x, m_draw_pos_y);
        m_number_drawer_right.CalcOffsetGab();
        m_number_drawer_right.SetScale(m_scale);
        m_number_drawer_right.set_draw_color(0xffffffff); 
    	switch(language_mode)
    	{
    	case GameApp.ENG_TEXT_MODE:
        m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
    		break;
    		
    	case GameApp.HAN_TEXT_MODE:
        m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("hr_n_do"));
    		break;
    		
    	case GameApp.JPN_TEXT_MODE:
        m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("jr_n_do"));
    		break;
    		
    	case GameApp.DEU_TEXT_MODE:
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("dr_n_do"));
    		break;
    		
    	case GameApp.FRA_TEXT_MODE:
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
    		break;
    		
    	case GameApp.ITA_TEXT_MODE:
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("ir_n_do"));
    		break;
    		
    	case GameApp.ESP_TEXT_MODE:
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("ir_n_do"));
    		break;
    		
    	default:
    	
    	}
    	
    }
    
    private int get_right_num(float f, int m_point_right_count)
    {
    	// The fractional part is scaled by 10^count and cut, not rounded. For example, 3.149 with
    	// count 2 gives 0.149 * 100 = 14.9, then 14. Count 0 always yields 0. The float is read as
    	// the decimal it prints as: 2.3f is 2.2999999..., which would give 2 with count 1, not 3.
    	// A tilt of 0/0 is NaN and yields 0.
    	if(!Float.isFinite(f))
    		return 0;
    	// Going through Float.toString makes the remainder work on the shortest decimal string of
    	// the float. set_number passes a non-negative value, so the remainder lies in [0, 1).
    	BigDecimal right = new BigDecimal(Float.toString(f)).remainder(BigDecimal.ONE);
    	
    	float multiply = 1.0f;
    	
    	// The multiplier is 10 raised to the count, built in a float; a count of 0 skips the loop
    	// and leaves it at 1.
    	for(int i=0; i<m_point_right_count; i++)
    	{
    		multiply *= 10.0f;
    	}
    	
    	// intValue drops the fraction, so the result is below 10^count and fits an int for counts
    	// up to 9.
    	return right.multiply(new BigDecimal(multiply)).intValue();
    }
    
    public void draw(GameRenderer gr)
    {
    	// The digits always start m_minus_offset to the right of m_draw_pos_x, whether or not the
    	// sign is drawn.
    	float draw_x = m_draw_pos_x + m_minus_offset;
    	
    	//绘制负数符号
    	if(this.m_negative)
    	{
    		// Centered at half its scaled width, so the minus bitmap's left edge lines up with
    		// m_draw_pos_x.
    		drawBitmapColor(gr, m_minus_bitmap, m_draw_pos_x + m_scale*m_minus_bitmap.getWidth()*0.5f, m_draw_pos_y, 
            		m_scale, m_scale, 0.0f, 0xffffffff);
    	}
    	
    	m_number_drawer_left.SetPosX(draw_x);
    	m_number_drawer_left.draw(gr);
    	
    	// One extra character slot is counted for the dot that follows the integer part. For
    	// example, if get_size() returns 2 and get_char_width() returns 20 at scale 1, with
    	// m_dot_adj 4 the fraction starts 32 + 60 + 4 = 96 past m_draw_pos_x.
    	int left_count = m_number_drawer_left.get_size() + 1;
    	float width = m_number_drawer_left.get_char_width() * left_count;
    	m_number_drawer_right.SetPosX(m_draw_pos_x + m_minus_offset + width + m_dot_adj);
    	m_number_drawer_right.draw(gr);
    }
    
    /**
     * Reloads only the language-dependent parts (minus bitmap, fonts and unit bitmaps) after a
     * language change. Alignment, position, scale and color stay as InitTextDrawer set them, and
     * an unknown mode changes nothing.
     */
    public void reset_font_bitmap()
    {
    	int text_mode = GameApp.get_language_text_mode();
    	
    	switch(text_mode)
    	{
    	case GameApp.ENG_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_minus");
    	    m_number_drawer_left.set_r_font();
    	    m_number_drawer_right.set_r_font();
    	    m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("r_n_dot"));
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
    		break;
    		
    	case GameApp.HAN_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_minus");
    		m_number_drawer_left.set_hr_font();
    	    m_number_drawer_right.set_hr_font();
    	    m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("hr_n_dot"));
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("hr_n_do"));
    		break;
    		
    	case GameApp.JPN_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_minus");
    		m_number_drawer_left.set_jr_font();
    	    m_number_drawer_right.set_jr_font();
    	    m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("jr_n_dot"));
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("jr_n_do"));
    		break;
    		
    	case GameApp.DEU_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_minus");
    		m_number_drawer_left.set_dr_font();
    	    m_number_drawer_right.set_dr_font();
    	    m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("dr_n_dot"));
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("dr_n_do"));
    		break;
    		
    	case GameApp.FRA_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_minus");
    		m_number_drawer_left.set_fr_font();
    	    m_number_drawer_right.set_fr_font();
    	    m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("r_n_dot"));
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
    		break;
    		
    	case GameApp.ITA_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_minus");
    		m_number_drawer_left.set_ir_font();
    	    m_number_drawer_right.set_ir_font();
    	    m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("ir_n_dot"));
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("ir_n_do"));
    		break;
    		
    	case GameApp.ESP_TEXT_MODE:
    		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_minus");
    		m_number_drawer_left.set_er_font();
    	    m_number_drawer_right.set_er_font();
    	    m_number_drawer_left.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("ir_n_dot"));
            m_number_drawer_right.SetUnitBitmap(this.ms_bitmap_mgr.get_clip_bitmap("ir_n_do"));
    		break;
    		
    	default:
    	
    	}
    }
    
    public void set_number(float number)
    {
    	// The sign is taken before abs. -0.0f and NaN both compare false here, so neither one
    	// draws a minus.
    	m_negative = (number < 0.0f);
    	number = Math.abs(number);    	
    	// The cast truncates toward zero. For example, -3.75 with a count of 2 is drawn as the
    	// minus sign, 3 and 75. NaN gives 0 and infinity gives Integer.MAX_VALUE.
    	m_number_drawer_left.SetNumber((int)number);    
    	// The fraction becomes an integer (3.05 with a count of 2 gives 5), and the count is
    	// passed along with it to the right drawer.
    	int right_number = get_right_num(number, m_point_right_count);
    	m_number_drawer_right.SetPointRightNumber(right_number, m_point_right_count);
    }
    
    /**
     * Both drawers get the new y here. Their x values are replaced on the next draw from
     * m_draw_pos_x.
     */
    public void set_pos(float x, float y)
    {
    	m_draw_pos_x = x; m_draw_pos_y = y;
    	m_number_drawer_left.SetPos(x, y);
    	m_number_drawer_right.SetPos(x, y);
    }
    
    /**
     * Set only by set_number; it decides whether draw paints the minus bitmap.
     */
    boolean m_negative;   
    float m_draw_pos_x;        //绘制位置
    float m_draw_pos_y;
    float m_scale;   
    float m_dot_adj;       //间隔调整
    /**
     * Number of fractional digits kept, fixed at construction and used by set_number for every
     * value.
     */
    int m_point_right_count;
    float m_minus_offset;
    NumberDrawer_n m_number_drawer_left;
    NumberDrawer_n m_number_drawer_right;
    BitmapMgrCore.ClipTexture m_minus_bitmap;
}

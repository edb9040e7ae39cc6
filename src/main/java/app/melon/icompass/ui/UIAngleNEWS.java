/*
 * Displays the compass heading as a rounded whole-degree number, with one of eight localized
 * direction-label bitmaps drawn beside it. The constructor loads the label bitmaps for the current
 * language, computes position and scale, then sets up the NumberDrawer_n font and unit bitmap.
 * Each update converts the app's angle, minus declination when true north is in use, into the
 * displayed number and the chosen label. draw then places the label and the number from the shared
 * m_draw_pos and m_scale. refresh_display reloads the language bitmaps and recomputes placement.
 */
package app.melon.icompass.ui;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.NumberDrawer;
import app.melon.icompass.ui.core.NumberDrawer_n;
import app.melon.icompass.ui.core.UIView;

import lib.melon.util.Point2;
import lib.melon.util.util;

public class UIAngleNEWS extends UIView
{
	public UIAngleNEWS()
	{
		// m_pos and m_size are set here, but draw works only from m_draw_pos and m_scale.
		m_pos.Set( 260.0f, 412.0f );
		m_size.Set( 200.0f, 200.0f );
		// Must run before InitTextDrawer, which passes m_draw_pos and m_scale on to the number
		// drawer.
		set_draw_pos();
		read_dir_bitmap();
		InitTextDrawer();
	}
	
	private void InitTextDrawer()
	{
		m_offset_y = 0.0f;
		
		// A language mode not listed here leaves the drawer's font as it was.
		switch( GameApp.get_language_text_mode() )
		{
		case GameApp.ENG_TEXT_MODE: m_number_drawer.set_r_font(); break;
		case GameApp.HAN_TEXT_MODE: m_number_drawer.set_hr_font(); break;
		case GameApp.JPN_TEXT_MODE: m_number_drawer.set_jr_font(); break;
		case GameApp.DEU_TEXT_MODE: m_number_drawer.set_dr_font(); break;
		case GameApp.FRA_TEXT_MODE: m_number_drawer.set_fr_font(); break;
		case GameApp.ITA_TEXT_MODE: m_number_drawer.set_ir_font(); break;
		case GameApp.ESP_TEXT_MODE: m_number_drawer.set_er_font(); break;
		}		
		m_number_drawer.SetAlignType( NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_RIGHT );
		// m_offset_y is zeroed just above, so the number sits exactly at m_draw_pos.y; draw later
		// replaces only the X coordinate.
		m_number_drawer.SetPos( m_draw_pos.x, m_draw_pos.y-m_offset_y );
		m_number_drawer.CalcOffsetGab();
		m_number_drawer.SetScale( 1.0f * m_scale );
		// -1 is the same color value draw passes for the direction labels.
		m_number_drawer.set_draw_color( -1 );

		switch( GameApp.get_language_text_mode() )
		{
		// French shares the English unit bitmap "r_n_do", and Spanish shares the Italian
		// "ir_n_do", while each keeps its own font call above.
		case GameApp.ENG_TEXT_MODE:
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("r_n_do") );
			break;
		case GameApp.HAN_TEXT_MODE:
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("hr_n_do") );
			break;
		case GameApp.JPN_TEXT_MODE:
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("jr_n_do") );
			break;
		case GameApp.DEU_TEXT_MODE:
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("dr_n_do") );
			break;
		case GameApp.FRA_TEXT_MODE:
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("r_n_do") );
			break;
		case GameApp.ITA_TEXT_MODE:
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("ir_n_do") );
			break;
		case GameApp.ESP_TEXT_MODE:
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("ir_n_do") );
			break;
		}		
	}
	
	/**
	 * Fills all eight direction fields from the bitmap manager by language. French reuses the
	 * English "r_" set and Spanish the Italian "ir_" set; Korean and Japanese names carry an extra
	 * suffix.
	 */
	private void read_dir_bitmap()
	{
		switch( GameApp.get_language_text_mode() )
		{
		case GameApp.ENG_TEXT_MODE:
			m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_e");
			m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_w");
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_s");
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_n");

			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_ne");
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_nw");
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_se");
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_sw");
			break;
		case GameApp.HAN_TEXT_MODE:
			m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_e_h");
			m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_w_h");
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_s_h");
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_n_h");

			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_ne_h");
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_nw_h");
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_se_h");
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_sw_h");
			break;
		case GameApp.JPN_TEXT_MODE:
			m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_e_j");
			m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_w_j");
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_s_j");
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_n_j");

			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_ne_j");
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_nw_j");
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_se_j");
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_sw_j");
			break;
		case GameApp.DEU_TEXT_MODE:
			m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_dir_e");
			m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_dir_w");
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_dir_s");
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_dir_n");

			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_dir_ne");
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_dir_nw");
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_dir_se");
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_dir_sw");
			break;
		case GameApp.FRA_TEXT_MODE:
			m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_e");
			m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_w");
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_s");
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_n");

			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_ne");
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_nw");
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_se");
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_sw");
			break;
		case GameApp.ITA_TEXT_MODE:
			m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_e");
			m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_w");
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_s");
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_n");

			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_ne");
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_nw");
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_se");
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_sw");
			break;
		case GameApp.ESP_TEXT_MODE:
			m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_e");
			m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_w");
			m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_s");
			m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_n");

			m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_ne");
			m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_nw");
			m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_se");
			m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_sw");
			break;
		}		
	}	
	
	/**
	 * Number scale used when the level display is hidden and the heading sits lower on screen.
	 */
	static final float ms_center_pos_scale = 0.7987015f;
	/**
	 * Number scale used when the level display is shown and the heading moves up.
	 */
	static final float ms_up_pos_scale = 0.8095929f;

	/**
	 * Returning null means this view never claims a touch.
	 */
	@Override
	public UIView HitTest(float x, float y) { return null; }


	@Override
	public boolean update(float dt)
	{
		// Declination is subtracted only when the app reports true north available and the user
		// option for it is on; otherwise the raw angle is used.
		if( ms_gameApp.get_true_north_available() && ms_gameApp.get_use_true_north_division() ) calc_angle_degree( ms_gameApp.get_declination() );
		else calc_angle_degree( 0.0f );
		// Always reports false; the heading state is held in fields for draw.
		return false;
	}
	
	public void refresh_display()
	{
		read_dir_bitmap();
		// Reapplies font and unit bitmap without touching alignment or color, which keep the
		// values set by InitTextDrawer.
		read_number_bitmap();
		// Runs last so the drawer's scale and position reflect the current level setting.
		set_draw_pos();
	}
	
	void set_draw_pos()
	{
		// Both special_lang branches below assign the same coordinates, so the language has no
		// effect on placement here.
		boolean special_lang = ms_gameApp.is_hangul_text_mode() || ms_gameApp.is_japan_text_mode();

		if( ms_gameApp.get_show_level() )
		{
			// 레벨이 있다면 

			if( special_lang )
			{
				m_draw_pos.x = 375.0f;
				m_draw_pos.y = 139.0f;
			}
			else
			{
				m_draw_pos.x = 375.0f;
				m_draw_pos.y = 139.0f;
			}

			// With the level shown the heading goes up to y 139; without it, it goes down to y
			// 534; X is 375 in each case.
			m_scale = ms_up_pos_scale;
		}
		else
		{
			m_draw_pos.x = 375.0f;
			m_draw_pos.y = 534.0f;
			m_scale = ms_center_pos_scale;
		}
		// Pushes the new scale and position into the number drawer, since draw reads them from
		// there.
		m_number_drawer.SetScale( 1.0f * m_scale );
		m_number_drawer.SetPos( m_draw_pos.x, m_draw_pos.y-m_offset_y );
	}	
	
	@Override
	public void draw(GameRenderer g)
	{
		int size = m_number_drawer.get_size();
		
		// Width estimate assumes every character in the number is get_char_width wide.
		float text_width = m_number_drawer.get_char_width() * size;
		
		float offset_x = 0.0f;
		float w = 0.0f;
		float scale = 1.0f * m_scale;
		switch( m_news )
		{
		case EAST: 
			w = m_east_bitmap.getWidth() * scale;
			// The label's X works out to m_draw_pos.x + text_width/2 whatever w is; for text_width
			// 90 and w 40, offset_x is 25 and X is pos + 25 + 20 = pos + 45.
			offset_x = (text_width - w) * 0.5f;
			drawBitmapColor( g, m_east_bitmap, m_draw_pos.x+(offset_x+w*0.5f), m_draw_pos.y+m_dir_offset_y, scale, scale, 0.0f, -1 );
			break;
		case WEST: 
			w = m_west_bitmap.getWidth() * scale;
			offset_x = (text_width - w) * 0.5f;
			drawBitmapColor( g, m_west_bitmap, m_draw_pos.x+(offset_x+w*0.5f), m_draw_pos.y+m_dir_offset_y, scale, scale, 0.0f, -1 );
			break;
		case SOUTH: 
			w = m_south_bitmap.getWidth() * scale;
			offset_x = (text_width - w) * 0.5f;
			drawBitmapColor( g, m_south_bitmap, m_draw_pos.x+(offset_x+w*0.5f), m_draw_pos.y+m_dir_offset_y, scale, scale, 0.0f, -1 );
			break;
		case NORTH: 
			w = m_north_bitmap.getWidth() * scale;
			offset_x = (text_width - w) * 0.5f;
			drawBitmapColor( g, m_north_bitmap, m_draw_pos.x+(offset_x+w*0.5f), m_draw_pos.y+m_dir_offset_y, scale, scale, 0.0f, -1 );
			break;

		case NORTH_EAST: 
			w = m_northeast_bitmap.getWidth() * scale;
			offset_x = (text_width - w) * 0.5f;
			drawBitmapColor( g, m_northeast_bitmap, m_draw_pos.x+(offset_x+w*0.5f), m_draw_pos.y+m_dir_offset_y, scale, scale, 0.0f, -1 ); 
			break;
		case NORTH_WEST: 
			w = m_northwest_bitmap.getWidth() * scale;
			offset_x = (text_width - w) * 0.5f;
			drawBitmapColor( g, m_northwest_bitmap, m_draw_pos.x+(offset_x+w*0.5f), m_draw_pos.y+m_dir_offset_y, scale, scale, 0.0f, -1 ); 		
			break;
		case SOUTH_EAST: 
			w = m_southeast_bitmap.getWidth() * scale;
			offset_x = (text_width - w) * 0.5f;
			drawBitmapColor( g, m_southeast_bitmap, m_draw_pos.x+(offset_x+w*0.5f), m_draw_pos.y+m_dir_offset_y, scale, scale, 0.0f, -1 ); 
			break;
		case SOUTH_WEST: 
			w = m_southwest_bitmap.getWidth() * scale;
			offset_x = (text_width - w) * 0.5f;
			drawBitmapColor( g, m_southwest_bitmap, m_draw_pos.x+(offset_x+w*0.5f), m_draw_pos.y+m_dir_offset_y, scale, scale, 0.0f, -1 ); 
			break;
		}
		// offset_x keeps its value from the chosen case, so the right-aligned number shifts by the
		// same amount as the label's left edge.
		m_number_drawer.SetPosX( m_draw_pos.x + offset_x );
		m_number_drawer.draw(g);
	}
	
	/**
	 * Same font and unit bitmap choices as InitTextDrawer, split out so refresh_display can
	 * reapply them.
	 */
	void read_number_bitmap()
	{
		switch( GameApp.get_language_text_mode() )
		{
		case GameApp.ENG_TEXT_MODE:
			m_number_drawer.set_r_font(); 
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("r_n_do") );
			break;
		case GameApp.HAN_TEXT_MODE: 
			m_number_drawer.set_hr_font(); 
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("hr_n_do") );
			break;
		case GameApp.JPN_TEXT_MODE: 
			m_number_drawer.set_jr_font(); 
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("jr_n_do") );
			break;
		case GameApp.DEU_TEXT_MODE: 
			m_number_drawer.set_dr_font(); 
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("dr_n_do") );
			break;
		case GameApp.FRA_TEXT_MODE: 
			m_number_drawer.set_fr_font(); 
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("r_n_do") );
			break;
		case GameApp.ITA_TEXT_MODE: 
			m_number_drawer.set_ir_font(); 
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("ir_n_do") );
			break;
		case GameApp.ESP_TEXT_MODE: 
			m_number_drawer.set_er_font(); 
			m_number_drawer.SetUnitBitmap( ms_bitmap_mgr.get_clip_bitmap("ir_n_do") );
			break;
		}		
	}	
	
	/**
	 * Direction label bitmaps filled by read_dir_bitmap and picked in draw through m_news.
	 */
	BitmapMgrCore.ClipTexture m_east_bitmap = null;
	BitmapMgrCore.ClipTexture m_west_bitmap = null;
	BitmapMgrCore.ClipTexture m_south_bitmap = null;
	BitmapMgrCore.ClipTexture m_north_bitmap = null;
	
	BitmapMgrCore.ClipTexture m_northeast_bitmap = null;
	BitmapMgrCore.ClipTexture m_northwest_bitmap = null;
	BitmapMgrCore.ClipTexture m_southeast_bitmap = null;
	BitmapMgrCore.ClipTexture m_southwest_bitmap = null;
	
	
	
	/**
	 * Overwritten by set_draw_pos in the constructor before any draw.
	 */
	float m_scale = ms_center_pos_scale;
	
	/**
	 * Start value is replaced by set_draw_pos, which always sets X to 375.
	 */
	Point2 m_draw_pos = new Point2(360.0f, 512.0f);
	NumberDrawer_n m_number_drawer = new NumberDrawer_n();
	
	enum DIR
	{
		EAST, 
		WEST, 
		SOUTH, 
		NORTH,

		NORTH_EAST,
		NORTH_WEST,
		SOUTH_EAST,
		SOUTH_WEST
	}
	/**
	 * Stays NORTH until the first update calls calc_angle_degree.
	 */
	DIR m_news = DIR.NORTH;
	
	/**
	 * Vertical shift of the label from m_draw_pos.y; nothing here changes it from zero.
	 */
	float m_dir_offset_y = 0.0f;
	/**
	 * Subtracted from the number's Y in InitTextDrawer and set_draw_pos; zeroed in InitTextDrawer.
	 */
	float m_offset_y = 0.0f;
	
	void calc_angle_degree( float deg )
	{
		// Heading relative to north, after removing deg (declination or zero).
		float degree = util.NormalizeRange( ms_gameApp.GetAngleDegreeF() - deg, 360.0f );
		int angle_degree_i = (int)degree;
		// Rounds the fraction up only when it is strictly over 0.5, then reverses direction with
		// 360 minus the result. Example: degree 10.7 gives 10, rounded to 11, shown as 349; a
		// fraction of exactly 0.5 rounds down.
		angle_degree_i = (int)util.NormalizeRange( 360 - ( angle_degree_i + ( degree - angle_degree_i > 0.5f ? 1 : 0 ) ) , 360.0f );
		m_number_drawer.SetNumber( angle_degree_i );

		// The label uses the same reversal but on the unrounded value, so near a boundary such as
		// 22.5 the label can change while the number stays the same. Example: 10.7 becomes 349.3,
		// which is at least 337.5, so the label is NORTH.
		degree = util.NormalizeRange( 360.0f - degree, 360.0f );
		// 방향 계산 
		if( degree < 22.5f ) m_news = DIR.NORTH;
		else if( degree < 67.5f ) m_news = DIR.NORTH_EAST;
		else if( degree < 112.5f ) m_news = DIR.EAST;
		else if( degree < 157.5f ) m_news = DIR.SOUTH_EAST;
		else if( degree < 202.5f ) m_news = DIR.SOUTH;
		else if( degree < 247.5f ) m_news = DIR.SOUTH_WEST;
		else if( degree < 292.5f ) m_news = DIR.WEST;
		else if( degree < 337.5f ) m_news = DIR.NORTH_WEST;
		else m_news = DIR.NORTH;
	}
	
}

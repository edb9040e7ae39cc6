package app.melon.icompass.ui;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.frame.MainMode;
import app.melon.icompass.ui.core.UIView;

/**
 * The dial: the division ring and the four direction letters turned by the heading, and the fixed
 * heading line at its top.
 */
public class UIMainDivision extends UIView
{
	static final float ms_center_x = 360.0f;
	static final float ms_center_y = 512.0f + MainMode.ms_center_offset_y;
	static final float ms_letter_radius = 230.0f;
	static final float ms_letter_scale = 0.6f;
	static final float ms_line_radius = 340.0f;

	BitmapMgrCore.ClipTexture m_division_bitmap;
	BitmapMgrCore.ClipTexture m_line_bitmap;
	/**
	 * North, east, south and west, at 0, 90, 180 and 270 degrees of the dial.
	 */
	BitmapMgrCore.ClipTexture [] m_dir_bitmaps = new BitmapMgrCore.ClipTexture [4];

	public UIMainDivision()
	{
		m_pos.Set( 0.0f, 0.0f );
		m_size.Set( GameApp.ms_orgWidth, GameApp.ms_orgHeight );
		read_bitmap();
	}

	/**
	 * How far the dial is turned clockwise: the heading the game holds, less the declination
	 * while true north is shown.
	 */
	static float get_dial_angle()
	{
		float angle = ms_gameApp.GetAngleDegreeF();
		if( ms_gameApp.get_true_north_available() && ms_gameApp.get_use_true_north_division() )
			angle -= ms_gameApp.get_declination();
		return angle;
	}

	/**
	 * Where dial_degree of the dial (clockwise from its top), radius away from the centre, now is.
	 */
	static float dial_x( float dial_degree, float radius )
	{
		return ms_center_x + radius * (float)Math.sin( Math.toRadians( dial_degree + get_dial_angle() ) );
	}

	static float dial_y( float dial_degree, float radius )
	{
		return ms_center_y - radius * (float)Math.cos( Math.toRadians( dial_degree + get_dial_angle() ) );
	}

	@Override
	public UIView HitTest( float x, float y ) { return null; }

	@Override
	public void draw( GameRenderer g )
	{
		float angle = get_dial_angle();
		drawBitmapColor( g, m_division_bitmap, ms_center_x, ms_center_y, MainMode.m_scale, MainMode.m_scale, angle, -1 );
		for( int i = 0; i < 4; i++ )
		{
			// The letters stay upright like the angle labels while the align option is on.
			float rotation = ms_gameApp.get_align_rotate_angle() ? 0.0f : i * 90.0f + angle;
			drawBitmapColor( g, m_dir_bitmaps[i], dial_x( i * 90.0f, ms_letter_radius ), dial_y( i * 90.0f, ms_letter_radius ),
					ms_letter_scale, ms_letter_scale, rotation, i == 0 ? 0xFFFF5555 : -1 );
		}
		drawBitmapColor( g, m_line_bitmap, ms_center_x, ms_center_y - ms_line_radius, 1.0f, 1.0f, 0.0f, -1 );
	}

	public void refresh_display()
	{
		read_bitmap();
	}

	void read_bitmap()
	{
		// Same prefixes as the other views: 4 shares r_, 5 and 6 share ir_, and only hr_ and jr_
		// name their letters with a suffix.
		String prefix = "r_";
		String suffix = "";
		switch( GameApp.get_language_text_mode() )
		{
		case GameApp.HAN_TEXT_MODE: prefix = "hr_"; suffix = "_h"; break;
		case GameApp.JPN_TEXT_MODE: prefix = "jr_"; suffix = "_j"; break;
		case GameApp.DEU_TEXT_MODE: prefix = "dr_"; break;
		case GameApp.ITA_TEXT_MODE:
		case GameApp.ESP_TEXT_MODE: prefix = "ir_"; break;
		}
		m_division_bitmap = ms_bitmap_mgr.get_clip_bitmap( prefix + "division_23" );
		m_line_bitmap = ms_bitmap_mgr.get_clip_bitmap( prefix + "line_2" );
		m_dir_bitmaps[0] = ms_bitmap_mgr.get_clip_bitmap( prefix + "dir_n" + suffix );
		m_dir_bitmaps[1] = ms_bitmap_mgr.get_clip_bitmap( prefix + "dir_e" + suffix );
		m_dir_bitmaps[2] = ms_bitmap_mgr.get_clip_bitmap( prefix + "dir_s" + suffix );
		m_dir_bitmaps[3] = ms_bitmap_mgr.get_clip_bitmap( prefix + "dir_w" + suffix );
	}
}

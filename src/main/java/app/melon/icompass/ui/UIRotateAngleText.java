package app.melon.icompass.ui;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIView;

/**
 * The eleven angle labels 30 to 330 around the dial, turning with it. While the align option is
 * on they stay upright; otherwise each is turned with the dial.
 */
public class UIRotateAngleText extends UIView
{
	static final float ms_radius = 300.0f;
	static final float ms_scale = 0.6f;

	/**
	 * Index i holds the label of (i + 1) * 30 degrees.
	 */
	BitmapMgrCore.ClipTexture [] m_angle_bitmaps = new BitmapMgrCore.ClipTexture [11];

	public UIRotateAngleText()
	{
		m_pos.Set( 0.0f, 0.0f );
		m_size.Set( GameApp.ms_orgWidth, GameApp.ms_orgHeight );
		read_bitmap();
	}

	@Override
	public UIView HitTest( float x, float y ) { return null; }

	@Override
	public void draw( GameRenderer g )
	{
		float angle = UIMainDivision.get_dial_angle();
		for( int i = 0; i < 11; i++ )
		{
			float dial_degree = ( i + 1 ) * 30.0f;
			float rotation = ms_gameApp.get_align_rotate_angle() ? 0.0f : dial_degree + angle;
			drawBitmapColor( g, m_angle_bitmaps[i], UIMainDivision.dial_x( dial_degree, ms_radius ),
					UIMainDivision.dial_y( dial_degree, ms_radius ), ms_scale, ms_scale, rotation, -1 );
		}
	}

	public void refresh_display()
	{
		read_bitmap();
	}

	void read_bitmap()
	{
		String prefix = "r_";
		switch( GameApp.get_language_text_mode() )
		{
		case GameApp.HAN_TEXT_MODE: prefix = "hr_"; break;
		case GameApp.JPN_TEXT_MODE: prefix = "jr_"; break;
		case GameApp.DEU_TEXT_MODE: prefix = "dr_"; break;
		case GameApp.ITA_TEXT_MODE:
		case GameApp.ESP_TEXT_MODE: prefix = "ir_"; break;
		}
		for( int i = 0; i < 11; i++ )
		{
			m_angle_bitmaps[i] = ms_bitmap_mgr.get_clip_bitmap( prefix + ( ( i + 1 ) * 30 ) );
		}
	}
}

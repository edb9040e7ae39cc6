/*
 * Draws a spirit-level bubble: a cross-line texture with a translucent dot that is offset by the
 * device tilt. Each frame, update reads the adjusted accelerometer vector from the shared game app
 * as a target and eases the drawn x and y toward it. draw then places the dot from those eased
 * values. refresh_display re-reads the show flag and the language textures, and arms a one-time
 * snap so the dot jumps straight to the current tilt instead of gliding from a stale position.
 */
package app.melon.icompass.ui;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIView;

import lib.melon.util.Point2;
import lib.melon.util.Point3;

public class UICenterLevel extends UIView 
{
    /**
     * Pixels of dot offset per unit of adjusted acceleration; a reading of 1.0 moves the dot 8.686
     * px from the centre.
     */
    private static final float ms_range = 8.686f;
    private static final float ms_level_bubble_scale =  1.4139999f;
    private static final float ms_bubble_adj = 1.01f;
    /**
     * Easing rate per second: each frame closes delta*20.2 of the remaining gap, so at delta 0.016
     * it closes about 0.323 of it.
     */
    private static final float ms_speed_factor = 20.2f;

	BitmapMgrCore.ClipTexture m_cross_line_bitmap;
	BitmapMgrCore.ClipTexture m_center_circle_bitmap;
	float m_scale = 0.7279121f;
	
	Point2 m_draw_pos  = new Point2(360, 512);
	boolean m_show_level;
	boolean m_first_time;

	float m_accel_x;
	float m_accel_y;
	float m_accel_z;
	
	float m_accel_dx;
	float m_accel_dy;
	float m_accel_dz;
	
	float m_dest_accel_x;
	float m_dest_accel_y;
	float m_dest_accel_z;
	
	public UICenterLevel() 
	{
		// This draw centre replaces the initializer's y of 512, so the graphic sits 20 px below
		// the centre (360, 512) of the 200x200 box that starts at 260, 412, set below.
		m_draw_pos.x = 360f;
		m_draw_pos.y = 532f;
		m_show_level = true;
		m_first_time = true;
		m_accel_x = 0f;
		m_accel_y = 0f;
		m_accel_z = 0f;
		m_accel_dx = 0f;
		m_accel_dy = 0f;
		m_accel_dz = 0f;
		m_pos.Set(260f, 412f);
		m_size.Set(200,200);
		m_dest_accel_x = 0f;
		m_dest_accel_y = 0f;
		m_dest_accel_z = 0f;
		// Read before read_dir_bitmap, which skips loading textures when the level is hidden.
		m_show_level = ms_gameApp.get_show_level();
		read_dir_bitmap();
	}
	
	private void read_dir_bitmap() 
	{
		if(m_show_level) {
            // bitmap prefix follows the language text mode
            switch (GameApp.get_language_text_mode()) {
                case GameApp.ENG_TEXT_MODE:
                	m_cross_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_cross_line");
                	m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_cali_circle_3");
                    break;
                case GameApp.HAN_TEXT_MODE:
                	m_cross_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_cross_line");
                	m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_cali_circle_3");
                    break;
                case GameApp.JPN_TEXT_MODE:
                	m_cross_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_cross_line");
                	m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_cali_circle_3");
                    break;
                case GameApp.DEU_TEXT_MODE:
                	m_cross_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_cross_line");
                	m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_cali_circle_3");
                    break;
                case GameApp.FRA_TEXT_MODE:
                	// French reuses the plain r_ textures rather than loading its own.
                	m_cross_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_cross_line");
                	m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_cali_circle_3");
                    break;
                case GameApp.ITA_TEXT_MODE:
                	m_cross_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_cross_line");
                	m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_cali_circle_3");
                    break;
                case GameApp.ESP_TEXT_MODE:
                	// Spanish reuses the ir_ textures; a mode not listed leaves both textures
                	// unchanged.
                	m_cross_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_cross_line");
                	m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_cali_circle_3");
                    break;
            }
        }
	}

	@Override
	public UIView HitTest(float x, float y) 
	{
		// Returns null so this overlay never claims touches.
		return null;
	}
	@Override
	public void draw(GameRenderer renderer) 
	{
		if(m_show_level) {
			// cross line
			drawBitmapColor(renderer, m_cross_line_bitmap, m_draw_pos.x, m_draw_pos.y, 
					2.26f * m_scale, 2.26f*m_scale, 0.0f, 0xFFFFFFFF);
			// The dot uses the eased values, not the raw target, so it moves smoothly between
			// readings.
			draw_level_slope_dot(renderer, m_accel_x, m_accel_y);
		} 
	}
	
	void draw_level_slope_dot(GameRenderer renderer, float x, float y) 
	{
		// Screen y grows downward, so adj_y is subtracted below and a positive y tilt moves the
		// dot up.
		float adj_x = x*ms_range;
		float adj_y = y*ms_range;
		
		// Outer ring at about 0.728*1.414 ≈ 1.03 scale, then a small centre dot at 0.728*0.2 ≈
		// 0.146; both use 0x99 alpha so the cross line shows through.
		drawBitmapColor(renderer, m_center_circle_bitmap, m_draw_pos.x + adj_x, m_draw_pos.y - adj_y, 
				m_scale*ms_level_bubble_scale, m_scale*ms_level_bubble_scale, 
				0.0f, 0x99FFFFFF);
		drawBitmapColor(renderer, m_center_circle_bitmap, m_draw_pos.x + adj_x, m_draw_pos.y - adj_y, 
				m_scale*0.2f, m_scale*0.2f, 
				0.0f, 0x99FFFFFF);
	}
	
	void interpolate_accel(float delta) 
	{
		// Moves x toward the target by a fraction of the gap, and snaps to the target once the gap
		// is no larger than delta, so it stops instead of taking endless tiny steps; from 0 toward
		// 1 at delta 0.016 the step is 1*0.016*20.2 ≈ 0.323. Only x and y are eased; z is not.
		if(m_accel_x > m_dest_accel_x) {
			float accel_x = m_dest_accel_x - m_accel_x;
			if(accel_x < -1 * delta) {
				m_accel_x += accel_x*delta*ms_speed_factor;
			} else {
				m_accel_x = m_dest_accel_x;
			}
		} else if(m_dest_accel_x > m_accel_x) {
			float accel_x = m_dest_accel_x - m_accel_x;
			if(accel_x > 1*delta) {
				m_accel_x += accel_x*delta*ms_speed_factor;
			} else {
				m_accel_x = m_dest_accel_x;
			}
		}
		
		if(m_accel_y > m_dest_accel_y) {
			float accel_y = m_dest_accel_y - m_accel_y;
			if(accel_y < -1 * delta) {
				m_accel_y += accel_y*delta*ms_speed_factor;
			} else {
				m_accel_y = m_dest_accel_y;
			}
		} else if(m_dest_accel_y > m_accel_y) {
			float accel_y = m_dest_accel_y - m_accel_y;
			if(accel_y > 1*delta) {
				m_accel_y += accel_y*delta*ms_speed_factor;
			} else {
				m_accel_y = m_dest_accel_y;
			}
		}
	}
	
	public void refresh_display()
	{
		// Arms the snap in update, so the first frame after a refresh shows the current tilt at
		// once.
		m_first_time = true;
		m_show_level = ms_gameApp.get_show_level();
		read_dir_bitmap();
	}
	void set_first_time_reset() 
	{
		// Sets the eased values equal to the target and clears the per-frame change, so
		// interpolate_accel starts with no gap.
		m_accel_x = m_dest_accel_x;
		m_accel_y = m_dest_accel_y;
		m_accel_z = m_dest_accel_z;
		
		m_accel_dx = 0;
		m_accel_dy = 0;
		m_accel_dz = 0;
	}
	@Override
	public boolean update(float delta) 
	{
		if(m_show_level) {
			// Keep the previous target so the per-frame change in m_accel_d* can be computed once
			// the new reading is in.
			float dest_accel_x = m_dest_accel_x;
			float dest_accel_y = m_dest_accel_y;
			float dest_accel_z = m_dest_accel_z;
			
			Point3 pt3 = ms_gameApp.get_accel_adjusted();
			m_dest_accel_x = pt3.x;
			m_dest_accel_y = pt3.y;
			m_dest_accel_z = pt3.z;
			
			m_accel_dx = m_dest_accel_x - dest_accel_x;
			m_accel_dy = m_dest_accel_y - dest_accel_y;
			m_accel_dz = m_dest_accel_z - dest_accel_z;
			// The snap must run after the new target is read and before easing; otherwise the dot
			// would jump to the old target.
			if(m_first_time) {
				m_first_time = false;
				set_first_time_reset();
			}
			interpolate_accel(delta);
		}
		// Returns false whether the level is shown or not.
		return false;
	}
}

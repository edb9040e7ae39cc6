/*
 * A button view that draws one of two textures depending on a pressed flag, and calls OnClicked
 * when a pointer is lifted inside its hit area.
 */
package app.melon.icompass.ui.core;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;

public class UIButton extends UIView
{
	
	protected boolean m_pressed;
	protected BitmapMgrCore.ClipTexture m_click_bitmap;
	protected BitmapMgrCore.ClipTexture m_normal_bitmap;
	public boolean getButtonState() { return m_pressed; } 
	
	@Override
	public void draw(GameRenderer r)
	{
		if(m_pressed) {
			drawBitmapColor(r, m_click_bitmap, m_pos.x + m_normal_bitmap.getWidth() * 0.5f, m_pos.y + m_normal_bitmap.getHeight() * 0.5f, 1.f, 1.f, 0.f, 0xffffffff);
		} else {
			drawBitmapColor(r, m_normal_bitmap, m_pos.x + m_click_bitmap.getWidth() * 0.5f, m_pos.y + m_click_bitmap.getHeight() * 0.5f, 1.f, 1.f, 0.f, 0xffffffff);	
		}
	}


	@Override
	public void on_point_down(float x, float y)
	{
		m_pressed = true;
	}
	
	@Override
	public void on_point_move(float x, float y)
	{
		// Dragging off the button clears the pressed look, and dragging back restores it.
		m_pressed = (HitTest(x, y) != null);
	}
	
	@Override
	public void on_point_up(float x, float y)
	{
		m_pressed = false;
		// Releasing outside the hit area cancels the click.
		if(HitTest(x, y) != null) {
			OnClicked();
		}
	}
	
	/**
	 * Empty hook that subclasses override with the click action.
	 */
	public void OnClicked()
	{
		
	}
	
	@Override
	public boolean update(float dt)
	{
		return false;
	}
}

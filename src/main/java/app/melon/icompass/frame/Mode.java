/*
 * Base screen mode built on Entity. It supplies a black color, a letterbox filler and empty draw,
 * update, touch and surface-change hooks for subclasses such as MainMode to override.
 */
package app.melon.icompass.frame;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.object.Entity;

public class Mode extends Entity
{
	int 				m_black_color 	= get_argb( 255, 0, 0, 0 );
	
	Mode()
	{
	}
	
	/**
	 * Paints the bars around the scaled content: top and bottom bands when there is a vertical
	 * offset, left and right bands of width m_offsetX when there is a horizontal one.
	 */
	public void FillEmptySpace( GameRenderer renderer, int color )
	{
		if( ms_gameApp.m_offsetY > 0 )
		{
			renderer.drawRect( 0, 0, ms_gameApp.m_width, ms_gameApp.m_offsetY, color );
			renderer.drawRect( 0, ms_gameApp.m_offsetY + ms_gameApp.m_adjHeight, ms_gameApp.m_width, ms_gameApp.m_height, color );
		}

		if( ms_gameApp.m_offsetX > 0 )
		{
			renderer.drawRect( 0, 0, ms_gameApp.m_offsetX, ms_gameApp.m_height, color );
			renderer.drawRect( ms_gameApp.m_width - ms_gameApp.m_offsetX, 0, ms_gameApp.m_width, ms_gameApp.m_height, color );
		}
	}
	
	public void OnSurfaceChanged()
	{
	}
	
	public void draw( GameRenderer renderer )
	{
	}
	
	public void update( float total_second )
	{
	}
	
	public void updateTouchPos( float mouseX, float mouseY, int mouseButton, int pointerCount , boolean doubleTap)
	{
	}
}

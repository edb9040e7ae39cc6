package app.melon.icompass.ui.core;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.object.Entity;

import lib.melon.util.Point2;

/**
 * A rectangle of the screen, m_pos its top-left corner and m_size its size in design space, that
 * UIMgrCore draws, updates and hands touches to.
 */
public class UIView extends Entity {
	public Point2 m_pos = new Point2();
	public Point2 m_size = new Point2();

	/**
	 * Returns this view when (x, y) lies inside its rectangle, else null.
	 */
	public UIView HitTest(float x, float y) {
		if (x >= m_pos.x && x < m_pos.x + m_size.x && y >= m_pos.y && y < m_pos.y + m_size.y)
			return this;
		return null;
	}

	public void on_point_down(float x, float y) {
	}

	public void on_point_move(float x, float y) {
	}

	public void on_point_up(float x, float y) {
	}

	public void draw(GameRenderer renderer) {
	}

	public boolean update(float dt) {
		return false;
	}
}

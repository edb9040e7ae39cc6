/*
 * Shows three tilt angles worked out from the adjusted accelerometer vector, each as a label
 * bitmap followed by a number drawer, and takes no touches. The constructor and refresh_display
 * both run set_draw_pos before they place the three drawers, because those positions are built
 * from m_draw_pos, m_draw_pos_3 and m_offset_y. update counts down a quarter-second timer and then
 * has update_number push new values into the drawers. draw paints the labels and then the numbers.
 * While m_show is false, draw and update both do nothing.
 */
package app.melon.icompass.ui;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.FloatNumberDrawer_n;
import app.melon.icompass.ui.core.UIView;

import lib.melon.util.Point2;
import lib.melon.util.Point3;
import lib.melon.util.util;

public class UISlopeAngle extends UIView {
    /**
     * Passed unchanged as the same argument to all three number drawers.
     */
    static final float ms_dot_adj = -20.75f;
    /**
     * Refresh interval in seconds, so update recomputes the angles at most once per call and about
     * once every quarter second.
     */
    static final float ms_update_second = 1.0f / 4.0f;
    BitmapMgrCore.ClipTexture m_a_bitmap;
    float m_offset_x;
    float m_offset_y;
    BitmapMgrCore.ClipTexture m_x_bitmap;
    BitmapMgrCore.ClipTexture m_y_bitmap;
    /**
     * Countdown to the next recompute; starting at zero makes the first update call compute at
     * once.
     */
    float m_update_second = 0.0f;
    /**
     * Anchor of the first two rows; m_draw_pos_3 anchors the third row, which set_draw_pos can
     * move beside the first row.
     */
    Point2 m_draw_pos = new Point2();
    Point2 m_draw_pos_3 = new Point2();
    boolean m_show = true;
    float m_scale = 0.47f;
    FloatNumberDrawer_n m_floatNumber;
    FloatNumberDrawer_n m_floatNumber_2;
    FloatNumberDrawer_n m_floatNumber_3;

    public UISlopeAngle() {
        // Runs before the drawers are built because their positions read m_draw_pos, m_draw_pos_3
        // and m_offset_y, which stay zero until set_draw_pos assigns them.
        set_draw_pos();
        m_size.Set(GameApp.ms_orgWidth, 300);
        m_pos.Set(0, 969);

        m_floatNumber = new FloatNumberDrawer_n(m_draw_pos.x, m_draw_pos.y, m_scale, ms_dot_adj, 1);
        m_floatNumber_2 = new FloatNumberDrawer_n(m_draw_pos.x, m_draw_pos.y + m_offset_y, m_scale, ms_dot_adj, 1);
        m_floatNumber_3 = new FloatNumberDrawer_n(m_draw_pos_3.x, (m_draw_pos_3.y + m_offset_y * 2), m_scale, ms_dot_adj, 1);

        read_xy_bitmap();

        m_show = ms_gameApp.get_show_slope_angle();
    }

    /**
     * Returning null for every point means this view never reports itself as hit.
     */
    public UIView HitTest(float x, float y) {
        return null;
    }

    public void draw(GameRenderer renderer) {
        if (!m_show)
            return;

        // Each label sits m_offset_x (-30 * 0.47 = -14.1) to the left of its number's anchor, at
        // 0.945 of the number scale (about 0.444); rows are m_offset_y (71 * 0.47 = 33.37) apart.
        drawBitmapColor(renderer, m_x_bitmap, m_draw_pos.x + m_offset_x, m_draw_pos.y, (m_scale * 0.945f), (m_scale * 0.945f), 0.0f, -1);
        drawBitmapColor(renderer, m_y_bitmap, m_draw_pos.x + m_offset_x, m_draw_pos.y + m_offset_y, (m_scale * 0.945f), (m_scale * 0.945f), 0.0f, -1);
        drawBitmapColor(renderer, m_a_bitmap, m_draw_pos_3.x + m_offset_x, (m_draw_pos_3.y + m_offset_y * 2), (m_scale * 0.945f), (m_scale * 0.945f), 0.0f, -1);

        m_floatNumber.draw(renderer);
        m_floatNumber_2.draw(renderer);
        m_floatNumber_3.draw(renderer);
    }

    /**
     * Sets all three labels together; FRA_TEXT_MODE loads the same names as ENG_TEXT_MODE,
     * ESP_TEXT_MODE the same as ITA_TEXT_MODE, and a mode with no case leaves the fields as they
     * were.
     */
    void read_xy_bitmap() {
        // the image prefix depends on the language text mode
        int language = GameApp.get_language_text_mode();
        switch (language) {
            case GameApp.ENG_TEXT_MODE:
                m_x_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_x");
                m_y_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_y");
                m_a_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_a");
                break;
            case GameApp.HAN_TEXT_MODE:
                m_x_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_x");
                m_y_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_y");
                m_a_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_a");
                break;
            case GameApp.JPN_TEXT_MODE:
                m_x_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_x");
                m_y_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_y");
                m_a_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_a");
                break;
            case GameApp.DEU_TEXT_MODE:
                m_x_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_x");
                m_y_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_y");
                m_a_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_a");
                break;
            case GameApp.FRA_TEXT_MODE:
                m_x_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_x");
                m_y_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_y");
                m_a_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_a");
                break;
            case GameApp.ITA_TEXT_MODE:
                m_x_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_x");
                m_y_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_y");
                m_a_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_a");
                break;
            case GameApp.ESP_TEXT_MODE:
                m_x_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_x");
                m_y_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_y");
                m_a_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_a");
                break;
        }
    }

    /**
     * Re-reads the show flag but rebuilds layout and labels even when hidden, so the view is ready
     * when shown again; set_draw_pos must run before the set_pos calls that read its results.
     */
    public void refresh_display() {
        m_show = ms_gameApp.get_show_slope_angle();

        set_draw_pos();

        read_xy_bitmap();

        m_floatNumber.reset_font_bitmap();
        m_floatNumber_2.reset_font_bitmap();
        m_floatNumber_3.reset_font_bitmap();

        m_floatNumber.set_pos(m_draw_pos.x, m_draw_pos.y);
        m_floatNumber_2.set_pos(m_draw_pos.x, m_draw_pos.y + m_offset_y);
        m_floatNumber_3.set_pos(m_draw_pos_3.x, m_draw_pos_3.y + m_offset_y * 2);
    }

    void set_draw_pos() {
        if (ms_gameApp.get_show_magnetic() == true) {
            boolean use_location = ms_gameApp.get_use_location_service();
            boolean show_level = ms_gameApp.get_show_level();

            // Worked example: 92 * 0.47 = 43.24; the third anchor gets x 609.24 and y 217.5 - 2 *
            // 33.37 = 150.76, and because draw adds 2 * m_offset_y back, the third row lands at y
            // 217.5, level with the first row.
            if (use_location == true && show_level == true) {
                m_draw_pos.x = 92 * m_scale;
                m_draw_pos.y = 217.5f;

                m_draw_pos_3.x = 92 * m_scale + 566;
                m_draw_pos_3.y = m_draw_pos.y - (71f * m_scale) * 2;
            }
            else {
                // All three rows stack in the right column at x 609.24 and y 129.7, 163.07 and
                // 196.44.
                m_draw_pos.x = 92 * m_scale + 566;
                m_draw_pos.y = 129.7f;

                m_draw_pos_3.x = m_draw_pos.x;
                m_draw_pos_3.y = m_draw_pos.y;
            }
        }
        else {
            // Same stacking as the branch above, but in the left column at x 43.24.
            m_draw_pos.x = 92 * m_scale;
            m_draw_pos.y = 129.7f;

            m_draw_pos_3.x = m_draw_pos.x;
            m_draw_pos_3.y = m_draw_pos.y;
        }
        // Depends only on m_scale, so every layout shares the same label shift and row spacing.
        m_offset_x = -30 * m_scale;
        m_offset_y = 71 * m_scale;
    }

    public boolean update(float update_time) {
        if (!m_show)
            return false;

        m_update_second -= update_time;
        // Adding the interval back instead of resetting keeps the overshoot: from 0, a 0.3 s step
        // gives -0.3 and then -0.05, so the next call recomputes again.
        if (m_update_second <= 0.0f) {
            m_update_second += ms_update_second;

            update_number();
        }
        return false;
    }

    // tilt angles (x, y and overall) from the adjusted accelerometer vector
    void update_number() {
        Point3 acceler = ms_gameApp.get_accel_adjusted();

        float ax = acceler.x;
        float ay = acceler.y;
        float az = acceler.z;

        // Length of the acceleration in the x-y plane, used for the overall tilt.
        float axy = (float)Math.sqrt(ax * ax + ay * ay);

        // abs makes each atan fall between 0 and 90 degrees; when az is zero and the numerator is
        // not, the ratio is infinite and the angle comes out as 90.
        float rad_x = (float)Math.atan(Math.abs(ax / az));
        float rad_y = (float)Math.atan(Math.abs(ay / az));
        float rad_a = (float)Math.atan(Math.abs(axy / az));

        // Positive when ax is negative, flipped when az is negative: ax = -1, az = 1 gives atan(1)
        // = 45, shown as +45, and with az = -1 it shows -45. a_a keeps no sign.
        float a_x = util.RadToDeg(rad_x) * ((ax < 0) ? 1 : -1) * ((az < 0) ? -1 : 1);
        float a_y = util.RadToDeg(rad_y) * ((ay < 0) ? 1 : -1) * ((az < 0) ? -1 : 1);
        float a_a = util.RadToDeg(rad_a);

        m_floatNumber.set_number(a_x);
        m_floatNumber_2.set_number(a_y);
        m_floatNumber_3.set_number(a_a);
    }
}

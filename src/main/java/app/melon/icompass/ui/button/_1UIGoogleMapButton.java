/*
 * Draws a round button near the bottom-left; a click plays the click sound and asks the app to
 * show the map. update moves m_scale quickly toward ms_max_scale while pressed and more slowly
 * back to ms_min_scale after release. draw uses that scale for the icon and grows the background
 * by the same amount, tinting the background while pressed. refresh_display reloads the bitmaps
 * for the current language mode.
 */
package app.melon.icompass.ui.button;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIButton;

public class _1UIGoogleMapButton extends UIButton {
    /**
     * Icon scale bounds; ms_max_scale_speed is growth per second while pressed and ms_scale_speed
     * is shrink per second after release.
     */
    static final float ms_max_scale = 0.88600004f;
    static final float ms_max_scale_speed = 20.0f;
    static final float ms_min_scale = 0.646f;
    static final float ms_scale_speed = 3.0f;
    /**
     * Height of the bottom strip the button is centred in.
     */
    static final float prev_size_y = 160;
    BitmapMgrCore.ClipTexture m_icon_bitmap;
    float m_scale = ms_min_scale;
    float m_button_scale = 0.99f;

    public _1UIGoogleMapButton() {
        m_size.Set(117, 160 * 0.875f);
        // With a 117 x 140 box, x = -117 + 145 = 28 and y = (160 - 140) * 0.5 + H - 160 = H - 150,
        // which centres the box vertically in the bottom 160 units of ms_orgHeight.
        m_pos.Set(-m_size.x + 145, (prev_size_y - m_size.y) * 0.5f + GameApp.ms_orgHeight - prev_size_y);
        read_bitmap();
    }

    public void OnClicked() {
        ms_gameApp.PlayAndroidClickSound();
        ms_gameApp.OnShowMap();
    }

    public void draw(GameRenderer renderer) {
        // The background grows by however much the icon has grown: 0.99 at rest, up to 0.99 + 0.24
        // = 1.23 when fully pressed. The icon is drawn second so it stays on top.
        float temp_scale = m_button_scale + (m_scale - ms_min_scale);
        if (m_pressed) {
            drawBitmapColor(renderer, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, temp_scale, temp_scale, 0, 0xFF11CCCC);
            drawBitmapColor(renderer, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale, m_scale, 0, 0xFFffffff);
        }
        else {
            drawBitmapColor(renderer, m_normal_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, temp_scale, temp_scale, 0, 0xFFffffff);
            drawBitmapColor(renderer, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale, m_scale, 0, 0xFFffffff);
        }
    }

    /**
     * FRA_TEXT_MODE loads the same names as ENG_TEXT_MODE and ESP_TEXT_MODE the same as
     * ITA_TEXT_MODE; a mode with no case keeps the current bitmaps.
     */
    void read_bitmap() {
        // the image prefix depends on the language text mode
        int language = GameApp.get_language_text_mode();
        switch (language) {
            case GameApp.ENG_TEXT_MODE:
                m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_map_pin_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_circle_100");
                break;
            case GameApp.HAN_TEXT_MODE:
                m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_map_pin_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_circle_100");
                break;
            case GameApp.JPN_TEXT_MODE:
                m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_map_pin_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_circle_100");
                break;
            case GameApp.DEU_TEXT_MODE:
                m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_map_pin_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_circle_100");
                break;
            case GameApp.FRA_TEXT_MODE:
                m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_map_pin_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_circle_100");
                break;
            case GameApp.ITA_TEXT_MODE:
                m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_map_pin_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_circle_100");
                break;
            case GameApp.ESP_TEXT_MODE:
                m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_map_pin_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_circle_100");
                break;
        }
    }

    public void refresh_display() {
        read_bitmap();
    }

    /**
     * Growing at 20 per second covers the 0.24 range in 0.012 s, about one frame, while shrinking
     * at 3 per second takes 0.08 s; the clamps keep m_scale within 0.646 to 0.886. Returns false
     * every time.
     */
    public boolean update(float update_time) {
        if (m_pressed) {
            if (m_scale < ms_max_scale) {
                m_scale += (update_time * ms_max_scale_speed);
                if (m_scale >= ms_max_scale) {
                    m_scale = ms_max_scale;
                }
            }
        }
        else {
            if (m_scale > ms_min_scale) {
                m_scale -= (update_time * ms_scale_speed);
                if (m_scale <= ms_min_scale) {
                    m_scale = ms_min_scale;
                }
            }
        }
        return false;
    }
}

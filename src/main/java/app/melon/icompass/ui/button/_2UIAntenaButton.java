/*
 * A bottom-edge button whose click plays the click sound and asks the app to show calibration. Its
 * icon reflects the app's accuracy state, which draw and update both read fresh on each call.
 * State 0 shows a red-tinted warning bitmap whose size pulses, states 1 and 2 show their own
 * bitmaps in white, and any other value shows only the background. It uses the same press
 * animation as the map button: m_scale grows fast while pressed, shrinks after release, and also
 * widens the background. refresh_display reloads the bitmaps for the current language mode.
 */
package app.melon.icompass.ui.button;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIButton;

public class _2UIAntenaButton extends UIButton {
    /**
     * Same speeds as the map button but a smaller icon range, 0.425 to 0.665.
     */
    static final float ms_max_scale = 0.665f;
    static final float ms_max_scale_speed = 20.0f;
    static final float ms_min_scale = 0.425f;
    static final float ms_scale_speed = 3.0f;
    BitmapMgrCore.ClipTexture m_accuracy_0_bitmap;
    BitmapMgrCore.ClipTexture m_accuracy_1_bitmap;
    BitmapMgrCore.ClipTexture m_accuracy_2_bitmap;
    float m_scale = ms_min_scale;
    int m_color = 0xffffffff;
    float m_button_scale = 0.99f;
    /**
     * Multiplier on the warning icon's scale, assigned only by update while accuracy is 0.
     */
    float m_add_scale = 0.0f;
    /**
     * Pulse phase in radians; it advances only during state 0, so the pulse resumes where it
     * stopped.
     */
    float m_add_scale_angle = 1.0f;

    public _2UIAntenaButton() {
        m_size.Set(117, 160);
        // x 458 and y ms_orgHeight - 160 place the 117 x 160 box flush with the bottom edge.
        m_pos.Set(458, GameApp.ms_orgHeight - m_size.y);
        read_bitmap();

        m_color = 0xff00ff00;
    }

    public void OnClicked() {
        ms_gameApp.PlayAndroidClickSound();
        ms_gameApp.OnShowCalibration();
    }

    public void draw(GameRenderer renderer) {
        // Read on every frame, so the icon follows the accuracy state without any refresh call.
        int accuracy = ms_gameApp.get_accuracy_state();

        // 0.99 at rest, rising by the icon's growth up to 0.99 + 0.24 = 1.23.
        float temp_scale = m_button_scale + (m_scale - ms_min_scale);
        if (m_pressed) {
            drawBitmapColor(renderer, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, temp_scale, temp_scale, 0, 0xFF11CCCC);
        }
        else {
            drawBitmapColor(renderer, m_normal_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, temp_scale, temp_scale, 0, 0xFFffffff);
        }

        // Any value other than 0, 1 or 2 draws nothing over the background circle.
        switch (accuracy) {
            case 0:
                m_color = 0xFFFF5555;
                // Only this state multiplies in m_add_scale; at rest the icon ranges from 0.425 *
                // 0.9 = 0.3825 to 0.425 * 1.1 = 0.4675 over one pulse.
                drawBitmapColor(renderer, m_accuracy_0_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * m_add_scale, m_scale * m_add_scale, 0, m_color);
                break;
            case 1:
                m_color = 0xFFffffff;
                drawBitmapColor(renderer, m_accuracy_1_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale, m_scale, 0, m_color);
                break;
            case 2:
                m_color = 0xFFffffff;
                drawBitmapColor(renderer, m_accuracy_2_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale, m_scale, 0, m_color);
                break;
        }
    }

    /**
     * State 2 loads the name ending in _1 and state 1 the name ending in _2; FRA_TEXT_MODE repeats
     * ENG_TEXT_MODE's names, ESP_TEXT_MODE repeats ITA_TEXT_MODE's, and a mode with no case keeps
     * the current bitmaps.
     */
    void read_bitmap() {
        // the image prefix depends on the language text mode
        int language = GameApp.get_language_text_mode();
        switch (language) {
            case GameApp.ENG_TEXT_MODE:
                m_accuracy_2_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_antena_1");
                m_accuracy_1_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_antena_2");
                m_accuracy_0_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_exclamation_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_circle_100");
                break;
            case GameApp.HAN_TEXT_MODE:
                m_accuracy_2_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_antena_h_1");
                m_accuracy_1_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_antena_h_2");
                m_accuracy_0_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_exclamation_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_circle_100");
                break;
            case GameApp.JPN_TEXT_MODE:
                m_accuracy_2_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_antena_h_1");
                m_accuracy_1_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_antena_h_2");
                m_accuracy_0_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_exclamation_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_circle_100");
                break;
            case GameApp.DEU_TEXT_MODE:
                m_accuracy_2_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_antena_1");
                m_accuracy_1_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_antena_2");
                m_accuracy_0_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_exclamation_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_circle_100");
                break;
            case GameApp.FRA_TEXT_MODE:
                m_accuracy_2_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_antena_1");
                m_accuracy_1_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_antena_2");
                m_accuracy_0_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_exclamation_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_circle_100");
                break;
            case GameApp.ITA_TEXT_MODE:
                m_accuracy_2_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_antena_1");
                m_accuracy_1_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_antena_2");
                m_accuracy_0_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_exclamation_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_circle_100");
                break;
            case GameApp.ESP_TEXT_MODE:
                m_accuracy_2_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_antena_1");
                m_accuracy_1_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_antena_2");
                m_accuracy_0_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_exclamation_2");
                m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
                m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_circle_100");
                break;
        }
    }

    public void refresh_display() {
        read_bitmap();
    }

    /**
     * Growth at 20 per second covers the 0.24 range in 0.012 s and shrinking at 3 per second takes
     * 0.08 s; the clamps hold m_scale between 0.425 and 0.665.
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

        // pulse the warning icon while accuracy is low
        int accuracy = ms_gameApp.get_accuracy_state();
        if (accuracy == 0) {
            m_add_scale_angle += update_time * 3.0f;
            // sin swings m_add_scale between 0.9 and 1.1; at 3 radians per second one full pulse
            // lasts 2π / 3, about 2.09 s.
            m_add_scale = 1.0f + (float)Math.sin(m_add_scale_angle) * 0.1f;
        }
        return false;
    }
}

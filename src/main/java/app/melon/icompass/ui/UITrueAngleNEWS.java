/*
 * Draws a heading readout: a rounded degree number, an eight-way compass direction bitmap beside
 * it, and a caption bitmap saying whether the heading is true or magnetic, all chosen per UI
 * language. While true north is available, update takes the app angle minus the declination (or
 * minus zero in division mode), stores the number in the NumberDrawer_n and the sector in m_news,
 * and advances a fade-in alpha. draw only reads that state and lays the pieces out around
 * m_draw_pos. The layout fields come from set_draw_pos and set_dash_offset, and the latter needs
 * bitmaps that read_dir_bitmap loads first; refresh_display reruns these steps in that order.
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

// 진짜 북쪽 정보 출력
public class UITrueAngleNEWS extends UIView {

    /**
     * Only seeds m_scale and, through it, the initial m_true_scale; the constructor calls
     * set_draw_pos before any use, which replaces both.
     */
    static final float ms_center_pos_scale = 0.5705011f;
    /**
     * The scale set_draw_pos always gives m_scale; it sizes both the number and the direction
     * bitmap.
     */
    static final float ms_up_pos_scale = 0.5782807f;

    /**
     * Caption drawn instead of the true-heading caption when division mode is on.
     */
    BitmapMgrCore.ClipTexture m_magnetic_heading_text_bitmap;
    /**
     * Second caption piece drawn above the magnetic caption; only French and Spanish load one,
     * every other language sets it to null, and draw and set_dash_offset test for that null.
     */
    BitmapMgrCore.ClipTexture m_magnetic_heading_dash_text_bitmap;
    BitmapMgrCore.ClipTexture m_true_heading_text_bitmap;

    /**
     * Direction labels, one per DIR value; French reuses the English set and Spanish the Italian
     * set.
     */
    BitmapMgrCore.ClipTexture m_east_bitmap;
    BitmapMgrCore.ClipTexture m_west_bitmap;
    BitmapMgrCore.ClipTexture m_south_bitmap;
    BitmapMgrCore.ClipTexture m_north_bitmap;
    BitmapMgrCore.ClipTexture m_northeast_bitmap, m_northwest_bitmap, m_southeast_bitmap, m_southwest_bitmap;
    float m_scale = ms_center_pos_scale;
    /**
     * Anchor for the whole readout; it starts at the centre of the original screen but
     * set_draw_pos overwrites it during construction.
     */
    Point2 m_draw_pos = new Point2(GameApp.ms_orgWidth/2.0f, GameApp.ms_orgHeight/2.0f);
    /**
     * Holds the heading number; InitTextDrawer, read_number_bitmap and set_draw_pos set its font,
     * unit bitmap, alignment, scale and position.
     */
    NumberDrawer_n m_number_drawer = new NumberDrawer_n();

    enum DIR {
        EAST,
        WEST,
        SOUTH,
        NORTH,
        NORTH_EAST,
        NORTH_WEST,
        SOUTH_EAST,
        SOUTH_WEST,
    }

    /**
     * Eight-way sector picked by calc_angle_degree; draw chooses the matching direction bitmap
     * from it.
     */
    DIR m_news = DIR.NORTH;

    /**
     * Applied as +offset to the direction bitmap and -offset to the number; InitTextDrawer resets
     * it to 0 and nothing else changes it, so both share m_draw_pos.y.
     */
    float m_offset_y = 0.0f;
    float m_true_north_offset_y = 0.0f;
    /**
     * Caption scale; set_draw_pos replaces this seed with 0.5 or 0.45, and set_dash_offset
     * multiplies by it.
     */
    float m_true_scale = m_scale * 2.0f * 0.5f;

    // 자석북
    float m_magnetic_x_offset = 0.0f;

    /**
     * Caption x offset from m_draw_pos.x; set_draw_pos sets -14 in every branch.
     */
    float m_true_text_offset_x = -14.0f;
    float m_dash_offset_y = 0.0f;

    /**
     * Fade-in progress, advanced by calc_text_alpha and set back to 0 by reset_alpha.
     */
    float m_fade_alpha_factor = 0.0f;
    /**
     * ARGB colour shared by every piece: white RGB with the alpha in the top byte, starting fully
     * transparent.
     */
    int m_text_color = 0x00ffffff;

    /**
     * set_draw_pos runs first so InitTextDrawer places the number with the final anchor and scale;
     * read_dir_bitmap must precede set_dash_offset, which reads the loaded caption heights.
     */
    public UITrueAngleNEWS() {
        set_draw_pos();

        m_size.Set(GameApp.ms_orgWidth, 300.0f);
        // The view spans the full original width, 300 units tall, with its top at y = 969 (1011 -
        // 42).
        m_pos.Set(0.0f, 1011.0f  - 42);

        read_dir_bitmap();

        InitTextDrawer();

        set_dash_offset();
    }

    /**
     * Picks the digit font for the language, then fixes alignment, position, gap and scale, and
     * finally the unit bitmap; read_number_bitmap later changes only font and unit bitmap, so the
     * rest set here persists across refresh_display.
     */
    private void InitTextDrawer() {
        m_offset_y = 0.0f;
        int text_mode = GameApp.get_language_text_mode();
        switch (text_mode) {
            case GameApp.ENG_TEXT_MODE:
                m_number_drawer.set_r_font();
                break;
            case GameApp.HAN_TEXT_MODE:
                m_number_drawer.set_hr_font();
                break;
            case GameApp.JPN_TEXT_MODE:
                m_number_drawer.set_jr_font();
                break;
            case GameApp.DEU_TEXT_MODE:
                m_number_drawer.set_dr_font();
                break;
            case GameApp.FRA_TEXT_MODE:
                m_number_drawer.set_fr_font();
                break;
            case GameApp.ITA_TEXT_MODE:
                m_number_drawer.set_ir_font();
                break;
            case GameApp.ESP_TEXT_MODE:
                m_number_drawer.set_er_font();
                break;
        }

        m_number_drawer.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_RIGHT);
        m_number_drawer.SetPos(m_draw_pos.x,  m_draw_pos.y - m_offset_y );
        m_number_drawer.CalcOffsetGab();

        m_number_drawer.SetScale(m_scale * 1.0f);

        // English and French share one unit bitmap, Italian and Spanish another; a mode outside
        // these cases leaves the unit bitmap unchanged.
        switch (text_mode) {
            case GameApp.ENG_TEXT_MODE:
            case GameApp.FRA_TEXT_MODE:
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
                break;
            case GameApp.HAN_TEXT_MODE:
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("hr_n_do"));
                break;
            case GameApp.JPN_TEXT_MODE:
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("jr_n_do"));
                break;
            case GameApp.DEU_TEXT_MODE:
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("dr_n_do"));
                break;
            case GameApp.ITA_TEXT_MODE:
            case GameApp.ESP_TEXT_MODE:
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("ir_n_do"));
                break;
        }

    }

    /**
     * Loads the caption and the eight direction bitmaps for the current language; a text mode
     * outside the seven cases leaves every field as it was, which is null on the first call.
     */
    private void read_dir_bitmap() {
        switch (GameApp.get_language_text_mode())  {
            case GameApp.ENG_TEXT_MODE:
                m_magnetic_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_magnetic_her_ading");
                // The dash piece is nulled explicitly so that switching away from French or
                // Spanish on refresh drops the earlier dash bitmap.
                m_magnetic_heading_dash_text_bitmap = null;
                m_true_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_true_heading");

                m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_e");
                m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_w");
                m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_s");
                m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_n");
                m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_ne");
                m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_nw");
                m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_se");
                m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_sw");
                break;
            case GameApp.HAN_TEXT_MODE: // hr
                m_magnetic_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_h_magnetic_heading");
                m_magnetic_heading_dash_text_bitmap = null;
                m_true_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_h_true_heading");

                m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_e_h");
                m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_w_h");
                m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_s_h");
                m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_n_h");
                m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_ne_h");
                m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_nw_h");
                m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_se_h");
                m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_dir_sw_h");
                break;
            case GameApp.JPN_TEXT_MODE: // jr
                m_magnetic_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_j_magnetic_heading");
                m_magnetic_heading_dash_text_bitmap = null;
                m_true_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_j_true_heading");

                m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_e_j");
                m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_w_j");
                m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_s_j");
                m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_n_j");
                m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_ne_j");
                m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_nw_j");
                m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_se_j");
                m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_dir_sw_j");
                break;
            case GameApp.DEU_TEXT_MODE: // dr
                m_magnetic_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_magnetic_heading");
                m_magnetic_heading_dash_text_bitmap = null;
                m_true_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_true_heading");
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
                m_magnetic_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("fr_magnetic_heading");
                m_magnetic_heading_dash_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("fr_magnetic_heading_dash");
                m_true_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("fr_true_heading");

                m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_e");
                m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_w");
                m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_s");
                m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_n");
                m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_ne");
                m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_nw");
                m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_se");
                m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_dir_sw");
                break;
            case GameApp.ITA_TEXT_MODE: // ir
                m_magnetic_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_magnetic_heading");
                m_magnetic_heading_dash_text_bitmap = null;
                m_true_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_true_heading");
                m_east_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_e");
                m_west_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_w");
                m_south_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_s");
                m_north_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_n");
                m_northeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_ne");
                m_northwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_nw");
                m_southeast_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_se");
                m_southwest_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_dir_sw");
                break;
            case GameApp.ESP_TEXT_MODE: // er
                m_magnetic_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("er_magnetic_heading");
                m_magnetic_heading_dash_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("er_magnetic_heading_dash");
                m_true_heading_text_bitmap = ms_bitmap_mgr.get_clip_bitmap("er_true_heading");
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
     * Reports no hit for any point, so this view takes no touches.
     */
    @Override
    public UIView HitTest(float x, float y) {
        return null;
    }

    /**
     * Stores the displayed number and the sector from one angle. Example: GetAngleDegreeF 40.6
     * with declination 10 gives 30.6, rounded to 31, shown as 360 - 31 = 329, and 360 - 30.6 =
     * 329.4 falls in the NORTH_WEST sector.
     */
    void calc_angle_degree(float declination) {
        float abs_degree = ms_gameApp.GetAngleDegreeF() - declination;
        abs_degree = util.NormalizeRange(abs_degree, 360.0f);
        float angle_f = abs_degree;
        int angle_i = (int)angle_f;
        // Rounds half-down: a fraction above 0.5 rounds up, so 30.6 becomes 31 but 30.5 stays 30.
        float remain = angle_f - angle_i;
        if (remain > 0.5f)
            ++angle_i;

        // The shown number counts the other way from abs_degree; the wrap is needed because
        // abs_degree 0 gives 360 and 359.7 rounds to 360, giving 0.
        angle_i = 360 - angle_i;
        angle_i = (int)util.NormalizeRange (angle_i, 360.0f);
        m_number_drawer.SetNumber(angle_i);

        // The sector uses the unrounded angle; each sector is 45 degrees wide and centred on its
        // direction, so north covers both [0, 22.5) and [337.5, 360).
        angle_f = util.NormalizeRange (360.0f - abs_degree, 360.0f);
        if (angle_f < 22.5f)
            m_news = DIR.NORTH;
        else if (angle_f < 67.5f)
            m_news = DIR.NORTH_EAST;
        else if (angle_f < 112.5f)
            m_news = DIR.EAST;
        else if (angle_f < 157.5f)
            m_news = DIR.SOUTH_EAST;
        else if (angle_f < 202.5f)
            m_news = DIR.SOUTH;
        else if (angle_f < 247.5f)
            m_news = DIR.SOUTH_WEST;
        else if (angle_f < 292.5f)
            m_news = DIR.WEST;
        else if (angle_f < 337.5f)
            m_news = DIR.NORTH_WEST;
        else
            m_news = DIR.NORTH;
    }

    /**
     * Raises the fade factor by 2.5 per unit of dt, so the text turns fully opaque once dt adds up
     * to 0.4; after that nothing changes until reset_alpha. Example: factor 0.5 gives alpha 127,
     * colour 0x7FFFFFFF.
     */
    void calc_text_alpha(float dt) {
        if (m_fade_alpha_factor < 1.0f) {
            m_fade_alpha_factor += dt * 2.5f;
            // The last step clamps to exactly 255, because an overshoot such as 1.1 * 255 = 280
            // shifted into the top byte would overflow the int and give a wrong alpha.
            if (m_fade_alpha_factor >= 1.0f) {
                m_number_drawer.SetAlpha(255);
                m_text_color = 0xffffffff;
            }
            else {
                m_number_drawer.SetAlpha((int)(m_fade_alpha_factor * 255));
                // Adding the alpha shifted by 24 acts as an OR, since the low 24 bits of the
                // shifted value are zero and white fills exactly those bits.
                m_text_color = 0x00ffffff + ((int)(m_fade_alpha_factor * 255) << 24);
            }
        }
    }

    @Override
    public void draw(GameRenderer renderer) {
        // Nothing is drawn while true north is unavailable; update also returns early then, so the
        // stored heading stays unchanged.
        if (!ms_gameApp.get_true_north_available())
            return;

        // letter 글자 길이
        final int text_len = m_number_drawer.get_size();
        // Width of the number: digit count times the character width.
        float text_len_i = text_len * m_number_drawer.get_char_width();

        float paint_scale = m_scale * 1.0f;

        // my_len_i is half the gap between number width and scaled bitmap width; the bitmap centre
        // x + my_width/2 + my_len_i simplifies to x + text_len_i/2, so the label sits at the
        // middle of the number's width whatever its own width. Example: 3 digits of width 20 give
        // 60; a 40-wide bitmap at scale 0.578 is about 23.1, so my_len_i is about 18.4 and the
        // label centre is x + 30.
        float my_width, my_len_i;
        switch (m_news) {
            case EAST:
            // Default shares the EAST branch, so both locals are definitely assigned on every
            // path, as Java requires before my_len_i is read below.
            default:
                my_width = m_east_bitmap.getWidth() * paint_scale;
                my_len_i = text_len_i - my_width;
                my_len_i *= 0.5f;
                drawBitmapColor(renderer, m_east_bitmap, m_draw_pos.x + (my_width * 0.5f + my_len_i), m_draw_pos.y + m_offset_y, paint_scale, paint_scale, 0.0f, m_text_color);
                break;
            case WEST:
                my_width = m_west_bitmap.getWidth() * paint_scale;
                my_len_i = text_len_i - my_width;
                my_len_i *= 0.5f;
                drawBitmapColor(renderer, m_west_bitmap, m_draw_pos.x + (my_width * 0.5f + my_len_i), m_draw_pos.y + m_offset_y, paint_scale, paint_scale, 0.0f, m_text_color);
                break;
            case SOUTH:
                my_width = m_south_bitmap.getWidth() * paint_scale;
                my_len_i = text_len_i - my_width;
                my_len_i *= 0.5f;
                drawBitmapColor(renderer, m_south_bitmap, m_draw_pos.x + (my_width * 0.5f + my_len_i), m_draw_pos.y + m_offset_y, paint_scale, paint_scale, 0.0f, m_text_color);
                break;
            case NORTH:
                my_width = m_north_bitmap.getWidth() * paint_scale;
                my_len_i = text_len_i - my_width;
                my_len_i *= 0.5f;
                drawBitmapColor(renderer, m_north_bitmap, m_draw_pos.x + (my_width * 0.5f + my_len_i), m_draw_pos.y + m_offset_y, paint_scale, paint_scale, 0.0f, m_text_color);
                break;
            case NORTH_EAST:
                my_width = m_northeast_bitmap.getWidth() * paint_scale;
                my_len_i = text_len_i - my_width;
                my_len_i *= 0.5f;
                drawBitmapColor(renderer, m_northeast_bitmap, m_draw_pos.x + (my_width * 0.5f + my_len_i), m_draw_pos.y + m_offset_y, paint_scale, paint_scale, 0.0f, m_text_color);
                break;
            case NORTH_WEST:
                my_width = m_northwest_bitmap.getWidth() * paint_scale;
                my_len_i = text_len_i - my_width;
                my_len_i *= 0.5f;
                drawBitmapColor(renderer, m_northwest_bitmap, m_draw_pos.x + (my_width * 0.5f + my_len_i), m_draw_pos.y + m_offset_y, paint_scale, paint_scale, 0.0f, m_text_color);
                break;
            case SOUTH_EAST:
                my_width = m_southeast_bitmap.getWidth() * paint_scale;
                my_len_i = text_len_i - my_width;
                my_len_i *= 0.5f;
                drawBitmapColor(renderer, m_southeast_bitmap, m_draw_pos.x + (my_width * 0.5f + my_len_i), m_draw_pos.y + m_offset_y, paint_scale, paint_scale, 0.0f, m_text_color);
                break;
            case SOUTH_WEST:
                my_width = m_southwest_bitmap.getWidth() * paint_scale;
                my_len_i = text_len_i - my_width;
                my_len_i *= 0.5f;
                drawBitmapColor(renderer, m_southwest_bitmap, m_draw_pos.x + (my_width * 0.5f + my_len_i), m_draw_pos.y + m_offset_y, paint_scale, paint_scale, 0.0f, m_text_color);
                break;
        }

        // 문자열

        m_number_drawer.set_draw_color(m_text_color);
        // Shifts the number by my_len_i each frame, which overrides the x that set_draw_pos gave
        // the drawer; in the example that is x + 18.4.
        m_number_drawer.SetPosX(m_draw_pos.x + my_len_i);
        m_number_drawer.draw(renderer);

        // true_north_text
        if (!ms_gameApp.get_use_true_north_division()) {
        drawBitmapColor(renderer, m_true_heading_text_bitmap, m_draw_pos.x + m_true_text_offset_x, m_draw_pos.y + m_true_north_offset_y, m_true_scale, m_true_scale, 0.0f, m_text_color);
        }
        else {
            drawBitmapColor(renderer, m_magnetic_heading_text_bitmap, m_draw_pos.x + m_true_text_offset_x + m_magnetic_x_offset, m_draw_pos.y + m_true_north_offset_y, m_true_scale, m_true_scale, 0.0f, m_text_color);
            // Only French and Spanish reach this; m_dash_offset_y places the piece above the
            // magnetic caption.
            if (m_magnetic_heading_dash_text_bitmap != null) {
                drawBitmapColor(renderer, m_magnetic_heading_dash_text_bitmap, m_draw_pos.x + m_true_text_offset_x + m_magnetic_x_offset, m_draw_pos.y + m_true_north_offset_y + m_dash_offset_y, m_true_scale, m_true_scale, 0.0f, m_text_color);
            }

        }
    }

    @Override
    public void on_point_up(float x, float y) {

    }

    /**
     * Same font and unit bitmap pairs as InitTextDrawer, but alignment, scale and position are
     * left alone; refresh_display resets scale and position by calling set_draw_pos afterwards.
     */
    void read_number_bitmap() {
        switch (GameApp.get_language_text_mode()) {
            case GameApp.ENG_TEXT_MODE:
                m_number_drawer.set_r_font();
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
                break;
            case GameApp.HAN_TEXT_MODE: // hr
                m_number_drawer.set_hr_font();
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("hr_n_do"));
                break;
            case GameApp.JPN_TEXT_MODE: // jr
                m_number_drawer.set_jr_font();
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("jr_n_do"));
                break;
            case GameApp.DEU_TEXT_MODE: // dr
                m_number_drawer.set_dr_font();
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("dr_n_do"));
                break;
            case GameApp.FRA_TEXT_MODE: // fr
                m_number_drawer.set_fr_font();
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("r_n_do"));
                break;
            case GameApp.ITA_TEXT_MODE: // ir
                m_number_drawer.set_ir_font();
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("ir_n_do"));
                break;
            case GameApp.ESP_TEXT_MODE: // er
                m_number_drawer.set_er_font();
                m_number_drawer.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("ir_n_do"));
                break;
        }

    }

    /**
     * set_dash_offset must come last, since it needs the caption bitmaps from read_dir_bitmap and
     * the m_true_scale from set_draw_pos; the fade state is not touched.
     */
    public void refresh_display() {
        read_dir_bitmap();
        read_number_bitmap();
        set_draw_pos();
        set_dash_offset();
    }

    /**
     * Restarts the fade from transparent; the following updates bring it back to opaque once dt
     * adds up to 0.4.
     */
    public void reset_alpha() {
        m_fade_alpha_factor = 0.0f;
        m_text_color = 0x00ffffff;
    }

    /**
     * Puts the dash piece's centre half of each bitmap's height above the caption centre, scaled
     * like the captions. Example: heights 40 and 30 at scale 0.45 give -(20 + 15) * 0.45 = -15.75.
     */
    void set_dash_offset() {
        if (m_magnetic_heading_dash_text_bitmap != null) {
            m_dash_offset_y = -(m_magnetic_heading_text_bitmap.getHeight() * 0.5f) - m_magnetic_heading_dash_text_bitmap.getHeight() * 0.5f;
            m_dash_offset_y *= m_true_scale;
        }
        else
            m_dash_offset_y = 0.0f;
    }

    void set_draw_pos() {
        int text_mode = 0;
        // Korean and Japanese share one set of layout values (text_mode 1); every other language
        // uses 0.
        if (ms_gameApp.is_hangul_text_mode() || ms_gameApp.is_japan_text_mode())
            text_mode = 1;

        boolean show_level = ms_gameApp.get_show_level();


        // x is 633 (1014 - 381) with show_level and 375 without; y is 162.7 for text_mode 1,
        // otherwise 156.1 or 156.0.
        if (show_level) {
            m_draw_pos.x = 1014.0f - 381.0f;
            if (text_mode != 0)
                m_draw_pos.y = 298.3f - 135.6f;
            else
                m_draw_pos.y = 291.7f - 135.6f;

        }
        else {
            m_draw_pos.x = 375.0f;
            if (text_mode != 0)
                m_draw_pos.y = 298.3f - 135.6f;
            else
                m_draw_pos.y = 291.6f - 135.6f;
        }

        // Both show_level branches below assign the same values, so only text_mode matters: -34
        // and 0.5 for text_mode 1, -31 and 0.45 otherwise.
        m_scale = ms_up_pos_scale;
        if (show_level) {
            if (text_mode != 0) {
                m_true_text_offset_x = -14.0f;
                m_true_north_offset_y = -34.0f;
                m_true_scale = 1.0f / 2.0f;
            }
            else {
                m_true_text_offset_x = -14.0f;
                m_true_north_offset_y = -31.0f;
                m_true_scale = 0.9f / 2.0f;
            }
        }
        else {
            if (text_mode != 0) {
                m_true_text_offset_x = -14.0f;
                m_true_north_offset_y = -34.0f;
                m_true_scale = 1.0f / 2.0f;
            }
            else {
                m_true_text_offset_x = -14.0f;
                m_true_north_offset_y = -31.0f;
                m_true_scale = 0.9f / 2.0f;
            }
        }

        // The magnetic caption shifts only for English with show_level (-22); French in division
        // mode moves the caption down by m_true_scale * 2, which is 0.9 at 0.45, and since the
        // offset was reassigned above, repeated calls don't accumulate it.
        if (show_level && text_mode == 0) {
            switch(GameApp.get_language_text_mode()) {
                case GameApp.ENG_TEXT_MODE:
                    m_magnetic_x_offset = -22.0f;
                    break;
                case GameApp.HAN_TEXT_MODE:
                    // hr
                case GameApp.JPN_TEXT_MODE:
                    // jr
                case GameApp.DEU_TEXT_MODE:
                    // dr
                    m_magnetic_x_offset = 0.0f;
                    break;
                case GameApp.FRA_TEXT_MODE:
                    // fr
                    m_magnetic_x_offset = 0.0f;
                    if (ms_gameApp.get_use_true_north_division())
                        m_true_north_offset_y += (m_true_scale * 2.0f);
                    break;
                case GameApp.ITA_TEXT_MODE:
                    // ir
                case GameApp.ESP_TEXT_MODE:
                    // er
                    m_magnetic_x_offset = 0.0f;
                    break;
            }

        }
        else
            m_magnetic_x_offset = 0.0f;

        // Pushes scale and anchor into the number drawer; draw resets x every frame through
        // SetPosX, so the y set here is what lasts.
        m_number_drawer.SetScale(m_scale * 1.0f);
        m_number_drawer.SetPos(m_draw_pos.x,  m_draw_pos.y - m_offset_y );
    }

    /**
     * Returns false on every path.
     */
    @Override
    public boolean update(float dt) {
        if (!ms_gameApp.get_true_north_available())
            return false;

        // Division mode passes zero declination, so the raw app angle is shown with the magnetic
        // caption.
        if (ms_gameApp.get_use_true_north_division()) {
            calc_angle_degree(0.0f);
        }
        else {
            calc_angle_degree(ms_gameApp.get_declination());
        }
        calc_text_alpha(dt);
        return false;
    }

}

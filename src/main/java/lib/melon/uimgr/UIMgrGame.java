/*
 * Builds the compass screen's fixed set of panels and buttons, keeps a typed field for each, and
 * forwards refresh and reset requests to them. Ready creates every view, appends it to the
 * inherited list and then sets m_ui_initialized. Until then, refresh_display and reset_true_north
 * return at once, because the fields are still null. Touch handling, drawing and updating all come
 * from UIMgrCore, and this class only overrides them to call through. Because the list sets both
 * draw order and hit-test order, the order of additions in Ready decides which views sit above
 * others.
 */
package lib.melon.uimgr;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.ui.UIAngleNEWS;
import app.melon.icompass.ui.UICenterLevel;
import app.melon.icompass.ui.UIMagneticField;
import app.melon.icompass.ui.UIMainDivision;
import app.melon.icompass.ui.UIRotateAngleText;
import app.melon.icompass.ui.UISlopeAngle;
import app.melon.icompass.ui.UITrueAngleNEWS;
import app.melon.icompass.ui.button._1UIGoogleMapButton;
import app.melon.icompass.ui.button._2UIAntenaButton;
import app.melon.icompass.ui.button._3UIOptionButton;
import app.melon.icompass.ui.button._4UILocationPageButton;
import app.melon.icompass.ui.button._5UILevelCorrectButton;
import app.melon.icompass.ui.button._7UIMagneticTrueButton;
import app.melon.icompass.ui.button._8UILevelShowHideButton;
import app.melon.icompass.ui.button._9UIADRemoveButton;

public class UIMgrGame extends UIMgrCore{

    public enum UI_MODE {
        NORMAL,
    }
    public UI_MODE m_uiMode;

    class Float3{
        float x, y, z;

        Float3(float x, float y, float z){
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }


    UIMainDivision m_main_division = null;
    UICenterLevel  m_ui_level = null;
    UIAngleNEWS m_ui_angle_news = null;
    UITrueAngleNEWS m_ui_true_angle_news = null;
    UIMagneticField m_magnetic_field = null;
    UIRotateAngleText m_rotate_angle_text = null;
    UISlopeAngle m_ui_slope_angle = null;
    _1UIGoogleMapButton m_1_button = null;
    _2UIAntenaButton m_2_button = null;
    _3UIOptionButton m_3_button = null;
    _4UILocationPageButton m_4_button = null;
    _5UILevelCorrectButton m_5_button = null;
    _7UIMagneticTrueButton m_7_button = null;
    _8UILevelShowHideButton m_8_button = null;
    _9UIADRemoveButton m_9_button = null;


    /**
     * Appends the panels first and then the buttons, so the buttons are drawn after the panels and
     * are reached first when a touch is hit-tested from the end of the list.
     */
    public void Ready(){
        {
            // main devision line
            m_main_division = new UIMainDivision();
            m_uiList.add(m_main_division);

            // center level
            m_ui_level = new UICenterLevel();
            m_uiList.add(m_ui_level);

            // angle angle description
            m_ui_angle_news = new UIAngleNEWS();
            m_uiList.add(m_ui_angle_news);

            // magnetic feild
            m_magnetic_field = new UIMagneticField();
            m_uiList.add(m_magnetic_field);

            m_rotate_angle_text = new UIRotateAngleText();
            m_uiList.add(m_rotate_angle_text);

            // true angle description
            m_ui_true_angle_news = new UITrueAngleNEWS();
            m_uiList.add(m_ui_true_angle_news);

            // slpoe angle
            m_ui_slope_angle = new UISlopeAngle();
            m_uiList.add(m_ui_slope_angle);

            {   // buttons
                // Among the buttons, m_9_button is added last and so is tested first on a down
                // event; where two buttons overlap, the later one gets the touch.
                m_5_button = new _5UILevelCorrectButton();
                m_uiList.add(m_5_button);

                m_4_button = new _4UILocationPageButton();
                m_uiList.add(m_4_button);

                m_3_button = new _3UIOptionButton();
                m_uiList.add(m_3_button);

                m_2_button = new _2UIAntenaButton();
                m_uiList.add(m_2_button);

                m_1_button = new _1UIGoogleMapButton();
                m_uiList.add(m_1_button);

                m_7_button = new _7UIMagneticTrueButton();
                m_uiList.add(m_7_button);

                m_8_button = new _8UILevelShowHideButton();
                m_uiList.add(m_8_button);

                m_9_button = new _9UIADRemoveButton();
                m_uiList.add(m_9_button);
            }

        }

        // Set only after every field is assigned, so once it is true the guards in refresh_display
        // and reset_true_north never reach a null field.
        m_ui_initialized = true;
    }

    @Override
    public void draw(GameRenderer renderer) {
        super.draw(renderer);
    }

    boolean m_ui_initialized = false;
    public boolean is_ui_initialized(){
        return m_ui_initialized;
    }


    /**
     * Calls refresh_display on each of the fifteen views held in fields; a view added in Ready
     * needs a matching line here to be refreshed.
     */
    public void refresh_display(){

        if(!m_ui_initialized)
            return;

        m_main_division.refresh_display();
        m_ui_level.refresh_display();
        m_ui_angle_news.refresh_display();
        m_magnetic_field.refresh_display();
        m_rotate_angle_text.refresh_display();
        m_ui_true_angle_news.refresh_display();
        m_ui_slope_angle.refresh_display();
        m_1_button.refresh_display();
        m_2_button.refresh_display();
        m_3_button.refresh_display();
        m_4_button.refresh_display();
        m_5_button.refresh_display();
        m_7_button.refresh_display();
        m_8_button.refresh_display();
        m_9_button.refresh_display();

    }

    public void reset_inter_ad_button(){
    }
    /**
     * Resets alpha on only the true-north text and buttons 4 and 7; the other views keep their
     * current alpha.
     */
    public void reset_true_north(){

        if(!m_ui_initialized)
            return;

        m_ui_true_angle_news.reset_alpha();
        m_4_button.reset_alpha();
        m_7_button.reset_alpha();
    }

    @Override
    public void update(float dt) {
        // The superclass drains queued touch events here, before each view's own update runs.
        super.update(dt);
    }
}

/*
 * Holds the app's shared state: design-resolution scaling, language, display options,
 * accelerometer calibration, ad visibility and fade transitions. Most sensor, angle and display
 * calls are forwarded to a single MainMode that also serves as the current mode. The constructor
 * sizes the screen to the 720x1024 design resolution, binds the context and renderer, creates that
 * mode and shows the ad view. Each frame, update() measures the elapsed time, updates the mode,
 * takes at most one queued request and advances any fade, and draw() paints the mode and then the
 * fade overlay. A main-menu request locks further requests, fades out, then fades back in and
 * releases the lock.
 */
package app.melon.icompass.frame;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.melon.icompass.CompassActivi;
import app.melon.icompass.CompassApp;
import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgr;
import app.melon.icompass.object.Entity;

import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import lib.melon.util.Matrix3;
import lib.melon.util.Point3;

public class GameApp {
	// language 설정...
	static int ms_language_mode = 0;
	/**
	 * Derived from ms_language_mode by calc_language_text_mode, and set to English when the
	 * direction-text option is on; being static, it is shared by every instance.
	 */
	static int ms_language_text_mode = 0;
	/**
	 * Each language mode has the same number as its text mode (0 to 6), so calc_language_text_mode
	 * maps each mode to the text mode with the equal value.
	 */
	public static final int ENG_MODE = 0;
	public static final int HAN_MODE = 1;
	public static final int JPN_MODE = 2;
	public static final int DEU_MODE = 3;	// 독일 (deutsch)
	public static final int FRA_MODE = 4;	// 프랑스
	public static final int ITA_MODE = 5;	// 이탈리아
	public static final int ESP_MODE = 6;	// 스페인
	public static final int ENG_TEXT_MODE = 0;
	public static final int HAN_TEXT_MODE = 1;
	public static final int JPN_TEXT_MODE = 2;
	public static final int DEU_TEXT_MODE = 3;	// 독일 (deutsch)
	public static final int FRA_TEXT_MODE = 4;	// 프랑스
	public static final int ITA_TEXT_MODE = 5;	// 이탈리아
	public static final int ESP_TEXT_MODE = 6;	// 스페인

	/**
	 * Design resolution that all layout ratios refer to; its aspect 1024/720 is about 1.422, and
	 * SetResolution compares the screen against it.
	 */
	public static final float ms_orgWidth = 720;
	public static final float ms_orgHeight = 1024;
	public static boolean ms_show_debug = false;
	
	public Context m_context;
	
    public float m_status_bar_height = 0;	// 상태바의 높이를 위해서 가지고 있음.... 높이 빼려고...
	public BitmapMgr m_bitmap_mgr = new BitmapMgr();
	public Random m_rand = new Random();
    public BitmapFactory.Options m_bmpOption = new BitmapFactory.Options();
    /**
     * Time in milliseconds of the previous GetElapsedSecond call; Init sets it so that the first
     * measured frame is not the whole time since the epoch.
     */
    long m_lastTick = 0;
    public float m_fps = 0.0f;
    public float m_width = ms_orgWidth;
    public float m_height = ms_orgHeight;
    /**
     * Height in screen pixels of the scaled design area, which is smaller than m_height when the
     * screen is taller than the design aspect.
     */
    public float m_adjHeight = ms_orgHeight;
    public float m_offsetX = 0;
    public float m_offsetY = 0;
	public float m_offsetX_no_ad = 0;
	public float m_offsetY_no_ad = 0;
    float m_screen_width = ms_orgWidth;
    float m_screen_height = ms_orgHeight;
    public float m_widthRatio = 1;
    public float m_heightRatio = 1;
    public float m_reverseWidthRatio = 1;
    public float m_reverseHeightRatio = 1;
    public float m_offsetX_for_point = 0;	// interface component 용으로 따로 가짐...
    public float m_offsetY_for_point = 0;	// interface component 용으로 따로 가짐...
    public float m_reverseWidthRatio_for_point = 1;		// pointer 가 들어올때 변환용
    public float m_reverseHeightRatio_for_point = 1;	// pointer 가 들어올때 변환용
    public float m_widthRatio_no_ad = 1;
    public float m_heightRatio_no_ad = 1;
    boolean m_init_game = false;
	boolean m_bGameIsInProgress = false;
	boolean m_quit_game = false;
	/**
	 * OnSurfaceChanged forwards to the mode only while this is true, and it clears the flag on
	 * that first call.
	 */
	boolean m_onetime_quit_game = true;
	boolean m_bOneTimeResolution = true;
	/**
	 * One-shot flag: set by set_flag_try_show_inter_ad and cleared whenever
	 * get_flag_try_show_inter_ad reads it.
	 */
	boolean m_flag_try_show_inter_ad = false;
	int m_try_count_of_inter_ad = 0;	// 인터스티셜 광고 시도횟수

	class Option {
		boolean m_show_level = true;
		boolean m_show_slope_angle = true;
		boolean m_show_magnetic = true;
		boolean m_dir_text_to_english = false;
		boolean m_show_level_error_button = true;
		boolean m_show_a_button = true;
		boolean m_use_location_service = true;
		boolean m_use_true_north_division = false;
		boolean m_align_rotate_angle = true;
	}
	Option m_option = new Option();

	enum FADE_MODE {		// 화면 밝기 농도에 대한 모드....
		FADE_NONE,
		FADE_IN,
		FADE_OUT,
	}
	FADE_MODE m_fade_mode = FADE_MODE.FADE_NONE;
	/**
	 * Runs from 1 down to 0 during a fade in and from 0 up to 1.4 during a fade out; m_fade_alpha
	 * holds factor*255 shifted into the top eight bits, with the low 24 bits zero.
	 */
	float m_fade_alpha_factor = 0;
	int m_fade_alpha = 0;
	/**
	 * Set when request accepts FADE_MODE_MAIN_MENU and cleared by ProcessEndOfFadeOut; while it is
	 * set, request refuses every new request.
	 */
	boolean m_fade_lock = false;

	public enum REQUEST {	// 다음에 전이되는 모드에 대한 요청...
    	MODE_NONE,
    	FADE_MODE_MAIN_MENU,
		REQUEST_QUIT,
    }
    /**
     * The request that started the current fade out, kept until ProcessEndOfFadeOut acts on it.
     */
    REQUEST m_fade_mode_change = REQUEST.MODE_NONE;
    /**
     * First-in first-out despite the name: request adds to the tail and process_request_stack
     * polls one entry from the head per update; the concurrent queue needs no external lock for
     * adding and polling.
     */
    ConcurrentLinkedQueue<REQUEST> m_request_stack = new ConcurrentLinkedQueue<REQUEST>();

	int m_buy_result = -1;
	int m_app_run_count = 0;
	boolean m_rate_message_show = false;
	boolean m_ad_load_success = false;
	boolean m_ad_view_is_visible = false;
	boolean m_inter_ad_load_success = false;
	boolean m_loc_permission_granted = false;
	/**
	 * Rotation built from m_accel_cali; m_recalc_adj_matrix marks it stale after any calibration
	 * change so that calc_accel_adjusted rebuilds it only once, on its next call.
	 */
	Matrix3 m_adj_matrix = new Matrix3();
	boolean m_recalc_adj_matrix = false;
	/**
	 * An all-zero vector here means no calibration, and calc_accel_adjusted then passes the raw
	 * reading through unchanged.
	 */
	private Point3 m_accel_cali = new Point3(0, 0, 0);
	private Point3 m_accel_sensor = new Point3(0, 0, 0);
	private Point3 m_accel_adj = new Point3(0, 0, 0);	// 보정후의 가속도 센서 값...
	float m_magnetic_field = 0;	// 자력센서의 자력값
	int m_accuracy_state = 2;
	
	MainMode m_mainMode;
	Mode m_mode;

	/**
	 * SetResolution runs before InitVars, so m_status_bar_height is still 0 for the pointer
	 * offsets computed here, and only a later SetResolution call includes it. InitLogo must run
	 * before any forwarding method reads m_mainMode, and ShowAdView needs the context that
	 * InitVars sets.
	 */
	public GameApp(Context context, GameRenderer r) {
		SetResolution(ms_orgWidth, ms_orgHeight);
		InitVars(context);
		SetRenderer(r);
		Init();
		InitLogo();
		ShowAdView();
	}
	

	/**
	 * The axis (-y, x, 0) is the cross product of the z axis with the calibration vector, so it
	 * lies in the xy plane perpendicular to the vector's tilt; the angle atan(sqrt(x²+y²)/z) is
	 * that vector's tilt from the z axis. For example, calibration (0, 1, 1) gives axis (-1, 0, 0)
	 * and angle atan(1) = 0.785 rad (45 degrees).
	 */
	private void calc_adj_matrix() {
		Point3 p0 = new Point3();	// Rotation axis
		float angle = 0;	// Rot angle
		
		p0.x = -m_accel_cali.y;
		p0.y = m_accel_cali.x;
		p0.z = 0;
		p0.Normalize();
		angle = (float)Math.atan((float)Math.sqrt(m_accel_cali.x * m_accel_cali.x + m_accel_cali.y * m_accel_cali.y) / m_accel_cali.z);
		
		m_adj_matrix.MakeRotation(angle, p0.x, p0.y, p0.z);
		// Rotation 행렬 얻어옴...
	}

	private static boolean get_hangul_mode() {
		return ms_language_mode == HAN_MODE;
	}

	public static boolean get_japan_mode() {
		return ms_language_mode == JPN_MODE;
	}

	public static int get_language_mode() {
		return ms_language_mode;
	}

	public static int get_language_text_mode() {
		return ms_language_text_mode;
	}

	public static boolean is_kor_language() {
		return ms_language_mode == HAN_MODE;
	}

	/**
	 * Nothing is taken during a fade out, so queued requests wait until it ends; at most one
	 * request is handled per call. A main-menu request is stored and starts the fade out, and a
	 * quit request sets the quit flag at once.
	 */
	private void process_request_stack() {
		if (m_fade_mode == FADE_MODE.FADE_OUT)
			return;

		REQUEST mode = m_request_stack.poll();
		if (mode == null)
			return;

		switch (mode) {
		case FADE_MODE_MAIN_MENU:
			m_fade_mode_change = mode;
			start_fade_out();
			break;
		case REQUEST_QUIT:
			Quit();
			break;
		case MODE_NONE:
			break;
		}
	}

	private void resume_bgm() {
	}

	private void resume_sound() {
	}

	public static void set_deutsch_mode() {
		ms_language_mode = DEU_MODE;
	}

	public static void set_english_mode() {
		ms_language_mode = ENG_MODE;
	}

	public static void set_france_mode() {
		ms_language_mode = FRA_MODE;
	}

	public static void set_hangul_mode() {
		ms_language_mode = HAN_MODE;
	}

	public static void set_italia_mode() {
		ms_language_mode = ITA_MODE;
	}

	public static void set_japan_mode() {
		ms_language_mode = JPN_MODE;
	}

	public static void set_spain_mode() {
		ms_language_mode = ESP_MODE;
	}

	public void ApplySoundOption(boolean bgm, boolean sound) {
		SetEnableBgm(bgm);
		SetEnableSound(sound);
	}
	
	void ForceShowIfAdViewIsVisible() {
		if (m_ad_view_is_visible) {
			CompassApp app = (CompassApp)m_context.getApplicationContext();
			app.OnHideAdView();
			app.OnShowAdView();
		}

	}

	public CompassActivi GetActivity() {
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		return app.GetActivity();
	}

	public int GetAngleDegree() {
		return m_mainMode.GetAngleDegree();
	}

	public float GetAngleDegreeF() {
		return m_mainMode.GetAngleDegreeF();
	}

	public long GetCurTick() {
		return System.currentTimeMillis();
	}

	/**
	 * Clamps the gap to the range 0 to 45 ms before converting it to seconds, so a 100 ms stall
	 * yields 0.045 and a clock that steps backwards yields 0. Each call moves m_lastTick forward,
	 * so a second call within the same frame returns about zero.
	 */
	public float GetElapsedSecond() {
		long curTick = System.currentTimeMillis();
		long elapsedTick = curTick - m_lastTick;
		if (elapsedTick > 45)	//너무 많이 스킵된 경우에 대한 처리...
			elapsedTick = 45L;
		if (elapsedTick < 0)
			elapsedTick = 0;
		float elapsed = elapsedTick * 0.001f;
		m_lastTick = curTick;
		return elapsed;
	}

	public boolean GetEnableSensor() {
		return true;
	}

	void HideAdView() {
		if (m_ad_view_is_visible) {
			CompassApp app = (CompassApp)m_context.getApplicationContext();
			app.OnHideAdView();
			m_ad_view_is_visible = false;
		}
	}

	/**
	 * inScaled = false makes BitmapFactory decode bitmaps at their stored pixel size, without
	 * density scaling.
	 */
	public void Init() {
		m_lastTick = System.currentTimeMillis();
		m_bmpOption.inScaled = false;
	}

	/**
	 * Guarded by m_init_game, so the bitmap lists and images load only on the first call.
	 */
	void InitGame() {
		if (m_init_game)
			return;
		m_init_game = true;
		
		//bitmap 리스트 얻기...
		m_bitmap_mgr.LoadImageFileSize();
		m_bitmap_mgr.LoadBmp();
		
		ApplySoundOption(false, false);
	}
	
	void InitLogo() {
		m_mode = m_mainMode = new MainMode();
	}

	/**
	 * Points the static Entity fields at this instance and its bitmap manager, so the most recent
	 * call wins; ReInitStatic repeats this to rebind them with a new context.
	 */
	public void InitVars(Context c){
		m_context = c;
		m_bitmap_mgr.set_res(m_context.getResources());
		m_status_bar_height = getStatusBarHeight();
		Entity.ms_gameApp = this;
		Entity.ms_bitmap_mgr = m_bitmap_mgr;
	}

	public void LoadInterAd() {
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		app.OnLoadInterstitialAd();
	}

	public void OnAdShowFail() {
		m_ad_load_success = false;
	}

	public void OnAdShowSuccess() {
		m_ad_load_success = true;
		ForceShowIfAdViewIsVisible();
	}

	public void OnBackKeyPressed() {
	}

	/**
	 * The current raw reading becomes the reference orientation, and the flag makes the next
	 * calc_accel_adjusted rebuild the rotation from it.
	 */
	public void OnDoAccelCalibration() {
		m_accel_cali.x = m_accel_sensor.x;
		m_accel_cali.y = m_accel_sensor.y;
		m_accel_cali.z = m_accel_sensor.z;
		m_recalc_adj_matrix = true;
	}

	public void OnInterAdLoadFail() {
		m_inter_ad_load_success = false;
	}

	public void OnInterAdLoadSuccess() {
		m_inter_ad_load_success = true;
	}

	/**
	 * A zero calibration makes calc_accel_adjusted copy the raw reading without using the matrix.
	 */
	public void OnResetAccelCalibration() {
		m_accel_cali.x = 0;
		m_accel_cali.y = 0;
		m_accel_cali.z = 0;
		m_recalc_adj_matrix = true;
	}

	public void OnShowAccelCalibrationMenu() {
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		app.GetActivity().OnShowLevelCalibrationMenu();
	}

	public void OnShowCalibration() {
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		app.GetActivity().OnShowCalibration();
	}

	public void OnShowLocationPage() {
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		app.GetActivity().OnShowLocationPage();
	}

	public void OnShowMap() {
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		app.GetActivity().OnShowMap();
	}

	public void OnShowPreference() {
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		app.GetActivity().OnShowOption();
	}

	public void OnSurfaceChanged() {
		if (m_bOneTimeResolution) {
			m_bOneTimeResolution = false;
			if (m_mode != null)
				m_mode.OnSurfaceChanged();
		}
	}

	public void OpenGoogleMarket() {
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		app.OnOpenGoogleMarket();
	}

	public void PlayAndroidClickSound() {
		GetActivity().OnPlayAndroidClickSound();
	}

	public void PlaySound(int sound_id) {
	}

	public void PlaySound(String sound_name) {
	}

	/**
	 * Clears m_fade_mode_change before acting on it so that the same request is not replayed, and
	 * releases m_fade_lock last so that request() accepts new input only once the fade in has
	 * started.
	 */
	void ProcessEndOfFadeOut() {
		REQUEST request = m_fade_mode_change;
		m_fade_mode_change = REQUEST.MODE_NONE;
		switch (request) {
		case FADE_MODE_MAIN_MENU:
			start_fade_in();
			ShowAdView();
			break;
		case MODE_NONE:
			break;
		}

		m_fade_lock = false;
	}

    public void Quit() {
    	m_quit_game = true;
    }

    public void ReInitStatic(Context context, GameRenderer r) {
		InitVars(context);
		SetRenderer(r);
	}

    /**
     * Only the raw reading is stored here; the calibrated value is produced later by
     * calc_accel_adjusted.
     */
    public void SetAccelSensorValue(float x, float y, float z) {
		m_accel_sensor.x = x;
		m_accel_sensor.y = y;
		m_accel_sensor.z = z;
		m_mainMode.SetAccelSensorValue(x, y, z);
    }

	public void SetCompassRot(float value) {
		if (m_mainMode != null)
			m_mainMode.SetCompassRot(value);
	}

	public void SetEnableBgm(boolean enable) {
	}

	public void SetEnableSound(boolean enable) {
	}

	public void SetGyroRotDir(float value) {
		m_mainMode.SetGyroRotDir(value);
	}
	
	public void SetGyroscopeAbsValue(float x, float y, float z) {
		m_mainMode.SetGyroscopeAbsValue(x, y, z);
	}

	public void SetGyroscopeDeltaValue(float x, float y, float z) {
		m_mainMode.SetGyroscopeDeltaValue(x, y, z);
	}
	
	public void SetGyroscopeFound(boolean found) {
		m_mainMode.SetGyroscopeFound(found);
	}
	
	public void SetRenderer(GameRenderer renderer) {
		m_bitmap_mgr.SetRenderer(renderer);
	}

    /**
     * Fits the design area with one uniform scale. For a 1080x1920 screen (aspect 1.778, above
     * 1.422) the else branch gives adjHeight 1536, offsetY (1920-1536)/2 = 192 and both ratios
     * 1.5. For a 2048x1536 screen (aspect 0.75) the first branch gives baseWidth 1080, offsetX 484
     * and both ratios 1.5. The reverse ratios are the reciprocals.
     */
    public void SetResolution(float width, float height) {
        m_width = width;
        m_height = height;
        m_screen_width = width;
        m_screen_height = height;
                
        if (height / width < (ms_orgHeight / ms_orgWidth)) {
        	m_adjHeight = height;
        	float baseWidth = ms_orgWidth * height / ms_orgHeight;
        	m_offsetX = (width - baseWidth) * 0.5f;
        	m_offsetY = 0;
        	m_widthRatio = baseWidth / ms_orgWidth;
            m_heightRatio = height / ms_orgHeight;
            m_reverseWidthRatio = ms_orgWidth / baseWidth;
            m_reverseHeightRatio = ms_orgHeight / height;
        } else {
        	m_adjHeight = ms_orgHeight * width / ms_orgWidth;
        	m_offsetX = 0;
        	m_offsetY = (height - m_adjHeight) * 0.5f;
            m_widthRatio = width / ms_orgWidth;
            m_heightRatio = m_adjHeight / ms_orgHeight;
            m_reverseWidthRatio = ms_orgWidth / width;
            m_reverseHeightRatio = ms_orgHeight / m_adjHeight;
        }
        
        // 아래는 interface component 용으로 따로 갖는것임....
        if (height / width < (ms_orgHeight / ms_orgWidth)) {
        	float baseWidth = ms_orgWidth * height / ms_orgHeight;
        	m_offsetX_for_point = (width - baseWidth) * 0.5f;
        	m_offsetY_for_point = m_status_bar_height * 0.5f;	// 상태바의 높이를 반으로 나눠가짐...
            m_reverseWidthRatio_for_point = ms_orgWidth / baseWidth;
            m_reverseHeightRatio_for_point = ms_orgHeight / height;
        } else {
        	m_offsetX_for_point = 0;
        	m_offsetY_for_point = (height - m_adjHeight) * 0.5f + m_status_bar_height * 0.5f;
            m_reverseWidthRatio_for_point = ms_orgWidth / width;
            m_reverseHeightRatio_for_point = ms_orgHeight / m_adjHeight;
        }

    }

	void ShowAdView() {
		if (!m_ad_view_is_visible) {
			CompassApp app = (CompassApp)m_context.getApplicationContext();
			app.OnShowAdView();
			m_ad_view_is_visible = true;
		}
	}

	public void ShowInterAd() {
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		m_inter_ad_load_success = false;
		app.OnShowInterstitialAd();
	}

	/**
	 * The matrix is rebuilt only when a calibration change has flagged it, so repeated calls reuse
	 * it; with zero calibration, m_accel_adj is a plain copy of the raw reading.
	 */
	void calc_accel_adjusted() {
		if (m_accel_cali.x == 0 && m_accel_cali.y == 0 && m_accel_cali.z == 0) {
			m_accel_adj.Set(m_accel_sensor);
		} else {
			if (m_recalc_adj_matrix) {
				m_recalc_adj_matrix = false;
				calc_adj_matrix();
			}
			
			Matrix3.multiply(m_adj_matrix, m_accel_sensor, m_accel_adj);
		}
	}

	/**
	 * Starts from English and keeps it when the direction-text option is on or when the mode is
	 * not a known value; otherwise the text mode with the same number is chosen.
	 */
	public void calc_language_text_mode() {
		ms_language_text_mode = ENG_TEXT_MODE;
		if (get_dir_text_to_english()) {
			ms_language_text_mode = ENG_TEXT_MODE;
			return;
		}

		switch (get_language_mode()) {
		case ENG_MODE:
		default:
			ms_language_text_mode = ENG_TEXT_MODE;
			break;
		case HAN_MODE:
			ms_language_text_mode = HAN_TEXT_MODE;
			break;
		case JPN_MODE:
			ms_language_text_mode = JPN_TEXT_MODE;
			break;
		case DEU_MODE:
			ms_language_text_mode = DEU_TEXT_MODE;
			break;
		case FRA_MODE:
			ms_language_text_mode = FRA_TEXT_MODE;
			break;
		case ITA_MODE:
			ms_language_text_mode = ITA_TEXT_MODE;
			break;
		case ESP_MODE:
			ms_language_text_mode = ESP_TEXT_MODE;
			break;
		}
	}
    
	/**
	 * Fires only when the stored run count is exactly 2 and the dialog has not yet been requested
	 * by this instance.
	 */
	public void check_show_rate_dialog() {
		if (m_app_run_count != 2 || m_rate_message_show)
			return;
		
		m_rate_message_show = true;
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		app.GetActivity().OnRequestShowRateDialog();
	}
    
	public void do_quit_game() {
		if (m_onetime_quit_game) {
			m_onetime_quit_game = false;
		}
	}

	/**
	 * The fade is drawn after the mode so that the overlay covers it.
	 */
	public void draw(GameRenderer g) {
		m_mode.draw(g);
		draw_fade(g);
	}

	/**
	 * Paints the overlay color only while a fade is running; with FADE_NONE it returns without
	 * drawing.
	 */
	void draw_fade(GameRenderer g) {
		switch (m_fade_mode) {
		case FADE_IN:
		case FADE_OUT:
			break;
		default:
			return;
		}
		g.drawColor(m_fade_alpha);
	}
    

    /**
     * Looks up the platform's status_bar_height dimension; when the identifier is not found it
     * returns 0.
     */
    public int getStatusBarHeight() { 
        int result = 0;
        int resourceId = m_context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = m_context.getResources().getDimensionPixelSize(resourceId);
        } 
        return result;
    } 


	public Point3 get_accel_adjusted() {
		return m_accel_adj;
	}

	public int get_accuracy_state() {
		return m_accuracy_state;
	}

	public boolean get_align_rotate_angle() {
		return m_option.m_align_rotate_angle;
	}

	public int get_app_run_count() {
		return m_app_run_count;
	}

    public float get_declination() {
		return m_mainMode.get_declination();
	}

    public boolean get_dir_text_to_english() {
		return m_option.m_dir_text_to_english;
	}

	/**
	 * Read-and-clear: a second call returns false until set_flag_try_show_inter_ad sets the flag
	 * again.
	 */
	public boolean get_flag_try_show_inter_ad() {
		boolean tmp = m_flag_try_show_inter_ad;
		m_flag_try_show_inter_ad = false;
		return tmp;
	}

	public boolean get_inter_ad_load_success() {
		return m_inter_ad_load_success;
	}

	public float get_level_cali_x() {
		return m_accel_cali.x;
	}

	public float get_level_cali_y() {
		return m_accel_cali.y;
	}

	public float get_level_cali_z() {
		return m_accel_cali.z;
	}

	public boolean get_location_permission() {
		return m_loc_permission_granted;
	}

	public float get_magnetic_field() {
		return m_magnetic_field;
	}

	public boolean get_remove_ads_item_purchased() {
		return GetActivity().get_remove_ads_item_purchased();
	}

	public boolean get_show_a_button() {
		return m_option.m_show_a_button;
	}

	public boolean get_show_level() {
		return m_option.m_show_level;
	}

	public boolean get_show_level_error_button() {
		return m_option.m_show_level_error_button;
	}

	public boolean get_show_magnetic() {
		return m_option.m_show_magnetic;
	}

	public boolean get_show_slope_angle() {
		return m_option.m_show_slope_angle;
	}

	public boolean get_true_north_available() {
		return m_mainMode.get_true_north_available();
	}

	public boolean get_use_location_service() {
		return m_option.m_use_location_service;
	}

	public boolean get_use_true_north_division() {
		return m_option.m_use_true_north_division;
	}

	public void init_try_count_of_inter_ad(int count) {
		m_try_count_of_inter_ad = count;
	}

	public boolean is_hangul_text_mode() {
		return get_hangul_mode() && !get_dir_text_to_english();
	}

	public boolean is_japan_text_mode() {
		return get_japan_mode() && !get_dir_text_to_english();
	}

	public boolean is_quit_game() {
		return m_quit_game;
	}

	public void on_pause_sound() {
	}

	public void purchase_remove_ads_item() {
		GetActivity().PurchaseRemoveAdsItem();
	}

	public void refresh_display() {
		m_mainMode.refresh_display();
	}
	
	/**
	 * Returns false, and queues nothing, while the fade lock is held. Accepting
	 * FADE_MODE_MAIN_MENU takes the lock, so later requests are refused until that fade out
	 * finishes; a quit request does not lock.
	 */
	public boolean request(REQUEST request) {
		if (m_fade_lock)
			return false;

		m_request_stack.add(request);
		switch (request) {
		case FADE_MODE_MAIN_MENU:
			m_fade_lock = true;
			break;
		case REQUEST_QUIT:
			break;
		case MODE_NONE:
			break;
		}
		return true;
	}

	public void request_show_ad_view() {
		ShowAdView();
	}

	public void reset_inter_ad_button() {
		m_inter_ad_load_success = false;
		m_mainMode.reset_inter_ad_button();
	}

	public void reset_rotation() {
		m_mainMode.reset_rotation();
	}

	public void reset_true_north() {
		if (m_mainMode == null)
			return;

		m_mainMode.reset_true_north();
	}

	public void reset_true_north_division() {
	}

	public void set_accuracy_state(int state) {
		m_accuracy_state = state;
	}

	public void set_align_rotate_angle(boolean value) {
		m_option.m_align_rotate_angle = value;
	}

	public void set_app_run_count(int count) {
		m_app_run_count = count;
	}

	public void set_declination(float value) {
		m_mainMode.set_declination(value);
	}

	public void set_dir_text_to_english(boolean value) {
		m_option.m_dir_text_to_english = value;
	}

	/**
	 * Each call both raises the one-shot flag and adds one to the attempt count, which the
	 * activity is given so that it can save the count.
	 */
	public void set_flag_try_show_inter_ad() {
		m_flag_try_show_inter_ad = true;
		m_try_count_of_inter_ad++;
		GetActivity().OnSaveTryCountOfInterAd(m_try_count_of_inter_ad);
	}

	public void set_level_cali(float x, float y, float z) {
		m_accel_cali.x = x;
		m_accel_cali.y = y;
		m_accel_cali.z = z;
		m_recalc_adj_matrix = true;
	}

	public void set_location_permission(boolean value) {
		m_loc_permission_granted = value;
	}
	public void set_magnetic_field(float value) {
		m_magnetic_field = value;
	}

	public void set_screen_res(int width, int height) {
        m_screen_width = width;
        m_screen_height = height;
	}

	public void set_show_a_button(boolean value) {
		m_option.m_show_a_button = value;
	}

	public void set_show_level(boolean value) {
		m_option.m_show_level = value;
	}

	public void set_show_level_error_button(boolean value) {
		m_option.m_show_level_error_button = value;
	}

	public void set_show_magnetic(boolean value) {
		m_option.m_show_magnetic = value;
	}

	public void set_show_slope_angle(boolean value) {
		m_option.m_show_slope_angle = value;
	}

	public void set_use_location_service(boolean value) {
		m_option.m_use_location_service = value;
		if (!value) {
			this.reset_true_north_division();
		}
	}

	public void set_use_true_north_division(boolean value) {
		m_option.m_use_true_north_division = value;
	}

	void show_rate_dialog() {
		CompassApp app = (CompassApp)m_context.getApplicationContext();
		app.GetActivity().OnRequestShowRateDialog();
	}

	/**
	 * Starts fully covered (factor 1, top byte 0xff) and uncovers as update_fade lowers the
	 * factor.
	 */
	void start_fade_in() {
		m_fade_mode = FADE_MODE.FADE_IN;
		m_fade_alpha_factor = 1.0f;
		m_fade_alpha = (1 * 0xff) << 24;
	}

	/**
	 * Starts uncovered (factor 0, color value 0) and covers as update_fade raises the factor.
	 */
	void start_fade_out() {
		m_fade_mode = FADE_MODE.FADE_OUT;
		m_fade_alpha_factor = 0;
		m_fade_alpha = (0 * 0xff) << 24;
	}

	public void toggle_level_show() {
		m_option.m_show_level = !m_option.m_show_level;
		if (m_option.m_show_level) {
			GetActivity().OnSetOptionShowLevelTrue();
		} else {
			GetActivity().OnSetOptionShowLevelFalse();
		}
		refresh_display();
	}

	public void toggle_magnetic_true_direction_mode() {
		m_option.m_use_true_north_division = !m_option.m_use_true_north_division;
		if (m_option.m_use_true_north_division) {
			GetActivity().OnSetOptionUseTrueNorthDivisionTrue();
		} else {
			GetActivity().OnSetOptionUseTrueNorthDivisionFalse();
		}
		GetActivity().OnMakeToastTrueMagneticDirection(m_option.m_use_true_north_division);
	}

	public void try_to_load_inter_ad() {
		if (!get_inter_ad_load_success()) {
			LoadInterAd();
		}
	}

	/**
	 * The mode updates first, then a request may start a fade, and that fade then advances in the
	 * same call with the same elapsed time.
	 */
	public void update() {
		float elapsed_second = GetElapsedSecond();	//elapsed_second 는 항상 유지되어야 합니다.
		
		m_mode.update(elapsed_second);
		
		process_request_stack();
		update_fade(elapsed_second);
	 }
	public void updateTouchPos(float x, float y, int id, int count, boolean fresh) {
		m_mode.updateTouchPos(x, y, id, count, fresh);
	}

	/**
	 * Both fades move at 4 units per second, so a fade in lasts 0.25 s; with the 45 ms cap, one
	 * frame moves the factor at most 0.18. A fade out is fully opaque at 0.25 s and holds until
	 * 1.4 (0.35 s in all) before its request is processed. Above 1, factor*255 would exceed 255
	 * and the shift would lose its high bits, so the color is fixed at 0xff000000.
	 */
	void update_fade(float elapsed_second) {
		switch (m_fade_mode) {
		case FADE_IN:
			m_fade_alpha_factor -= elapsed_second * 4.0f;
			m_fade_alpha = (int)(m_fade_alpha_factor * 0xff) << 24;
			if (m_fade_alpha_factor <= 0) {
				m_fade_alpha_factor = 0;
				m_fade_mode = FADE_MODE.FADE_NONE;
			}
			break;
		case FADE_OUT:
			m_fade_alpha_factor += elapsed_second * 4.0f;
			if (m_fade_alpha_factor >= 1.0f)
				m_fade_alpha = 0xff000000;
			else
				m_fade_alpha = (int)(m_fade_alpha_factor * 0xff) << 24;
			
			if (m_fade_alpha_factor >= 1.4f) {
				m_fade_mode = FADE_MODE.FADE_NONE;
				ProcessEndOfFadeOut();
			}
			break;
		case FADE_NONE:
			break;
		}
	}
}

/*
 * Runs the compass screen: it binds this activity and the view's renderer to the process-wide
 * GameApp through CompassApp, feeds that GameApp accelerometer, magnetic and gyroscope readings,
 * and answers its callbacks with pages, dialogs, toasts, location updates, ads and purchases.
 * Checkbox options live in the GameApp and are mirrored to the "option" preferences, while the run
 * count, level calibration and the never-rate flag go to the GameOption file. Sensors and location
 * are registered in onResume and released in onPause. onCreate must bind the GameApp before
 * anything calls get_game_app, which reads it back through the renderer.
 */
package app.melon.icompass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.widget.Toast;

import app.melon.icompass.activi.LocationActivi;
import app.melon.icompass.activi.SensorListActivi;
import app.melon.icompass.activi._CompassLocListen;
import app.melon.icompass.ad.AdmobAdaptive;
import app.melon.icompass.ad.AdmobInter;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.frame.GameOption;
import app.melon.icompass.gdpr.GdprUmp;

import com.google.android.gms.ads.MobileAds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;

import lib.melon.billing.BillingManager;
import lib.melon.util.util;

/**
 * The compass screen: the game view fed by the sensors, and the pages, dialogs, location, ads
 * and billing that the game asks for.
 */
public class CompassActivi extends Activity implements SensorEventListener {
	/**
	 * Private file holding the GameOption record; load_game_option reads it and save_game_option
	 * rewrites it whole.
	 */
	static final String ms_option_file = "GameOption";
	/**
	 * Preferences holding the nine checkbox options and the interstitial try count.
	 */
	static final String ms_pref_name = "option";
	/**
	 * Request code checked in onRequestPermissionsResult, so only this request can restart
	 * location updates.
	 */
	static final int ms_request_location = 1;

	GameView m_game_view;
	GameOption m_game_option = new GameOption();
	SensorManager m_sensor_manager;
	LocationManager m_location_manager;
	_CompassLocListen m_loc_listen;
	/**
	 * Guards start and stop so updates are requested once and removed only after a request; both
	 * providers share one listener, so one removeUpdates clears them.
	 */
	boolean m_location_on = false;

	/**
	 * Latest copy of each sensor's values; update_heading needs both and does nothing until the
	 * accelerometer has reported.
	 */
	float[] m_accel = null;
	float[] m_magnetic = null;
	/**
	 * Nanosecond timestamp of the last gyroscope event; 0 means none yet, so the first event only
	 * seeds it.
	 */
	long m_gyro_timestamp = 0;

	BillingManager m_billing;
	/**
	 * Made by CompassApp when billing finds no remove-ads purchase, or on demand by the privacy
	 * button; its being non-null stops a second start.
	 */
	GdprUmp m_gdpr = null;
	/**
	 * Stay null until OnRequestInitAndLoadAds runs, which may never happen with ads removed, hence
	 * the null checks here and in CompassApp.
	 */
	AdmobAdaptive m_admob = null;
	AdmobInter m_admob_inter = null;
	/**
	 * Set by CompassApp.OnRequestApplyRemoveAdsItem and read by CompassApp before starting consent
	 * and ads.
	 */
	boolean m_remove_ads_purchased = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		m_game_view = (GameView)findViewById(R.id.game_view);

		// The language mode is set before the GameApp is bound and calc_language_text_mode runs.
		set_language_mode(Locale.getDefault().getLanguage());
		CompassApp app = (CompassApp)getApplicationContext();
		// Makes or rebinds the shared GameApp and sets it on the renderer; get_game_app returns
		// null before this call.
		app.OnActivityCreated(this, m_game_view.GetRenderer());
		GameApp game = app.GetGameApp();
		// Saved preferences override the GameApp's current values, which act as defaults for keys
		// never saved.
		load_option(game);
		game.calc_language_text_mode();

		// Each onCreate adds one to the stored run count and writes it back before the game is
		// given it.
		load_game_option();
		m_game_option.m_run_count++;
		save_game_option();
		game.set_app_run_count(m_game_option.m_run_count);
		game.set_level_cali(m_game_option.m_level_cali_x, m_game_option.m_level_cali_y, m_game_option.m_level_cali_z);
		// 0 means the user never picked "never" in the rate dialog, which sets it to 1.
		if (m_game_option.m_do_not_show_again == 0)
			game.check_show_rate_dialog();

		m_sensor_manager = (SensorManager)getSystemService(SENSOR_SERVICE);
		m_location_manager = (LocationManager)getSystemService(LOCATION_SERVICE);
		m_loc_listen = new _CompassLocListen(this);
		m_billing = new BillingManager(this);
	}

	/**
	 * Maps a two-letter language code to the game's text mode; "de" selects Deutsch, while an
	 * unlisted code such as "zh" falls to English.
	 */
	static void set_language_mode(String language) {
		switch (language) {
		case "ko": GameApp.set_hangul_mode(); break;
		case "ja": GameApp.set_japan_mode(); break;
		case "de": GameApp.set_deutsch_mode(); break;
		case "fr": GameApp.set_france_mode(); break;
		case "it": GameApp.set_italia_mode(); break;
		case "es": GameApp.set_spain_mode(); break;
		default: GameApp.set_english_mode(); break;
		}
	}

	public GameView GetGameView() {
		return m_game_view;
	}

	GameApp get_game_app() {
		return m_game_view.GetRenderer().GetGameApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on every resume because onPause unregisters this listener from every sensor.
		register_sensors();
		// Returns at once if updates are on, the option is off or permission is missing.
		start_location_updates();
		m_billing.startConnection_onResume();
		if (m_admob != null)
			m_admob.resume();
	}

	@Override
	protected void onPause() {
		// One call removes this listener from all three sensors.
		m_sensor_manager.unregisterListener(this);
		stop_location_updates();
		if (m_admob != null)
			m_admob.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (m_admob != null)
			m_admob.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The game sees the back key before super lets the activity finish.
		get_game_app().OnBackKeyPressed();
		super.onBackPressed();
	}

	// ---------------------------------------------------------------- sensors

	void register_sensors() {
		// A missing sensor is skipped; the game is told whether a gyroscope exists.
		Sensor accel = m_sensor_manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetic = m_sensor_manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		Sensor gyro = m_sensor_manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		if (accel != null)
			m_sensor_manager.registerListener(this, accel, SensorManager.SENSOR_DELAY_GAME);
		if (magnetic != null)
			m_sensor_manager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_GAME);
		get_game_app().SetGyroscopeFound(gyro != null);
		if (gyro != null) {
			// The gyroscope turns counter-clockwise positive, the opposite of the heading.
			get_game_app().SetGyroRotDir(-1);
			// Reset so the first event after a resume is not integrated across the whole pause.
			m_gyro_timestamp = 0;
			m_sensor_manager.registerListener(this, gyro, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		GameApp game = get_game_app();
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// Cloned because the system may reuse the event's array after the callback returns.
			m_accel = event.values.clone();
			game.SetAccelSensorValue(m_accel[0], m_accel[1], m_accel[2]);
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			m_magnetic = event.values.clone();
			// Field strength is the vector's length in microtesla; readings (30, 0, 40) give 50.
			game.set_magnetic_field((float)Math.sqrt(m_magnetic[0] * m_magnetic[0]
					+ m_magnetic[1] * m_magnetic[1] + m_magnetic[2] * m_magnetic[2]));
			// The heading is recomputed only on magnetic events, using the last accelerometer
			// copy.
			update_heading();
			break;
		case Sensor.TYPE_GYROSCOPE:
			// The turn since the last event in radians; the turn about the screen's normal goes
			// first, as it is the one that turns the dial.
			if (m_gyro_timestamp != 0) {
				// Nanoseconds to seconds: events 20 ms apart give dt 0.02, so 1.5 rad/s about z
				// becomes a 0.03 rad turn.
				float dt = (event.timestamp - m_gyro_timestamp) * 1.0e-9f;
				game.SetGyroscopeDeltaValue(event.values[2] * dt, event.values[0] * dt, event.values[1] * dt);
			}
			m_gyro_timestamp = event.timestamp;
			break;
		}
	}

	/**
	 * The game takes 360 minus the azimuth, so facing east (azimuth 90) it is given 270.
	 */
	void update_heading() {
		// m_magnetic is set just before every call, so only the accelerometer can be missing.
		if (m_accel == null)
			return;
		float[] rotation = new float[9];
		// getRotationMatrix fails when gravity is too weak, as in free fall, and the last heading
		// is kept.
		if (!SensorManager.getRotationMatrix(rotation, null, m_accel, m_magnetic))
			return;
		float[] orientation = new float[3];
		SensorManager.getOrientation(rotation, orientation);
		// getOrientation's azimuth runs from -180 to 180 degrees, so 360 minus it can reach 540
		// before NormalizeRange.
		float azimuth = (float)Math.toDegrees(orientation[0]);
		get_game_app().SetCompassRot(util.NormalizeRange(360 - azimuth, 360));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Only magnetometer accuracy drives the state: 2 high, 1 medium, 0 for low, unreliable or
		// any other value.
		if (sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD)
			return;
		switch (accuracy) {
		case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
			get_game_app().set_accuracy_state(2);
			break;
		case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
			get_game_app().set_accuracy_state(1);
			break;
		default:
			get_game_app().set_accuracy_state(0);
			break;
		}
	}

	// ---------------------------------------------------------------- saved settings

	SharedPreferences get_pref() {
		return getSharedPreferences(ms_pref_name, MODE_PRIVATE);
	}

	void load_option(GameApp game) {
		SharedPreferences pref = get_pref();
		game.set_show_level(pref.getBoolean("show_level", game.get_show_level()));
		game.set_show_slope_angle(pref.getBoolean("show_slope_angle", game.get_show_slope_angle()));
		game.set_show_magnetic(pref.getBoolean("show_magnetic", game.get_show_magnetic()));
		game.set_dir_text_to_english(pref.getBoolean("dir_text_to_english", game.get_dir_text_to_english()));
		game.set_show_level_error_button(pref.getBoolean("show_level_error_button", game.get_show_level_error_button()));
		game.set_show_a_button(pref.getBoolean("show_a_button", game.get_show_a_button()));
		game.set_use_location_service(pref.getBoolean("use_location_service", game.get_use_location_service()));
		game.set_use_true_north_division(pref.getBoolean("use_true_north_division", game.get_use_true_north_division()));
		game.set_align_rotate_angle(pref.getBoolean("align_rotate_angle", game.get_align_rotate_angle()));
		// Unlike the flags, a missing count starts at 0, and it is saved apart by
		// OnSaveTryCountOfInterAd, not by save_option.
		game.init_try_count_of_inter_ad(pref.getInt("try_count_of_inter_ad", 0));
	}

	void save_option() {
		GameApp game = get_game_app();
		// The keys must match load_option's, or a value saved here is never restored; apply writes
		// in the background.
		get_pref().edit()
			.putBoolean("show_level", game.get_show_level())
			.putBoolean("show_slope_angle", game.get_show_slope_angle())
			.putBoolean("show_magnetic", game.get_show_magnetic())
			.putBoolean("dir_text_to_english", game.get_dir_text_to_english())
			.putBoolean("show_level_error_button", game.get_show_level_error_button())
			.putBoolean("show_a_button", game.get_show_a_button())
			.putBoolean("use_location_service", game.get_use_location_service())
			.putBoolean("use_true_north_division", game.get_use_true_north_division())
			.putBoolean("align_rotate_angle", game.get_align_rotate_angle())
			.apply();
	}

	void load_game_option() {
		try (DataInputStream in = new DataInputStream(openFileInput(ms_option_file))) {
			m_game_option.load(in);
		} catch (IOException e) {
			m_game_option.reset_to_default();
		}
	}

	void save_game_option() {
		// MODE_PRIVATE replaces the file; a write failure is dropped, so the values stay in memory
		// but are not kept.
		try (DataOutputStream out = new DataOutputStream(openFileOutput(ms_option_file, MODE_PRIVATE))) {
			m_game_option.save(out);
		} catch (IOException e) {
		}
	}

	/**
	 * save_option stores whatever the GameApp holds now, so these four callbacks only persist it.
	 */
	public void OnSetOptionShowLevelTrue() {
		save_option();
	}

	public void OnSetOptionShowLevelFalse() {
		save_option();
	}

	public void OnSetOptionUseTrueNorthDivisionTrue() {
		save_option();
	}

	public void OnSetOptionUseTrueNorthDivisionFalse() {
		save_option();
	}

	/**
	 * Kept in the same preferences but apart from the checkbox options.
	 */
	public void OnSaveTryCountOfInterAd(int count) {
		get_pref().edit().putInt("try_count_of_inter_ad", count).apply();
	}

	public void OnMakeToastTrueMagneticDirection(boolean true_north) {
		Toast.makeText(this, true_north ? R.string.toast_true_north : R.string.toast_magnetic_north,
				Toast.LENGTH_SHORT).show();
	}

	// ---------------------------------------------------------------- pages and dialogs

	public void OnPlayAndroidClickSound() {
		m_game_view.playSoundEffect(SoundEffectConstants.CLICK);
	}

	public void OnShowCalibration() {
		startActivity(new Intent(this, SensorListActivi.class));
	}

	public void OnShowLocationPage() {
		startActivity(new Intent(this, LocationActivi.class));
	}

	/**
	 * Opens the last fix in a maps app.
	 */
	public void OnShowMap() {
		// The last latitude and longitude, as "10.5,20.25", serve both as the geo point and as the
		// query.
		String at = m_loc_listen.get_latitude() + "," + m_loc_listen.get_longitude();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + at + "?q=" + at)));
	}

	/**
	 * The options of GameApp.Option as checkboxes, applied and saved on OK.
	 */
	public void OnShowOption() {
		GameApp game = get_game_app();
		// The order must match R.array.option_items and the indices in apply_option; the dialog
		// ticks this array, so Cancel discards the changes.
		final boolean[] checked = {
			game.get_show_level(), game.get_show_slope_angle(), game.get_show_magnetic(),
			game.get_dir_text_to_english(), game.get_show_level_error_button(), game.get_show_a_button(),
			game.get_use_location_service(), game.get_use_true_north_division(), game.get_align_rotate_angle(),
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.option_title)
			.setMultiChoiceItems(R.array.option_items, checked, (dialog, which, value) -> checked[which] = value)
			.setPositiveButton(android.R.string.ok, (dialog, which) -> apply_option(checked))
			.setNegativeButton(android.R.string.cancel, null);
		// The flag outlives the activity that set it; a start that found ads removed has no GdprUmp.
		if (GdprUmp.ms_show_privacy_consent_button)
			builder.setNeutralButton(R.string.privacy_options, (dialog, which) -> {
				// Made here when this activity never got one from CompassApp.
				if (m_gdpr == null)
					m_gdpr = new GdprUmp(this);
				m_gdpr.Show_privacy_options_form();
			});
		builder.show();
	}

	void apply_option(boolean[] checked) {
		GameApp game = get_game_app();
		// Compared before the setter runs, so language text is recalculated only when the
		// English-letters choice flips.
		boolean english_changed = game.get_dir_text_to_english() != checked[3];
		game.set_show_level(checked[0]);
		game.set_show_slope_angle(checked[1]);
		game.set_show_magnetic(checked[2]);
		game.set_dir_text_to_english(checked[3]);
		game.set_show_level_error_button(checked[4]);
		game.set_show_a_button(checked[5]);
		game.set_use_location_service(checked[6]);
		game.set_use_true_north_division(checked[7]);
		game.set_align_rotate_angle(checked[8]);
		if (english_changed)
			game.calc_language_text_mode();
		// Index 6 is the location option; turning it on still needs permission, turning it off
		// stops updates and resets true north.
		if (checked[6]) {
			start_location_updates();
		} else {
			stop_location_updates();
			game.reset_true_north();
		}
		game.refresh_display();
		// Saved last, once the game holds every new value.
		save_option();
	}

	/**
	 * Takes the current tilt as level, or resets it, and keeps it in the GameOption file.
	 */
	public void OnShowLevelCalibrationMenu() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.level_title)
			.setItems(R.array.level_items, (dialog, which) -> {
				GameApp game = get_game_app();
				// Item 0 takes the current tilt as level; any other item resets it.
				if (which == 0)
					game.OnDoAccelCalibration();
				else
					game.OnResetAccelCalibration();
				// Read back after the game computes them, then written with the rest of the
				// GameOption record.
				m_game_option.m_level_cali_x = game.get_level_cali_x();
				m_game_option.m_level_cali_y = game.get_level_cali_y();
				m_game_option.m_level_cali_z = game.get_level_cali_z();
				save_game_option();
			})
			.show();
	}

	public void OnRequestShowRateDialog() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.rate_title)
			.setMessage(R.string.rate_message)
			.setPositiveButton(R.string.rate_now, (dialog, which) -> ((CompassApp)getApplicationContext()).OnOpenGoogleMarket())
			.setNeutralButton(R.string.rate_later, null)
			.setNegativeButton(R.string.rate_never, (dialog, which) -> {
				// Stops onCreate from calling check_show_rate_dialog on later starts; "later" only
				// closes the dialog.
				m_game_option.m_do_not_show_again = 1;
				save_game_option();
			})
			.show();
	}

	// ---------------------------------------------------------------- location

	boolean has_location_permission() {
		// Only fine location is checked, so a coarse-only grant never starts updates.
		return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	void start_location_updates() {
		GameApp game = get_game_app();
		if (m_location_on || !game.get_use_location_service() || !has_location_permission())
			return;
		// The game is told of the permission only here, when updates actually start.
		game.set_location_permission(true);
		m_location_on = true;
		// Both providers report every 1000 ms with no minimum distance.
		m_location_manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, m_loc_listen);
		m_location_manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, m_loc_listen);
	}

	void stop_location_updates() {
		if (!m_location_on)
			return;
		m_location_on = false;
		m_location_manager.removeUpdates(m_loc_listen);
	}

	public void OnShowGooglePermissionDialog() {
		requestPermissions(new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
		}, ms_request_location);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result, fine location, is checked; an interrupted request gives an empty
		// array and is ignored.
		if (requestCode == ms_request_location && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			start_location_updates();
	}

	// ---------------------------------------------------------------- ads and billing

	public boolean get_remove_ads_item_purchased() {
		return m_remove_ads_purchased;
	}

	public void PurchaseRemoveAdsItem() {
		m_billing.launchPurchaseFlow(BillingManager.PRODUCT_ID_REMOVE_ADS);
	}

	/**
	 * Consent allows ads: they are initialised, the banner shown and an interstitial made.
	 */
	public void OnRequestInitAndLoadAds() {
		// The init callback is empty; the banner and interstitial are made at once without waiting
		// for it.
		MobileAds.initialize(this, status -> {
		});
		m_admob = new AdmobAdaptive(this, R.id.ad_layer, R.string.ad_unit_id);
		m_admob.ActivateAdView();
		m_admob_inter = new AdmobInter(this);
	}
}

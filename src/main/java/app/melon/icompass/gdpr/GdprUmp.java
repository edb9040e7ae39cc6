package app.melon.icompass.gdpr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.melon.icompass.CompassActivi;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdprUmp {
    /**
     * Defaults to true until Init_ads_once runs. It is rewritten on every call, even after ads
     * were already initialized.
     */
    public static boolean ms_is_personalized_ads = true;
    /**
     * Only ever set to true in this class; nothing here clears it.
     */
    public static boolean ms_show_privacy_consent_button = false;

    static final String TAG = "abcd";
    private ConsentInformation m_consentInformation;
    CompassActivi m_activity;
    private final AtomicBoolean m_init_ads_once_boolean = new AtomicBoolean(false);
    boolean m_can_show_ads = true;

    public GdprUmp(CompassActivi activity) {
        m_activity = activity;

    }

    // UMP 동의 정보를 갱신하고 광고 초기화를 요청합니다.
    public void Init_UMP_and_Ads() {
        // 1 번
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Must be assigned before Is_privacy_options_required runs, because that method reads this
        // field.
        m_consentInformation = UserMessagingPlatform.getConsentInformation(m_activity);

        // 2번+3번
        m_consentInformation.requestConsentInfoUpdate(
                m_activity,
                params,
                //3 번
                () -> {
                    // Runs only after the UMP update succeeds. Failures go to the empty listener
                    // below, so no form is shown then.
                    Load_and_show_consent_form(); // 5 번 로직 호출
                },
                //4 번. UMP 동기화 에러는 무시함
                (FormError formError) -> {
                }
        );

        // GDPR 적용 대상이 아니어도 광고를 초기화합니다.
        // Init_ads_once() 에서 여러번 초기화되지 않도록 해둠..
        Init_ads_once();
    }

    ///광고를 초기화 합니다. 한번만 초기화 요청을 보냅니다.
    void Init_ads_once()
    {
        // Stored on every call, including calls after initialization.
        m_can_show_ads = canShowAds(m_activity);
        boolean is_gdpr = Is_GDPR();

        //m_can_show_ads == false, is_gdpr == true 이면 광고 화면 출력 않함!!
        if(m_can_show_ads == false && is_gdpr== true)
            return;

        // Outside GDPR, personalized ads are allowed even when the TCF checks fail, for example
        // when the strings are empty.
        if(canShowPersonalizedAds(m_activity))
            ms_is_personalized_ads = true;
        else
            ms_is_personalized_ads = is_gdpr== false; // GDPR 적용 대상이 아니면 개인 맞춤 광고 허용

        // getAndSet makes exactly one caller see false, even if the two call paths race.
        if(m_init_ads_once_boolean.getAndSet(true) == false) {
            m_activity.OnRequestInitAndLoadAds(); // 한번만 초기화 콜 되도록 걸러 냄
        }
    }

    /// SharedPreferences 에 저장된 UMP 값을 읽습니다. GDPR 적용 대상이면 true
    boolean Is_GDPR()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_activity);
        // A missing key reads as 0, which counts as "not GDPR".
        int res = prefs.getInt("IABTCF_gdprApplies", 0);
        return res==1;
    }

    /// 개인정보 옵션 버튼을 화면에 보여야 하는지 여부
    public boolean Is_privacy_options_required()
    {
        return m_consentInformation.getPrivacyOptionsRequirementStatus()== ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    //5번. Load a consent form
    void Load_and_show_consent_form()
    {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                m_activity,
                loadAndShowError -> {
                    // Also runs when no form was needed or loading failed. In every case the code
                    // below re-evaluates the ads.
                    Log.d(TAG, "GDPR -Consent Form Dismissed(GDPR \ub3d9\uc758 \uc5ec\ubd80 \uc124\uc815\ucc3d\uc774 \ub2eb\ud614\ub2e4), OnConsentFormDismissedListener");

                    // 6번
                    if (loadAndShowError != null) {
                        Log.d(TAG, "GDPR - Consent gathering failed.");
                    }
                    // 동의 설정이 바뀌었을 수 있으므로 다시 호출해 둠
                    Init_ads_once();

                    if(Is_privacy_options_required() == true)
                    {
                        ms_show_privacy_consent_button = true; //사용자에게 버튼 노출 처리 요청함.. 클릭시 Show_privacy_options_form(); 호출
                    }
                }
        );
    }

    ///개인정보 옵션 폼을 화면에 띄웁니다. 버튼 클릭시 호출
    public void Show_privacy_options_form()
    {
        // Errors from the options form are ignored.
        UserMessagingPlatform.showPrivacyOptionsForm(m_activity, formError -> {
        }
        );
    }

    /// 광고를 출력해도 되는지 TCF 동의 값으로 확인합니다.
    public boolean canShowAds(Activity activity)
    {
        boolean ret_value = false;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                activity.getApplicationContext());

        // Absent keys read as "", so hasAttribute is false for every index and this method returns
        // false.
        final String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        final String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
        final String purposeLI= prefs.getString("IABTCF_PurposeLegitimateInterests", "");
        final String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");

        // 벤더 ID 755 의 동의/정당한 이익 여부를 체크 합니다.
        final boolean googleConsent = hasAttribute(vendorConsent, 755);
        final boolean googleLI = hasAttribute(vendorLI, 755);

        List<Integer> requiredConsents = new ArrayList<>();
        requiredConsents.add(1);
        List<Integer> requiredLI = new ArrayList<>();
        requiredLI.add(2);
        requiredLI.add(7);
        requiredLI.add(9);
        requiredLI.add(10);
        // Purpose 1 needs consent plus vendor consent. Only if that holds are purposes 2, 7, 9 and
        // 10 checked, each of which accepts consent or legitimate interest.
        ret_value = hasConsentFor(requiredConsents, purposeConsent, googleConsent);
        if (ret_value) {
            ret_value = hasConsentOrLegitimateInterestFor(
                    requiredLI, purposeConsent, purposeLI, googleConsent, googleLI);
        }
        return ret_value;
    }

    /// 개인 맞춤 광고를 출력해도 되는지 TCF 동의 값으로 확인합니다.
    public boolean canShowPersonalizedAds(Activity activity)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");

        boolean googleConsent = hasAttribute(vendorConsent, 755);
        boolean googleLI = hasAttribute(vendorLI, 755);
        //code to check that the purpose consent bit is 1 for purposes: 1, 3, 4
        List<Integer> requiredConsents = new ArrayList<>();
        // Unlike canShowAds, purposes 3 and 4 also need consent here.
        requiredConsents.add(1);
        requiredConsents.add(3);
        requiredConsents.add(4);
        //code to check consent or legitimate interest for purposes: 2, 7, 9, 10
        List<Integer> requiredLI = new ArrayList<>();
        requiredLI.add(2);
        requiredLI.add(7);
        requiredLI.add(9);
        requiredLI.add(10);
        boolean ret_value = hasConsentFor(requiredConsents, purposeConsent, googleConsent);
        if (ret_value) {
            ret_value = hasConsentOrLegitimateInterestFor(
                    requiredLI, purposeConsent, purposeLI, googleConsent, googleLI);
        }
        return ret_value;
    }

    /// Check if a binary string has a "1" at position index (1-based)
    private boolean hasAttribute(String input, int index) {
        if (input == null) {
            return false;
        }
        // The index is 1-based and strings that are too short count as "no". Example: "0101" with
        // index 2 gives charAt(1) == '1', so true; with index 5 it is false.
        return input.length() >= index && input.charAt(index - 1) == '1';
    }

    /// code to check that the purpose TC bit is 1 for every purpose in param requiredPurposes
    private boolean hasConsentFor(List<Integer> requiredPurposes,String purposeConsent,boolean hasVendorConsent)
    {
        boolean ret_value=true;
        for (Integer requiredPurpose : requiredPurposes) {
            //return false if a required purpose is missing
            if (!hasAttribute(purposeConsent, requiredPurpose)) {
                ret_value = false;
                break; //for loop 를 끝냅니다.
            }
        }
        //return true if all of the purposes represented in input requiredPurposes are allowed
        return (ret_value && hasVendorConsent);
    }

    /// code to check consent or legitimate interest for each purpose in param requiredPurposes
    private boolean hasConsentOrLegitimateInterestFor(
            List<Integer> requiredPurposes,
            String purposeConsent,
            String purposeLITransparency,
            boolean hasVendorConsent,
            boolean hasVendorLegitimateInterest)
    {
        boolean hasConsentOrLegitimateInterest;
        for (Integer requiredPurpose : requiredPurposes) {
            // Each purpose may be met by a different route, either legitimate interest or consent.
            // An empty list returns true.
            hasConsentOrLegitimateInterest = (hasAttribute(purposeLITransparency, requiredPurpose) && hasVendorLegitimateInterest)
                    || (hasAttribute(purposeConsent, requiredPurpose) && hasVendorConsent);
            if (!hasConsentOrLegitimateInterest) {
                // return false if a required purpose does not have either
                // consent from user (checked with binary string purposeConsent)
                // or legitimate interest (checked with binary string purposeLITransparency)
                return false;
            }
        }
        // return true if all purposes in requiredPurposes have consent or (for some), legitimate interest
        return true;
    }
}

package lib.melon.billing;

import android.app.Activity;
import android.util.Log;

import app.melon.icompass.CompassApp;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Arrays;
import java.util.List;

/*
    BillingClient 클래스는 Google Play 결제 서비스와의 통신을 담당한다.
    BillingClient는 연결을 설정하고, 사용자가 구매한 제품 정보를 가져오는 등 다양한 작업을 수행할 수 있다.

    사용자가 상품을 구매할 때 `Purchase` 객체가 생성된다.
    이 객체는 사용자가 구매한 상품에 대한 정보를 포함한다.
    PurchasesUpdatedListener 인터페이스를 구현합니다.
    이 인터페이스는 구매 결과를 처리하는 리스너 역할을 한다.
    Google에서 새로운 구매가 발생하면 이 리스너를 통해 결과를 전달받을 수 있게 된다.

    구매요청을 만들기 위해서는
    1. BillingClient 클래스의 .newBuilder(context)의 setListener()를 지정한다.
    2. build()된 client로 client.launchBillingFlow(m_activity, billingFlowParams)를 불러온다.
    3. 구글 결제창을 띄운다.
    4. 구매 완료 후 Google Play는 새로운 구매 결과를 등록된 PurchasesUpdatedListener로 전달한다.

   1. queryProductDetailsAsync
      ProductDetailsResponseListener가 응답을 처리하기 위한 콜백이다.
      → 이 콜백에 등록하는 onProductDetailsResponse()는 상품 정보 조회가 끝나면 호출된다.
 */

public class BillingManager implements PurchasesUpdatedListener {
    final static private String TAG = "abcd";
    public final static String PRODUCT_ID_REMOVE_ADS = "remove_ads_2";

    private final Activity m_activity;
    private final BillingClient m_billingClient;

    public BillingManager(final Activity act) {
        m_activity = act;
        m_billingClient = BillingClient.newBuilder(act)
                // PurchasesUpdatedListener 인터페이스를 구현한다.
                // Google에서 새로운 구매가 발생하면 이 리스너를 통해 onPurchasesUpdated()로 결과를 전달받을 수 있게 된다.
                .setListener(this)                                     // 구매 결과 리스너로 현재 객체(this)를 설정
                .enablePendingPurchases()                              // 보류 중인 구매 지원을 활성화
                .build();                                              // BillingClient 객체 생성

        startConnection();
    }

    private void NotifyActivityBillingInitFinished(int a_errorCode) {
        CompassApp gameApplication = (CompassApp) m_activity.getApplicationContext();

        // billing 매니저가 생성 완료되었음을 알린다.
        gameApplication.OnNotifyActivityBillingInitFinished();
    }

    // 주어진 구매를 승인하는 메소드
    private void acknowledgePurchase(final Purchase purchase) {
        Log.d(TAG, "acknowledgePurchase(Purchase purchase)");
        String purchaseToken = purchase.getPurchaseToken();
        // 구매 승인 요청 매개변수를 설정
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

        // billingClient를 사용하여 구매 승인 요청 매개변수를 전달하고,
        // AcknowledgePurchaseResponseListener를 등록하여 승인 결과를 처리합니다.
        m_billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            // 구매에 대한 승인 여부를 판단하는 메서드
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // 구매가 성공적으로 승인되었는지 확인합니다.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase Acknowledged successfully!! (구매가 성공적으로 승인됨): " + purchase.getOrderId());

                    // 구매한 아이템에 대한 처리를 수행합니다. -> 예를 들어, 광고 제거 처리 등을 수행
                    BillingManager.this.apply_product(purchase);
                } else {
                    // 구매 승인이 실패한 경우 로그를 출력합니다.
                    Log.d(TAG, "Purchase Acknowledge failed!! (구매 승인 실패): " + billingResult.getDebugMessage());
                }
            }
        });
    }

    // 구매한 상품을 플레이 스토어에서 가져와서 대입
    private void apply_product(Purchase purchase) {
        // 상품목록
        List<String> purchaseProducts = purchase.getProducts();  // "Purchase 객체"에서 구매한 아이템의 제품 ID 목록을 가져온다.

        // 현재 구매한 상품
        // 구매한 아이템이 있는 경우 첫 번째 제품 ID를 변수에 저장하고, 없는 경우 "Unknown Product"로 설정
        String productId = (purchaseProducts.isEmpty() ? "Unknown Product" : purchaseProducts.get(0));
        Log.d(TAG, "Purchased Product ID(구매한 상품 ID): \"" + productId + "\"");

        // 구매한 상품 ID가 "PRODUCT_ID_REMOVE_ADS"와 같다면,
        // 광고 제거 아이템을 적용하는 작업을 수행합니다.
        if(productId.equals(PRODUCT_ID_REMOVE_ADS)) {
            CompassApp gameApplication = (CompassApp) m_activity.getApplicationContext();
            gameApplication.OnRequestApplyRemoveAdsItem();
        }
    }


    // 아이템의 재구매가 가능하도록 하기 위해 구매한 아이템을 소비 처리하는 메서드
    private void consumePurchase(final Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().
                setPurchaseToken(purchase.getPurchaseToken()).
                build();

        m_billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase consumed successfully: " + purchase.getOrderId());
                }
                else {
                    Log.e(TAG, "Failed to consume purchase: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    // 구매 결과 목록을 처리하는 메서드 (구매 갱신 및 구매 조회 결과에서 호출)
    private void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // 구매 상태가 PURCHASED 이면
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // "구매를 승인"해야 하는 상태가 아니라면, 아래의 상점목록 적용 절차 진행
                    if (purchase.isAcknowledged()) {
                        apply_product(purchase);
                    }
                    // "구매를 승인"해야 하는 상태일 경우, 구매 승인 요청을 수행
                    else {
                        // 구매한 아이템을 승인 처리합니다.
                        // 승인이 완료되면 광고 제거 처리 등을 수행합니다.
                        acknowledgePurchase(purchase);
                    }
                } 
                // 구매 상태가 PENDING(보류 중) 이면
                else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Log.d(TAG, "Purchase is pending: " + purchase.getOrderId());
                }
            }
        } 
        // 구매 취소했을시 응답코드 반환
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.e(TAG, "User Canceled Billing(유저가 취소함): " + billingResult.getDebugMessage());
        } 
        else {
            // 구매 쿼리 실패 또는 다른 응답 코드를 처리합니다.
            Log.e(TAG, "Purchase query failed(구매 조회 실패): " + billingResult.getDebugMessage());
        }
    }

    // 아이템이 소비 가능한 유형인지를 확인하는 함수.
    // 한 번 구매하고 소비한 후에는 재구매가 가능한 아이템 목록을 확인하기 위해 Google Play로부터 반환된 아이템 ID 목록을 확인.
    private boolean isConsumable(List<String> purchaseProducts) {
        // 소비 가능한 아이템 ID 목록
        // 예시로 "game_coin_100", "game_coin_500" ... 등의 아이템이 소비 가능한 아이템으로 간주
        List<String> consumableProducts = Arrays.asList("game_coin_100", "game_coin_500", "extra_life");  // 소비 가능한 아이템의 상품 ID

        // 구매한 상품 중 하나라도 소비 가능 목록에 있으면 true 를 반환한다.
        for (String productId : purchaseProducts) {
            if (consumableProducts.contains(productId)) {
                return true;
            }
        }
        return false;
    }

    /* m_billingClient.startConnection() 메소드를 사용하여 연결을 얻는다.
       m_billingClient 객체는 "Google Play 서비스"와 연결하여 API를 사용할 수 있는 기능을 제공합니다.

       1. BillingClient 객체를 builder를 사용하여 생성합니다.
       => BillingClient.newBuilder(context)를 사용하여 객체를 생성합니다.

       2. 생성된 BillingClient 객체의 startConnection(listener)를 호출하여 Google Play 서비스와 연결을 시작합니다.
       =>  연결이 설정되면 BillingClient의 메소드를 사용할 수 있게 됩니다.

       3. 연결 결과는 onBillingSetupFinished()로 전달되며, getResponseCode()로 연결 상태를 확인한다.
      */

    private void startConnection() {                                     // 빌링클라이언트 설정 메소드
        m_billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingServiceDisconnected() {                  // 빌링클라이언트의 연결이 끊겼을 때 호출
                Log.d(TAG, "Billing Service Disconnected. Trying to reconnect...");
                BillingManager.this.NotifyActivityBillingInitFinished(3);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {             // 빌링 클라이언트 설정이 완료되면 호출
                int responseCode = billingResult.getResponseCode();               // 지불 상태의 설정은 성공적으로 마쳤는지 체크하고
                if (responseCode == BillingClient.BillingResponseCode.OK) {       // 이 상태가 OK일 경우로 조건을 추가해준다.
                    Log.d(TAG, "BillingClient connection success(빌링 연결 성공)");         // 디버그 텍스트로 이 메소드가 호출되었을 때를 쉽게 알아보기 위해
                    // 기존 구입 목록에 대한 쿼리를 비동기적으로 수행
                    // 이 작업을 통해 연결 설정이 완료되고 기존 구입 목록을 가져오는 작업이 시작되면, 콜백 onQueryPurchasesResponse()가 호출
                    BillingManager.this.queryPurchases();
                }
                else if (responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    Log.d(TAG, "Billing Feature NOT supported(빌링이 지원되지 않음)");
                    BillingManager.this.NotifyActivityBillingInitFinished(1);
                }
            }
        });
    }


    /*  PurchasesUpdatedListener 인터페이스의 메서드인 onPurchasesUpdated를 재정의(override).
        이 메서드는 사용자가 구글 플레이 스토어에서 새로운 구매를 완료했을 때 호출된다.
        이 메서드가 호출되면 구매 결과를 처리할 수 있습니다.

        1. 구매 완료 후 Google Play는 성공 또는 실패 여부를 리스너에 알리고, onPurchasesUpdated 메서드가 호출
        2. 이 때 billingResult 매개변수로 부터 구매 결과 정보가 전달되며, purchases 매개변수로부터 구매된 아이템 목록이 전달
        3. billingResult 매개변수로 부터 응답 코드(getResponseCode())를 얻어 응답코드가 결제성공(OK) & purchases 구매 아이템 목록변수가 null이 아니라면 아래 작업을 수행.

        4.  for 루프를 돌면서 모든 구매된 아이템을 확인하고 아이템의 "구매 상태"가 아래 두 가지 중 하나이면 각각 동작을 수행한다.
            1)  "구매 완료 상태"일 경우 -> 승인 처리 후 구매 상품 적용
            2)  "구매 보류 상태"일 경우 -> 상태에 대한 메세지를 로그로 남긴다.
     */

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {  // 아이템 구매시 호출
        handlePurchases(billingResult, purchases);
    }


    public void launchPurchaseFlow(String productId){
        if (!m_billingClient.isReady()) {
            return;
        }

        // productId와 일치하는 QueryProductDetailsParams.Product 객체로 조회 매개변수를 생성
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(List.of(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build()))
                        .build();

        m_billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            // GPlay에게 제품 정보를 받은 후 결과를 처리할 콜백 메서드
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // 쿼리 성공이고 productDetailsList가 유효한 경우에만 처리
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList == null || productDetailsList.isEmpty()) {
                    int list_size = ( productDetailsList == null ? 0 : productDetailsList.size() );
                    Log.d(TAG, "Failed to fetch product details: "
                            + billingResult.getDebugMessage()
                            + ", num_product = " + list_size);
                    return;
                }

                for(ProductDetails one_product : productDetailsList){
                    String one_product_id = one_product.getProductId();
                    if(productId.equals(one_product_id)){
                        // GPlay에게 전달할 아이템 결제에 필요한 데이터를 billingFlowParams에 저장
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(List.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(one_product).build()))
                                .setIsOfferPersonalized(true)
                                .build();

                        // 상품 상세 정보를 사용하여 결제 흐름을 시작합니다.
                        m_billingClient.launchBillingFlow(m_activity, billingFlowParams);
                        return;
                    }
                }

                Log.d(TAG, "Product not found in the list.");  // 해당 아이템이 존재하지 않는 경우 처리
            }
        });
    }


    /*
       인앱 결제에서 구매한 상품 상태 정보를 가져오는 메소드 구현
       1. queryPurchasesAsync 메서드를 사용하여 구매 상태를 조회한다. (비동기적으로 구매 상태를 가져오는 메서드)
          이를 통해 모든 구매 항목을 가져와 onQueryPurchasesResponse로 처리 결과를 받을 수 있다.

       2. QueryPurchasesParams.newBuilder()를 사용하여 구매 상태를 조회하기 위한 파라미터를 설정한다.
          BillingClient.ProductType.INAPP(=inapp)은 일회성 구매(인앱 결제) 항목을 의미한다.
       */

    public void queryPurchases() {

        boolean success_billing_clipent = m_billingClient.isReady();                // 클라이언트가 상태가 정상인지를 체크
        if (!success_billing_clipent) {                        // 이 정상상태가 false인 경우,
            Log.d(TAG, "BillingClient is not ready !!(아직 준비되지 않았습니다)");          // 디버깅 텍스트로 준비되지 않았음을 알리고
            NotifyActivityBillingInitFinished(4);
            return;                                                  // 종료
        }

        m_billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),  // "inapp"은 일회성 판매 제품을 의미한다.
                new PurchasesResponseListener() {
                    /*
                      onQueryPurchasesResponse 메서드는 구매 상태 조회 후 결과를 처리하기 위한 콜백 메서드입니다.
                      List<Purchase> 형태로 구매 현황을 받아와서 처리한 뒤, 초기화 완료를 알린다.
                    */

                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        BillingManager.this.handlePurchases(billingResult, purchases);
                        BillingManager.this.NotifyActivityBillingInitFinished(5);
                    }
                });
    }


    /*
        화면 재시작 시 호출
        이 메서드는 BillingClient가 준비된 상태가 아니면 startConnection() 메소드를 호출하여 다시 연결한다.
 */

    public void startConnection_onResume() {
        boolean success_billing_clipent = m_billingClient.isReady();
        if (!success_billing_clipent) {
            // 연결을 시작하려면 아래와 같이 호출합니다.
            startConnection();
            return;
        }
    }
}

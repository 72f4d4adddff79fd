/*
 * Shows whether the unlock product is owned and lets the user buy it through the Checkout billing
 * library. onCreate starts the activity's checkout, registers the purchase flow, then loads the
 * inventory, whose result picks the unavailable, unlocked or buyable state. Both a new purchase
 * and one found already owned go through unlock, which stores the flag in shared preferences. The
 * store's result arrives through onActivityResult, so the checkout is forwarded there and stopped
 * in onDestroy.
 */
package ht.com.aov_analog.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;

import ht.com.aov_analog.R;

/**
 * Buys the in-app product that unlocks the locked overlays and stickers, through the store's
 * billing service. Only a purchase the store reports (now or earlier) sets {@link Constant#keyUnlock}.
 * Without a billing service the products are unsupported and everything stays locked.
 */
public class PurchaseActivity extends AppCompatActivity {
    /**
     * Store id of the unlock product.
     */
    public static final String SKU_UNLOCK = "unlock_all";

    private ActivityCheckout checkout;
    private TextView statusView;
    private Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        statusView = (TextView) findViewById(R.id.purchase_status);
        buyButton = (Button) findViewById(R.id.button_buy);
        // Stays disabled until the inventory shows the product type is supported and not yet
        // owned, so no purchase can start before that state is known.
        buyButton.setEnabled(false);

        checkout = Checkout.forActivity(this, Application.get().getBilling());
        checkout.start();
        // Registered before any request, because the buy button hands checkout.getPurchaseFlow()
        // to the purchase call; success and error are reported here.
        checkout.createPurchaseFlow(new EmptyRequestListener<Purchase>() {
            @Override
            public void onSuccess(Purchase purchase) {
                unlock();
            }

            @Override
            public void onError(int response, Exception e) {
                statusView.setText(R.string.purchase_not_done);
            }
        });
        checkout.loadInventory(Inventory.Request.create().loadAllPurchases().loadSkus(ProductTypes.IN_APP, SKU_UNLOCK),
                new Inventory.Callback() {
                    @Override
                    public void onLoaded(Inventory.Products products) {
                        Inventory.Product product = products.get(ProductTypes.IN_APP);
                        // An unsupported in-app product type leaves everything locked; a purchase
                        // found among the loaded purchases unlocks at once, with no new buy.
                        if (!product.supported) {
                            statusView.setText(R.string.purchase_unavailable);
                        } else if (product.isPurchased(SKU_UNLOCK)) {
                            unlock();
                        } else {
                            statusView.setText(R.string.purchase_locked);
                            buyButton.setEnabled(true);
                        }
                    }
                });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // whenReady runs the request only once the billing service is connected.
                checkout.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(BillingRequests requests) {
                        requests.purchase(ProductTypes.IN_APP, SKU_UNLOCK, null, checkout.getPurchaseFlow());
                    }
                });
            }
        });
    }

    /**
     * Writes the flag with apply, which saves asynchronously, and disables the button so the
     * product cannot be bought again from this screen.
     */
    private void unlock() {
        getSharedPreferences("imgLyPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean(Constant.keyUnlock, true).apply();
        statusView.setText(R.string.purchase_unlocked);
        buyButton.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase flow learns the store's result only through this forwarding.
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with checkout.start() in onCreate.
        checkout.stop();
        super.onDestroy();
    }
}

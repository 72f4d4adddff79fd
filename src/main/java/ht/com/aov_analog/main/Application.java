package ht.com.aov_analog.main;

import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;

import org.solovyev.android.checkout.Billing;

/**
 * Application subclass whose constructor publishes the instance, so get() returns null only until
 * the framework has constructed it.
 */
public class Application extends MultiDexApplication {
    private static Application sInstance;

    /**
     * Created once per process, with the key taken from Constant.publicKey.
     */
    private final Billing mBilling = new Billing(this, new Billing.DefaultConfiguration() {
        @Override
        public String getPublicKey() {
            return Constant.publicKey;
        }
    });

    /**
     * Called when the application is starting, before any activity, service, or receiver objects (excluding content providers) have been created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_ads_id));
        PESDK.init(this);
    }

    public Application() {
        super();
        // Set here rather than in onCreate, so get() already works while field initializers and
        // onCreate run.
        sInstance = this;
    }

    public static Application get() {
        return sInstance;
    }

    public Billing getBilling() {
        return mBilling;
    }
}

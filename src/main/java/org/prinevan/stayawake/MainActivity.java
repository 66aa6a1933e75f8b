/*
 * Drives the main settings screen. onCreate builds an interstitial ad, loading it only when Prefs
 * says pro is not unlocked, then binds each preference row to a listener object constructed with
 * this activity. It also starts ServiceB when the always-on notification preference is set and
 * neither ServiceA nor ServiceB is running. Each toggle method flips one Prefs flag and mirrors it
 * onto its checkbox, and onResume re-reads every flag so the boxes match stored state. Billing
 * goes through the single IabHelper created in setupIab: purchasePro and checkPurchases use it,
 * and onActivityResult offers results to it first.
 */
package org.prinevan.stayawake;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubInterstitial;
import com.parse.ParseAnalytics;

import org.billing.util.IabHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends android.support.v7.a.q {

private FloatingActionButton mailUsButton;
private FloatingActionButton rateUsButton;

/**
 * Created on every launch so that onDestroy can always destroy it, but load() is only called for
 * users without pro.
 */
MoPubInterstitial interstitialAd;

private CheckBox notifAlwaysEnableCheckbox;
private CheckBox autoToggleCheckbox;
private CheckBox startOnBootCheckbox;
private CheckBox plugCheckbox;
private FrameLayout notifAlwaysEnableFrame;
private FrameLayout autoToggleFrame;
private FrameLayout startOnBootFrame;
private FrameLayout plugFrame;


CheckBox serviceToggle;
private SwitchReceiver switchReceiver;
private View unlockProButton;

boolean interstitialShown;
private IabHelper iabHelper;


@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    interstitialAd = new MoPubInterstitial(this, getString(R.string.mopub_interstitial_id));
    interstitialAd.setInterstitialAdListener(new InterstitialAdListener(this));

    // The pro check comes before load, so no ad is fetched for users who have already unlocked
    // pro.
    if (!Prefs.isProUnlocked(getApplicationContext())) {
        interstitialAd.load();
    }


    // Analytics and billing setup are each wrapped so that a thrown exception is only printed, and
    // onCreate still goes on to bind views and start the service.
    try{
        ParseAnalytics.trackAppOpenedInBackground(getIntent());
    }catch (Exception e){e.printStackTrace();}
    // The receiver must exist before onStart registers it, and onCreate always runs before
    // onStart.
    switchReceiver = new SwitchReceiver(this);
    bindViews();

    try{
        setupIab();
    }catch (Exception e){e.printStackTrace();}

    // ServiceB starts only if neither service is running, so an active ServiceA or an existing
    // ServiceB is never joined by a second one.
    if (Prefs.isNotifAlwaysEnabled(this)) {
        if (!(App.isServiceRunning(ServiceA.class, this)) && !(App.isServiceRunning(ServiceB.class,this))) {
            startService(new Intent(this, ServiceB.class));
        }
    }
}


@Override
protected void onResume() {
    super.onResume();

    // Values are refreshed from Prefs on every resume, so changes made while the activity was
    // stopped show up; the pro UI state is reapplied the same way.
    notifAlwaysEnableCheckbox.setChecked(Prefs.isNotifAlwaysEnabled(this));
    startOnBootCheckbox.setChecked(Prefs.isStartOnBoot(this));
    plugCheckbox.setChecked(Prefs.isStartOnPlug(this));
    autoToggleCheckbox.setChecked(Prefs.isAutoToggleFromNotif(this));

    if (Prefs.isProUnlocked(this)) {
        enableProUi();
    } else {
        disableProUi();
    }
}



@Override
protected void onDestroy() {
    interstitialAd.destroy();
    super.onDestroy();

    // iabHelper stays null if the IabHelper constructor threw in setupIab; the null check and the
    // try keep a dispose failure from escaping onDestroy.
    try {
        if (iabHelper != null) iabHelper.dispose();
        iabHelper = null;
    }catch (Exception e){e.printStackTrace();}
}


@Override
protected void onStart() {
    super.onStart();

    // The receiver is active only between onStart and onStop, and only for the co.action.SWITCH
    // action set in registerSwitchReceiver.
    registerSwitchReceiver();
}

@Override
protected void onStop() {
    // Unregistering before super.onStop pairs with the registration in onStart, so the receiver is
    // never left registered while the activity is stopped.
    unregisterSwitchReceiver();

    super.onStop();
}

private void unregisterSwitchReceiver() {
    android.support.v4.a.n.a(this).a(switchReceiver);
}


private void registerSwitchReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("co.action.SWITCH");
    android.support.v4.a.n.a(this).a(switchReceiver, intentFilter);
}

/**
 * Clicks land on each surrounding FrameLayout rather than on its CheckBox; the boxes' checked
 * values are set from code by the toggle methods and onResume.
 */
private void bindViews() {
    unlockProButton = findViewById(R.id.unlock_pro_button_id);
    unlockProButton.setOnClickListener(new UnlockClickListener(this));

    serviceToggle = (CheckBox) findViewById(R.id.toggleCheckbox);
    serviceToggle.setOnCheckedChangeListener(new NotifToggleCheckedListener(this));
    // setChecked runs after the listener is attached, so NotifToggleCheckedListener is also called
    // for this initial value whenever it differs from the box's current state.
    serviceToggle.setChecked(App.isServiceRunning(ServiceA.class, this));

    notifAlwaysEnableFrame = (FrameLayout) findViewById(R.id.frameNotfAlwaysEnable);
    notifAlwaysEnableCheckbox = (CheckBox) findViewById(R.id.chbxNotfAlwaysEnable);
    notifAlwaysEnableFrame.setOnClickListener(new NotifAlwaysClickListener(this));

    startOnBootFrame = (FrameLayout) findViewById(R.id.frameStartAtBoot);
    startOnBootCheckbox = (CheckBox) findViewById(R.id.chbxNotifStartOnBoot);
    startOnBootFrame.setOnClickListener(new StartOnBootClickListener(this));

    plugFrame = (FrameLayout) findViewById(R.id.framePlug);
    plugCheckbox = (CheckBox) findViewById(R.id.chbxNotifPlug);
    plugFrame.setOnClickListener(new PlugClickListener(this));

    autoToggleFrame = (FrameLayout) findViewById(R.id.frameAutoToggleFromNotif);
    autoToggleCheckbox = (CheckBox) findViewById(R.id.chbxAutoToggleFromNotif);
    autoToggleFrame.setOnClickListener(new AutoToggleClickListener(this));

    mailUsButton = (FloatingActionButton) findViewById(R.id.btnMailUs);
    mailUsButton.setOnClickListener(new MailUsClickListener(this));

    rateUsButton = (FloatingActionButton) findViewById(R.id.btnRateUs);
    rateUsButton.setOnClickListener(new RateUsClickListener(this));

}


final void showUnlockSnackbar() {
    Snackbar snackbar = Snackbar
            .a(findViewById(R.id.rootLayout), R.string.to_enable_pro_feature, 0);
    snackbar.a(R.string.unlock_now, new SnackbarActionListener(this));
    snackbar.a(getResources().getColor(R.color.colorAccent));
    snackbar.b();
}


final void showThanksSnackbar() {
    Snackbar snackbar = Snackbar
            .a(findViewById(R.id.rootLayout), getString(R.string.pro_feature_unlocked) + "\n" + getString(R.string.thanks_for_purchase), 0);

    // The message view is found by the snackbar_text id inside the snackbar's view, so the
    // two-line thanks text can be coloured with colorAccent.
    TextView textView = (TextView) snackbar.a().findViewById(R.id.snackbar_text);

    textView.setTextColor(getResources().getColor(R.color.colorAccent));

    snackbar.b();
}


/**
 * enableProUi and disableProUi mirror each other: the unlock button's visibility and the pro
 * views' enabled state flip, and the click target moves between the auto-toggle frame and
 * proLayout.
 */
final void enableProUi() {
    findViewById(R.id.unlock_pro_button_id).setVisibility(View.GONE);

    findViewById(R.id.no_ads_textview).setEnabled(true);
    findViewById(R.id.frameAutoToggleFromNotif).setEnabled(true);
    findViewById(R.id.tvProToggleSubTitle).setEnabled(true);
    findViewById(R.id.tvProToggleTitle).setEnabled(true);
    findViewById(R.id.chbxAutoToggleFromNotif).setEnabled(true);


    LinearLayout proLayout = (LinearLayout) findViewById(R.id.proLayout);
    findViewById(R.id.frameAutoToggleFromNotif).setClickable(true);
    // Once pro is unlocked, proLayout stops taking clicks, so taps reach the auto-toggle frame's
    // own listener.
    proLayout.setClickable(false);
    proLayout.setOnClickListener(null);
}

final void disableProUi() {
    findViewById(R.id.unlock_pro_button_id).setVisibility(View.VISIBLE);

    findViewById(R.id.no_ads_textview).setEnabled(false);
    findViewById(R.id.frameAutoToggleFromNotif).setEnabled(false);
    findViewById(R.id.tvProToggleSubTitle).setEnabled(false);
    findViewById(R.id.tvProToggleTitle).setEnabled(false);
    findViewById(R.id.chbxAutoToggleFromNotif).setEnabled(false);

    LinearLayout proLayout = (LinearLayout) findViewById(R.id.proLayout);
    findViewById(R.id.frameAutoToggleFromNotif).setClickable(false);
    proLayout.setClickable(true);
    // While pro is locked, proLayout handles taps through ProClickListener and the auto-toggle
    // frame is unclickable, so AutoToggleClickListener never fires.
    proLayout.setOnClickListener(new ProClickListener(this));
}


final void toggleAutoToggleFromNotif() {
    // Every toggle method follows one pattern: read the stored flag, store its negation, then show
    // that same value on the box. For example, a stored false becomes true in Prefs and a checked
    // box.
    boolean isAutoToggleEnabled = !Prefs.isAutoToggleFromNotif(this);
    Prefs.setAutoToggleFromNotif(this, isAutoToggleEnabled);
    autoToggleCheckbox.setChecked(isAutoToggleEnabled);
}


final void toggleNotifAlwaysEnable() {
    boolean notifAlwaysEnabled = !Prefs.isNotifAlwaysEnabled(this);
    Prefs.setNotifAlwaysEnabled(this, notifAlwaysEnabled);
    notifAlwaysEnableCheckbox.setChecked(notifAlwaysEnabled);

    // Turning the flag on starts ServiceB only when neither service runs. Turning it off stops
    // ServiceB only when ServiceA is not running, and otherwise leaves ServiceB alone.
    if (Prefs.isNotifAlwaysEnabled(this)) {
        if (!(App.isServiceRunning(ServiceA.class, this)) && !(App.isServiceRunning(ServiceB.class,this))) {
            startService(new Intent(this, ServiceB.class));
        }
    } else {
        if (!(App.isServiceRunning(ServiceA.class, this))) {
            stopService(new Intent(this, ServiceB.class));
        }
    }

}


final void toggleStartOnBoot() {
    boolean startOnBoot = !Prefs.isStartOnBoot(this);
    Prefs.setStartOnBoot(this, startOnBoot);
    startOnBootCheckbox.setChecked(startOnBoot);
}


final void togglePlugStart() {
    boolean startOnPlug = !Prefs.isStartOnPlug(this);
    Prefs.setStartOnPlug(this, startOnPlug);
    plugCheckbox.setChecked(startOnPlug);
}

/**
 * The helper is built and setup is started here once per onCreate, with IabSetupListener receiving
 * the asynchronous setup result. purchasePro, checkPurchases and onActivityResult dereference
 * iabHelper directly, so it must be non-null by then.
 */
private void setupIab() {
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    iabHelper = new IabHelper(this, base64EncodedPublicKey);
    iabHelper.startSetup(new IabSetupListener(this));
}

final void purchasePro() {
    // The developer payload is the current time in milliseconds as a string; for example, 12345 ms
    // becomes "12345".
    String payload = System.currentTimeMillis()+"";
    // Buys the "pro" SKU with request code 10001. The result returns through onActivityResult,
    // which passes it to iabHelper, and that helper reports to PurchaseFinishedListener.
    iabHelper.launchPurchaseFlow(MainActivity.this, "pro", 10001,
            new PurchaseFinishedListener(this), payload);
}

final void checkPurchases() {
    List<String> additionalSkuList = new ArrayList<>();
    additionalSkuList.add("pro");
    // Asks for inventory including SKU details for "pro"; InventoryListener receives the result
    // asynchronously.
    iabHelper.queryInventoryAsync(true, additionalSkuList, new InventoryListener(this));
}

/**
 * Needs API 23 for Settings.canDrawOverlays. It returns true at once when overlay drawing is
 * allowed; otherwise it shows a dialog whose enable and quit choices go to OverlayGrantListener
 * and OverlayDenyListener, and returns false without waiting for the choice.
 */
@TargetApi(23)
public boolean checkOverlayPermission(){//returns true if the overlay permission is already granted

    boolean res = false;
    if (!Settings.canDrawOverlays(this)) {
            /* If the draw over permission is not available, ask the user
             to grant the permission. */
        android.support.v7.a.p builder = new android.support.v7.a.p(this);
        builder.a(getString(R.string.permission_request)).b(getString(R.string.permission_explanation))
                .a(false).a(getString(R.string.enable), new OverlayGrantListener(this))
                .b(getString(R.string.quit), new OverlayDenyListener(this));

        builder.b().show();

    } else
        res = true;

    return res;
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d("KeepScreenOn", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

    // Pass on the activity result to the helper for handling
    if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {

        // Only results that the billing helper does not claim reach the default activity handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
    else {
        Log.d("KeepScreenOn", "onActivityResult handled by IABUtil.");
    }
}

}

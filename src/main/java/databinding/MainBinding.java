/*
 * Holds direct references to the main layout's views, so MainActivity and its tests reach them as
 * fields instead of looking each one up. Every field is final and set once by the constructor, in
 * the same order as its parameters; only the root stays private, exposed through getRoot. As the
 * tests use them, most settings come in pairs: a FrameLayout row that takes the click and a
 * SwitchMaterial or CheckBox that shows the saved state.
 */
package databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

/** The views of activity_main that MainActivity uses, named after their ids. */
public final class MainBinding {
    /**
     * The top of the view tree that all the other fields belong to, returned by getRoot.
     */
    private final RelativeLayout rootView;
    /**
     * The container for the banner ad; a non-pro launch is expected to log a banner show.
     */
    public final FrameLayout bannerViewContainer;
    public final Button btnHelp;
    public final Button btnMailUs;
    public final Button btnPrivacyPolicy;
    public final Button btnRateUs;
    /**
     * Foreground-app switch; disabled for a non-pro user and enabled once a pro purchase is found.
     */
    public final SwitchMaterial chbxActivateWhenForeground;
    /**
     * Toggle-from-notification switch, also locked for non-pro users; a click on
     * frameAutoToggleFromNotif checks it once permissions are granted.
     */
    public final SwitchMaterial chbxAutoToggleFromNotif;
    /**
     * Persistent-notification switch: a click on frameNotfAlwaysEnable checks it and starts
     * ServiceB, and a second click unchecks it, stops ServiceB and also clears foreground mode.
     */
    public final SwitchMaterial chbxNotfAlwaysEnable;
    public final SwitchMaterial chbxNotifPlug;
    /**
     * Start-at-boot switch, enabled even without pro; it stays unchecked and start_at_boot stays
     * unsaved until permissions are granted.
     */
    public final SwitchMaterial chbxNotifStartOnBoot;
    public final FrameLayout frameActivateWhenForeground;
    public final FrameLayout frameAutoToggleFromNotif;
    public final FrameLayout frameNotfAlwaysEnable;
    /**
     * A click here checks chbxNotifPlug and saves autostart_on_plug, behind the same permission
     * check.
     */
    public final FrameLayout framePlug;
    public final FrameLayout frameQuickSetting;
    public final FrameLayout frameStartAtBoot;
    /**
     * A click opens the timer dialog tagged timerdf; switchNotifTimer shows whether a timer is
     * stored and opens the same dialog when switched on.
     */
    public final FrameLayout frameTimer;
    public final FrameLayout frameWidget;
    /**
     * A click opens the hidden-feature dialog; enabled only for pro users.
     */
    public final TextView noAdsTextview;
    /**
     * Scrolled down when the activity is launched with the hint_pro extra.
     */
    public final ScrollView scrollView;
    public final TextView stickyAction;
    public final ImageView stickyClose;
    /**
     * The battery-optimization banner: stickyAction opens the battery optimization settings, and
     * stickyClose hides the banner for later resumes too.
     */
    public final RelativeLayout stickyLayout;
    public final SwitchMaterial switchNotifTimer;
    public final TextView textviewQuickaction;
    public final TextView textviewQuickactionSubTitle;
    public final TextView textviewWidget;
    public final TextView textviewWidgetSubTitle;
    /**
     * The main on or off toggle; SwitchReceiver sets it from the service's broadcasts, and without
     * permissions a click leaves it unchecked and opens the permission dialog.
     */
    public final CheckBox toggleCheckbox;
    public final CheckBox tvActivateWhenForegroundAndAlsoDeactivate;
    public final TextView tvActivateWhenForegroundSubTitle;
    public final TextView tvActivateWhenForegroundTitle;
    public final TextView tvProToggleSubTitle;
    public final TextView tvProToggleTitle;
    /**
     * Shows UNLOCK PRO until pro is found, then GONE; a click launches the billing flow.
     */
    public final TextView unlockProButtonId;

    /**
     * Takes every view already found and does no lookup or null check itself, so the caller
     * decides where each view comes from.
     */
    public MainBinding(RelativeLayout rootView,
            FrameLayout bannerViewContainer,
            Button btnHelp,
            Button btnMailUs,
            Button btnPrivacyPolicy,
            Button btnRateUs,
            SwitchMaterial chbxActivateWhenForeground,
            SwitchMaterial chbxAutoToggleFromNotif,
            SwitchMaterial chbxNotfAlwaysEnable,
            SwitchMaterial chbxNotifPlug,
            SwitchMaterial chbxNotifStartOnBoot,
            FrameLayout frameActivateWhenForeground,
            FrameLayout frameAutoToggleFromNotif,
            FrameLayout frameNotfAlwaysEnable,
            FrameLayout framePlug,
            FrameLayout frameQuickSetting,
            FrameLayout frameStartAtBoot,
            FrameLayout frameTimer,
            FrameLayout frameWidget,
            TextView noAdsTextview,
            ScrollView scrollView,
            TextView stickyAction,
            ImageView stickyClose,
            RelativeLayout stickyLayout,
            SwitchMaterial switchNotifTimer,
            TextView textviewQuickaction,
            TextView textviewQuickactionSubTitle,
            TextView textviewWidget,
            TextView textviewWidgetSubTitle,
            CheckBox toggleCheckbox,
            CheckBox tvActivateWhenForegroundAndAlsoDeactivate,
            TextView tvActivateWhenForegroundSubTitle,
            TextView tvActivateWhenForegroundTitle,
            TextView tvProToggleSubTitle,
            TextView tvProToggleTitle,
            TextView unlockProButtonId) {
        this.rootView = rootView;
        this.bannerViewContainer = bannerViewContainer;
        this.btnHelp = btnHelp;
        this.btnMailUs = btnMailUs;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.btnRateUs = btnRateUs;
        this.chbxActivateWhenForeground = chbxActivateWhenForeground;
        this.chbxAutoToggleFromNotif = chbxAutoToggleFromNotif;
        this.chbxNotfAlwaysEnable = chbxNotfAlwaysEnable;
        this.chbxNotifPlug = chbxNotifPlug;
        this.chbxNotifStartOnBoot = chbxNotifStartOnBoot;
        this.frameActivateWhenForeground = frameActivateWhenForeground;
        this.frameAutoToggleFromNotif = frameAutoToggleFromNotif;
        this.frameNotfAlwaysEnable = frameNotfAlwaysEnable;
        this.framePlug = framePlug;
        this.frameQuickSetting = frameQuickSetting;
        this.frameStartAtBoot = frameStartAtBoot;
        this.frameTimer = frameTimer;
        this.frameWidget = frameWidget;
        this.noAdsTextview = noAdsTextview;
        this.scrollView = scrollView;
        this.stickyAction = stickyAction;
        this.stickyClose = stickyClose;
        this.stickyLayout = stickyLayout;
        this.switchNotifTimer = switchNotifTimer;
        this.textviewQuickaction = textviewQuickaction;
        this.textviewQuickactionSubTitle = textviewQuickactionSubTitle;
        this.textviewWidget = textviewWidget;
        this.textviewWidgetSubTitle = textviewWidgetSubTitle;
        this.toggleCheckbox = toggleCheckbox;
        this.tvActivateWhenForegroundAndAlsoDeactivate = tvActivateWhenForegroundAndAlsoDeactivate;
        this.tvActivateWhenForegroundSubTitle = tvActivateWhenForegroundSubTitle;
        this.tvActivateWhenForegroundTitle = tvActivateWhenForegroundTitle;
        this.tvProToggleSubTitle = tvProToggleSubTitle;
        this.tvProToggleTitle = tvProToggleTitle;
        this.unlockProButtonId = unlockProButtonId;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}

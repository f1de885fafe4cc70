/*
 * Hosts the browser screen: a search bar, a grid of video sites, bottom navigation, a banner and
 * an interstitial, with a BrowserManager fragment kept under the tag "BM". Overlay fragments from
 * the navigation bar, and a settings fragment, are added on top of the current browser window.
 * Back and the navigation listener close them and restore that window. clickCount is shared by
 * back and the clicks. It is read from preferences at create, raised after each counted action and
 * saved again, and an interstitial is attempted when it is odd before the raise.
 */
package com.bririnia.videodownload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.ui.FeedbackCancelClickListener;
import app.video.ui.OverlayFragment;
import app.video.ui.RateNowClickListener;
import app.video.ui.SearchTextWatcher;
import app.video.ui.SettingsFragment;
import app.video.ui.VideoSiteAdapter;
import app.video.ui.browser.AdBlocker;
import app.video.ui.browser.AdFilterUpdateThread;
import app.video.ui.browser.BrowserManager;
import app.video.ui.browser.BrowserWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import c.c.b.a.a.c_2;
import c.c.b.a.a.e;
import c.c.b.a.a.f;
import c.c.b.a.a.l;
import c.c.b.a.a.m;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * clickCount is stored under "iii" in "reqflow". adFlag is read from "iiii" in "adsflow", and
     * a value of 1 stops the feedback dialog.
     */
    public int clickCount=0,adFlag=0;
    /**
     * Static and set again on each onCreate, so other classes can read it without a context.
     */
    public static String packageName;
    public BrowserManager browserFragment;
    public FragmentManager fragmentManager;

    public EditText searchBar;
    public ImageView searchButton,searchCancelButton;
    public Uri intentData;

    public BottomNavigationView bottomNav;
    public l interstitialAd;
    /**
     * Never assigned in this class. onRequestPermissionsResult forwards to it, so it has to be set
     * before any permission result comes back.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionHelper;
    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // All three overlays are removed first, so at most the newly chosen one is
                    // shown.
                    removeDownloadsFragment();
                    removeHistoryFragment();
                    removeWhatsappFragment();
                    // Home only brings back the current browser window and adds nothing.
                    if (item.getItemId() == R.id.navigation_home) {
                        browserFragment.restoreCurrentWindow();
                        return true;
                    }
                    browserFragment.hideCurrentWindow();
                    browserFragment.pauseCurrentWindow();
                    // The tag follows the item. Any item that is neither downloads nor history
                    // gets the third tag, and onBackPressed looks for exactly these three tags.
                    String tag = item.getItemId() == R.id.navigation_downloads ? "Downloads"
                            : item.getItemId() == R.id.navigation_history ? "History" : "Whatsapp";
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.main_content, new OverlayFragment(), tag);
                    transaction.commit();
                    // Returning true lets the bar mark the item as selected.
                    return true;
                }
            };

    @Override
    public void onBackPressed() {
        // Four cases are checked in this order: an open overlay, open settings, a set backHandler,
        // or none of these. Only the first two are counted. Example: clickCount 3 is odd, so an
        // interstitial is attempted, then the count becomes 4 and is saved. The next counted back,
        // at 4, shows nothing.
        if (fragmentManager.findFragmentByTag("Downloads") != null
                || fragmentManager.findFragmentByTag("History") != null
                || fragmentManager.findFragmentByTag("Whatsapp") != null) {
            VDApp.instance.backHandler.handleBack();
            browserFragment.restoreCurrentWindow();
            // Selecting home also runs navigationListener, which removes the overlays and restores
            // the window.
            bottomNav.setSelectedItemId(R.id.navigation_home);
            if(clickCount%2!=0){
                showInterstitialAd();
            }

        } else if (fragmentManager.findFragmentByTag("Settings") != null) {
            VDApp.instance.backHandler.handleBack();
            browserFragment.restoreCurrentWindow();
            // Opening settings hid the bar, so back shows it again.
            bottomNav.setVisibility(View.VISIBLE);
            if(clickCount%2!=0){
                showInterstitialAd();
            }

        } else if (VDApp.instance.backHandler != null) {
            // Returns early, so this path neither raises nor saves clickCount.
            VDApp.instance.backHandler.handleBack();
            return;
        } else {
            // Reached only when no overlay is open and no backHandler is set, for example after
            // the home button has cleared it.
            Intent intent = new Intent(MainActivity.this,StartActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            return;
        }
        clickCount++;
        SharedPreferences pref= getSharedPreferences("reqflow", MODE_PRIVATE);
        SharedPreferences.Editor savePref = pref.edit();
        savePref.putInt("iii",clickCount);
        // commit() writes synchronously, so the new count is stored before back finishes.
        savePref.commit();

    }
    /**
     * Launch counter stored under "c_ii" in "scratchflow", raised once per onCreate.
     */
    public int feedbackCount=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // onStart opens this URL on the first start only.
        intentData = getIntent().getData();
        SharedPreferences pref1= getSharedPreferences("reqflow", MODE_PRIVATE);
        clickCount =pref1.getInt("iii",0);
        packageName = getApplicationContext().getPackageName();
        SharedPreferences pref= getSharedPreferences("scratchflow", MODE_PRIVATE);
        feedbackCount =pref.getInt("c_ii",0);
        SharedPreferences adsPref = getSharedPreferences("adsflow", MODE_PRIVATE);
        adFlag = adsPref.getInt("iiii",0);

          // Uses the count read before it is raised. Example: a stored 4 shows the dialog and
          // saves 5. The next launch reads 5 and shows nothing, then 6 shows it again. Counts 0
          // and 2 never show it, and neither does any count while adFlag is 1.
          if(feedbackCount%2==0&&feedbackCount>=3&&adFlag!=1){
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Need Feedback");
            // Not cancelable, so the dialog closes only through one of its two buttons.
            adb.setCancelable(false);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.rating_dialog,null);
            adb.setPositiveButton("Rate Now", new RateNowClickListener(this));
            adb.setNeutralButton("Cancel", new FeedbackCancelClickListener(this));
            adb.setView(dialogView);
            adb.show();

        }
        feedbackCount++;
        SharedPreferences.Editor savePref = pref.edit();
        savePref.putInt("c_ii",feedbackCount);
        savePref.commit();

        // Requested once here. Whenever the listener's b() callback runs, a new request is made,
        // so later odd clicks have another ad to try.
        interstitialAd = new l(this);
        interstitialAd.d(getString(R.string.inter_ad_unit_id));
        interstitialAd.b(new e.a_2().a());
        interstitialAd.c(new c_2() {
            @Override
            public void b() {
                interstitialAd.b(new e.a_2().a());
            }

        });

        // The banner is added into the adView container and loaded before its listener is set.
        // Every listener callback is empty.
        c.c.b.a.a.h adView = new c.c.b.a.a.h(this);
        adView.setAdSize(f.l);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        LinearLayout layout = findViewById(R.id.adView);
        layout.addView(adView);
        e adRequest = new e.a_2().a();
        adView.a(adRequest);

        adView.setAdListener(new c_2() {
            @Override
            public void b() {

            }

            @Override
            public void d(m i) {

            }

            @Override
            public void f() {

            }

            @Override
            public void g() {

            }

            @Override
            public void h() {

            }

            @Override
            public void m() {

            }
        });

        fragmentManager = getSupportFragmentManager();
        // Looking up "BM" first reuses a fragment the manager restored after recreation, rather
        // than adding a second BrowserManager.
        browserFragment = (BrowserManager) getSupportFragmentManager().findFragmentByTag("BM");
        if (browserFragment == null) {
            browserFragment = new BrowserManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Container id 0 adds the fragment with no container view, so it only manages the
            // browser windows.
            transaction.add(0, browserFragment, "BM");
            transaction.commit();
        }

        bottomNav = findViewById(R.id.nav_view);
        // A null tint list leaves the icons in their own colors.
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(navigationListener);
        searchCancelButton = findViewById(R.id.btn_search_cancel);
        searchCancelButton.setOnClickListener(this);
        searchButton = findViewById(R.id.btn_search);
        searchBar = findViewById(R.id.et_search_bar);
        SearchTextWatcher editorWatcher = new SearchTextWatcher(this);
        searchBar.addTextChangedListener(editorWatcher);
        searchBar.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);


        RecyclerView list = findViewById(R.id.rvVideoSitesList);
        // Three columns of video sites, filled by VideoSiteAdapter.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        VideoSiteAdapter adapter = new VideoSiteAdapter(this);
        list.setAdapter(adapter);

   }



    @Override
    public void onClick(View v) {
        // Search and cancel are not counted. Settings and home attempt an interstitial on an odd
        // clickCount and then raise it. Every case ends by saving clickCount.
        switch (v.getId()) {
            case R.id.btn_search:
                String query = searchBar.getText().toString();
                if (Patterns.WEB_URL.matcher(query).matches()) {
                    if (!query.startsWith("http://") && !query.startsWith("https://")) query = "http://" + query;
                } else
                    query = "https://google.com/search?q=" + Uri.encode(query);
                browserFragment.openUrl(query);
                break;
            case R.id.btn_search_cancel:
                searchBar.getText().clear();
                break;
            case R.id.btn_settings:
                // Settings is added only when it is not already present, so repeated taps do not
                // stack copies. The interstitial check and the count still run on every tap.
                if (fragmentManager.findFragmentByTag("Settings") == null) {
                    browserFragment.hideCurrentWindow();
                    browserFragment.pauseCurrentWindow();
                    bottomNav.setVisibility(View.GONE);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.main_content, new SettingsFragment(), "Settings");
                    transaction.commit();
                }
                if(clickCount%2!=0){
                    showInterstitialAd();
                }
                clickCount++;
                break;
            case R.id.btn_home:
                searchBar.getText().clear();
                // Each window fragment is removed in its own transaction. The iterator's remove()
                // shrinks the list during the loop without a ConcurrentModificationException. The
                // window list is refreshed in both branches.
                if (browserFragment.windows.size() > 0) {
                    Iterator<BrowserWindow> iterator = browserFragment.windows.iterator();
                    while (iterator.hasNext()) {
                        BrowserWindow window = iterator.next();
                        FragmentTransaction transaction = browserFragment.getFragmentManager().beginTransaction();
                        transaction.remove(window);
                        transaction.commit();
                        iterator.remove();
                    }
                    browserFragment.refreshWindowList();
                } else
                    browserFragment.refreshWindowList();
                // With no handler left, the next back with no overlay open leaves for
                // StartActivity.
                VDApp.instance.backHandler = null;

                if(clickCount%2!=0){
                    showInterstitialAd();
                }
                clickCount++;
                break;

        }
        SharedPreferences pref= getSharedPreferences("reqflow", MODE_PRIVATE);
        SharedPreferences.Editor savePref = pref.edit();
        savePref.putInt("iii",clickCount);
        savePref.commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = searchBar.getText().toString();
        if (Patterns.WEB_URL.matcher(query).matches()) {
            if (!query.startsWith("http://") && !query.startsWith("https://")) query = "http://" + query;
        } else
            query = "https://google.com/search?q=" + Uri.encode(query);
        browserFragment.openUrl(query);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The intent URL is opened on the first start only, not again on a return from the
        // background.
        if (intentData != null) {
            browserFragment.openUrl(intentData.toString());
            intentData = null;
        }
        // The filter state and its date preference come from the browser fragment and its context,
        // not from this activity.
        AdBlocker adBlocker = browserFragment.adBlocker;
        Context context = browserFragment.getContext();
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Day first and date only, so a second start on the same day matches. The update thread
        // receives this same string.
        String today = new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(new Date());
        Log.d("VDDebug",
                "update: " + today + " " + settings.getString(context.getString(R.string.adFiltersLastUpdated), ""));
        // refresh the ad filters unless they were already updated today
        if (!today.equals(settings.getString(context.getString(R.string.adFiltersLastUpdated), ""))) {
            new AdFilterUpdateThread(adBlocker, context, settings, today).start();
        }
    }

    /**
     * Each remove helper commits its own transaction and does nothing when its tag is absent, so
     * the navigation listener can call all three at any time.
     */
    public final void removeDownloadsFragment() {
        Fragment downloadsFragment = fragmentManager.findFragmentByTag("Downloads");
        if(downloadsFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(downloadsFragment);
            transaction.commit();
        }
    }
    public final void removeHistoryFragment() {
        Fragment historyFragment = fragmentManager.findFragmentByTag("History");
        if(historyFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(historyFragment);
            transaction.commit();
        }
    }
    public final void removeWhatsappFragment() {
        Fragment whatsappFragment = fragmentManager.findFragmentByTag("Whatsapp");
        if(whatsappFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(whatsappFragment);
            transaction.commit();
        }
    }


    /**
     * An instance is kept in VDApp.instance.backHandler. onBackPressed hands back presses to it.
     */
    public interface BackHandler {
        void handleBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result after the base class has handled it.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Calls f() only when a() returns true. Every interstitial attempt in this activity goes
     * through here.
     */
    public final void showInterstitialAd(){
        if (interstitialAd.a()) {
            interstitialAd.f();
        }
    }
}

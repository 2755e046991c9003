/*
 * Plays short bundled sounds from a tabbed pager and lets the user favorite, share, download or
 * set them as ringtone, notification or alarm tone, while showing banner and interstitial ads.
 * onCreate checks the stored app version, which can rebuild favorites and show the info dialog,
 * then wires pager and tabs, creates the audio manager and a first player, and loads both ads. The
 * static helpers are called with a Context and share static state: mediaPlayer, audioManager,
 * interstitialAd, currentSound, ringtoneType and the preference handles. Playback and ad helpers
 * need onCreate to have set that state first. Actions needing permissions store the sound in
 * currentSound, show a dialog that requests permission with code 5, 6 or 45, and
 * onRequestPermissionsResult repeats the action when permission is granted.
 */
package de.teldabex.nadinethebrain;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.IntegrityChecker;
import unnamed.SoundEntry;
import unnamed.SoundPagerAdapter;

/**
 * Favorites live in two preference files read in step, one holding names and one holding raw
 * resource ids, under keys array_1 to array_n, with the count n stored under array_size in both.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Filled by checkAppVersion, then shown in the info dialog and stored under the "version"
     * setting.
     */
    public static String appVersion;

    static String appName;
    /**
     * Shared by playPreview, releaseMediaPlayer and the FAB handler; null means no sound is
     * loaded.
     */
    static MediaPlayer mediaPlayer;
    static AudioManager audioManager;
    /**
     * Last visibility passed to updateTabVisibility, used so the call only acts when the requested
     * state changes.
     */
    public static boolean tabsHidden = false;

    /**
     * Remembers the sound of the last share, download or set-tone action so
     * onRequestPermissionsResult can repeat that action after the grant.
     */
    static SoundEntry currentSound;
    /**
     * Computed once when the class loads; setAsSound and shareSound write their temporary mp3
     * copies here.
     */
    static String storageDir =  Environment.getExternalStorageDirectory()+ "/Android/data/de.teldabex.nadinethebrain";
    /**
     * Stored by setAsSound so that the permission result for code 45 can reapply the same tone
     * type.
     */
    static int ringtoneType;

    public static SharedPreferences soundNamePrefs;
    public static SharedPreferences soundIdPrefs;
    public static SharedPreferences settingsPrefs;
    public static SharedPreferences.Editor soundNamesEditor;
    public static SharedPreferences.Editor soundIdsEditor;
    public static SharedPreferences.Editor settingsEditor;

    public static InterstitialAd interstitialAd;
    public static AdView adView;
    /**
     * Counts preview taps so that playPreview can show the interstitial on every sixth tap.
     */
    static int clickCount =0;

    ScrollView adContainer;

    FloatingActionButton fab = null;
    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String html) {
        Spanned spanned = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        else
        {
            spanned = Html.fromHtml(html);
        }
        return spanned;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // adContainer is only set in onCreate, so a configuration change before that does nothing.
        if (adContainer!=null)
        {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Code for Portrait mode
                adContainer.setVisibility(View.VISIBLE);
                // A ScrollView accepts only one direct child, so the old banner must be removed
                // before the new one is added, or addView throws.
                adContainer.removeView(adView);
                adView = new AdView(MainActivity.this);
                adView.setAdSize(AdSize.BANNER);
                String ad_unit_id = IntegrityChecker.buildAdUnitId();
                adView.setAdUnitId(ad_unit_id);
                adContainer.addView(adView);

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("CBDE5F1EE1C6AB1A078328BDA7D3E1B6")
                        .setRequestAgent("android_studio:ad_template").build();
                adView.loadAd(adRequest);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Code for Landscape mode
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeView(adView);
                adView = new AdView(MainActivity.this);
                adView.setAdSize(AdSize.FULL_BANNER);
                String ad_unit_id = IntegrityChecker.buildAdUnitId();
                adView.setAdUnitId(ad_unit_id);
                adContainer.addView(adView);

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("CBDE5F1EE1C6AB1A078328BDA7D3E1B6")
                        .setRequestAgent("android_studio:ad_template").build();
                adView.loadAd(adRequest);
            }
        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appName = getResources().getString(R.string.app_name);

        checkAppVersion();

        setContentView(R.layout.activity_main);

        fab = findViewById(R.id.fab);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewPager); //Viewpager konfigurieren
        SoundPagerAdapter adapter = new SoundPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Opens on the second page instead of the first.
        viewPager.setCurrentItem(1);

        tabLayout = findViewById(R.id.tab_layout); //Layout der Tabs
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //Wenn Tab ausgewählt wird, passende Viewpager-Elemente visible machen
                viewPager.setCurrentItem(tab.getPosition());
                // Passing false shows the tabs again if search had hidden them.
                updateTabVisibility(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //Folgende Wrapper sind fuer das Abspielen der Sounds zustaendig
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Starts with a player built from the silent resource, so the static player is set before
        // any preview runs.
        mediaPlayer = MediaPlayer.create(this, R.raw.null_sound);

        final FloatingActionButton button = findViewById(R.id.fab); //onClick fuer FAB hinzufuegen
        // Tapping the FAB stops the current sound and hides the button itself.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                releaseMediaPlayer();
                button.setVisibility(View.GONE);
            }
        });
        //AdMob-Konfig

        adContainer = findViewById(R.id.adContainer);
         // Same banner setup as the portrait branch of onConfigurationChanged, but without a test
         // device on the request.
         adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        String ad_unit_id = IntegrityChecker.buildAdUnitId();
        adView.setAdUnitId(ad_unit_id);
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        //Interstitial initialisieren
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(IntegrityChecker.buildAltAdUnitId());
        // Loads the next interstitial as soon as one is closed, so playPreview usually finds a
        // loaded ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });

        loadInterstitialAd();
    }

    /**
     * Each call starts a fresh load; playPreview only shows the ad once isLoaded reports true.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        final MenuItem myActionMenuItem = menu.findItem( R.id.action_search);

        // Expanding the search action hides the tabs and collapsing it shows them again; returning
        // true lets the expand or collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(myActionMenuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                updateTabVisibility(true); //Tabs beim oeffnen der Suche ausblenden
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                updateTabVisibility(false); //Tabs beim schliessen der Suche einblenden;
                return true;
            }
        });

        return true;
    }

    /**
     * Before API 23 the write-settings permission is granted at install time, so the check is only
     * needed on newer versions.
     */
    public static boolean canWriteSettings(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        }
        else
        {
            return true;
        }

    }

    /**
     * The package URI opens the system page for this app, where the user can allow changes to
     * system settings.
     */
    public static void openWriteSettings(Context context)
    {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override //Lautstaerketasten steuern die Medienlautstaerke statt des Klingeltons
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the volume keys so the system does not also change the ringer
        // volume.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // Quit kills this app's own process instead of finishing the activity.
            case R.id.action_quit:
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                break;

            case R.id.action_info:
                showInfoDialog(0, this);
                break;

        }


        // Returns false whichever item was chosen.
        return false;
    }

    @Override
    protected void onPause() {
        // fab must be set here, which onCreate always does before the activity can pause.
        releaseMediaPlayer(); //Stopt den Player, wenn die App geschlossen wird..
        fab.setVisibility(View.GONE); //.. und blendet untere Leiste aus


        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // If request is cancelled, the result arrays are empty.
        if (requestCode == 5 && grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                shareSound(currentSound, this);
            } else {

                Toast.makeText(this, "Berechtigungen nicht erhalten :(", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 6 && grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                downloadSound(currentSound, getApplicationContext());
            } else {

                Toast.makeText(this, "Berechtigungen nicht erhalten :(", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 45 && grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Storage alone is not enough to set a tone; if write-settings is still missing,
                // nothing happens here and the user has to come back after allowing it on the
                // settings screen.
                if (canWriteSettings(getApplicationContext()))
                {
                    setAsSound(ringtoneType, currentSound, getApplicationContext());
                }

            } else {

                // The message names the permissions still missing: storage only, or storage and
                // system settings.
                if (canWriteSettings(getApplicationContext()))
                {
                    Toast.makeText(this, "Leider fehlt die Berechtigung f\u00fcr den Speicher :(", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(this, "Leider fehlt die Berechtigung f\u00fcr den Speicher und zum Systemeinstellungen setzen :(", Toast.LENGTH_LONG).show();
                }
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Dies sind die Methoden zum Speichern der Favoriten

    public static void saveFavorites(ArrayList<SoundEntry> favList)
    {

        // Needs soundNamePrefs and soundIdPrefs to be set already, which getFavorites and
        // isFavorite do; every caller shown here calls getFavorites first.
        soundNamesEditor = soundNamePrefs.edit();
        soundIdsEditor = soundIdPrefs.edit();

        // The size is rewritten on every save. Keys beyond the new size may stay stored, but
        // readers stop at array_size, so they are ignored.
        soundNamesEditor.putInt("array_size", favList.size());
        soundIdsEditor.putInt("array_size", favList.size());

        // Keys are 1-based while the list is 0-based: with two favorites, array_1 gets index 0 and
        // array_2 gets index 1.
        for(int i=1;i<=favList.size();i++)
            soundNamesEditor.putString("array_" + String.valueOf(i), favList.get(i-1).getName());

        for(int i=1;i<=favList.size();i++)
            soundIdsEditor.putInt("array_" + String.valueOf(i), favList.get(i-1).getId());

        //beide Editoren schreiben neue Daten
        soundNamesEditor.commit();
        soundIdsEditor.commit();
    }

    /**
     * Also sets the static preference handles that saveFavorites later writes through.
     */
    public static ArrayList<SoundEntry> getFavorites(Context context){
        soundNamePrefs = context.getSharedPreferences("soundnamendatei", Context.MODE_PRIVATE);
        soundIdPrefs = context.getSharedPreferences("soundiddatei", Context.MODE_PRIVATE);
        int size = soundNamePrefs.getInt("array_size", 0);
        ArrayList<SoundEntry> soundArray = new ArrayList<SoundEntry>();
        for(int i=1;i<=size;i++) {
            // A missing key reads as the name "Kein Wert" with the silent resource id instead of
            // failing.
            String soundName = soundNamePrefs.getString("array_" + i, "Kein Wert");
            int soundId = soundIdPrefs.getInt("array_" + i, R.raw.null_sound);
            soundArray.add(new SoundEntry(soundName, soundId));
        }
        return soundArray;
    }

    /**
     * Compares the installed version name with the stored one. If no version was stored yet, the
     * default "1.03" is used, so on first launch of any other version the favorites are rebuilt
     * and the info dialog appears.
     */
    private void checkAppVersion() {  //Wenn diese Version noch nicht installiert wurde, aktualisiere Sound-Icons und zeige Info-Dialog
        try {
            MainActivity.appVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        settingsPrefs = this.getSharedPreferences("settingsdatei", Context.MODE_PRIVATE);
        settingsEditor = settingsPrefs.edit();
        String appVersionPreference = settingsPrefs.getString("version", "1.03"); //initialiere diese Einstellung mit altem Wert
        if (!appVersionPreference.equals(appVersion))  //Wenn bisherige Version ungleich der gespeicherten Version
        {
            refreshSoundIds();
            showInfoDialog(0, this);
        }
        // The current version is stored on every start, so the dialog appears only once per new
        // version.
        settingsEditor.putString("version", appVersion);
        settingsEditor.commit();
    }

    /**
     * Raw resource ids can change between builds, so each favorite's id is looked up again by
     * name. Entries whose lookup gives zero or a negative value are dropped.
     */
    private void refreshSoundIds() {
        ArrayList<SoundEntry> favList = getFavorites(this);
        ArrayList<SoundEntry> modifiedList = new ArrayList<SoundEntry>();
        for(int i=0;i<favList.size();i++)
        {
            String soundName = favList.get(i).getName();
            int soundId = IntegrityChecker.findIconId(soundName);
            if (soundId>0)
            {
                modifiedList.add(new SoundEntry(soundName, soundId));
            }
        }
        saveFavorites(modifiedList);
    }
    // Dialog-Methode bauen
    public static void showInfoDialog(int dialogType, final Context context)
    {
        // dialogType selects the text and button: 0 is the info text with a close button, 1 is the
        // share explanation, 2 the set-tone explanation and 3 the download explanation. Any other
        // value shows an empty message with no button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String text = "";

        if (dialogType == 0)
        {
            text = "<strong>\u00dcber die App</strong><br />" + context.getResources().getString(R.string.app_name)  + " " + appVersion + "<br />Entwickler: Alex Muster " + "<br />kontakt@appwerkstatt.example " +
                    "<br /> <br /> <strong>Funktionen</strong> <br /> F&uuml;r die erweiterten Funktionen halte einen Sound lange gedr&uuml;ckt :<br /> " +
                    "-Sounds teilen <br />-Als Klingelton etc. setzen <br /> -Im Download-Ordner abspeichern</p> " +
                    "<p><strong>Dir gef&auml;llt diese App?</strong> <br /> Positive " +
                    "Bewertungen im Playstore oder <a href='https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=kontakt%40appwerkstatt%2eexample&lc=DE&item_name=" +
                    "AppWerkstatt&item_number=de.teldabex.nadinethebrain&amount=1%2e50&currency_code=EUR&no_note=0&no_shipping=1&rm=1&return=http%3a%2f%2fappwerkstatt%2eexample" +
                    "%2fspenden%2ephp&cancel_return=http%3a%2f%2fappwerkstatt%2eexample%2fspenden%2ephp&bn=PP%2dDonationsBF%3abtn_donateCC_LG%2egif%3aNonHosted'>Paypal-Spenden</a> " +
                    "w\u00e4ren klasse. Schau doch auch auf meine <a href=\"http://www.appwerkstatt.example/spenden.php\">Webseite</a>, " +
                    "dort gibt es werbefreie Apps :)<br /><br /> <strong>Dir gef&auml;llt diese App nicht?</strong> " +
                    "<br /> Wenn etwas nicht funktioniert oder abst&uuml;rzt, sei doch bitte so nett und <a href='mailto:kontakt@appwerkstatt" +
                    ".example?subject=" + appName + "'>informiere mich per Mail</a> dar&uuml;ber. </p>";

            builder.setNegativeButton("Schlie"+ '\u00df' + "en", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        if (dialogType == 1)
        {

            text = "<strong>Spruch teilen...</strong><br /><br />Um einen Spruch zu teilen, muss er zwischengespeichert werden. Klicke dazu im folgenden Dialog auf Zulassen. Du kannst dies jederzeit in den Einstellungen " +
                    "\u00e4ndern. Diese App wird niemals auf deine pers\u00f6nlichen Dateien zugreifen.";

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // context must be an Activity, because requestPermission casts it.
                    MainActivity.requestPermission(context, 5);
                }
            });
        }

        if (dialogType == 2)
        {

            text = "<strong>Ton setzen</strong><br /><br />Um diese Funktion zu nutzen, ben" + '\u00f6' + "tigt die App spezielle Berechtigungen. " +
                    "Bitte erlaube dazu im Folgenden die angefragten Berechtigungen. Du kannst diese jederzeit unter Einstellungen > Apps > " + context.getResources().getString(R.string.app_name)
                    + " > Berechtigungen" +
                    " \u00e4ndern. Diese App wird niemals auf deine pers\u00f6nlichen Dateien zugreifen.";

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Each missing permission is requested separately: storage through the
                    // permission prompt with code 45, write-settings through the system settings
                    // screen. Both can open one after the other.
                    if (!hasStoragePermission(context))
                    {
                        MainActivity.requestPermission(context, 45);
                    }
                    if (!canWriteSettings(context))
                    {
                        MainActivity.openWriteSettings(context);
                    }

                }
            });
        }
        if (dialogType == 3)
        {

            text = "<strong>Sound abspeichern..</strong><br /><br />Um diese Funktion zu nutzen, ben" + '\u00f6' + "tigt die App spezielle Berechtigungen. " +
                    "Bitte erlaube dazu im Folgenden die angefragte Berechtigung. Du kannst diese jederzeit unter Einstellungen > Apps > " + context.getResources().getString(R.string.app_name)
                    + " > Berechtigungen" +
                    " \u00e4ndern. Diese App wird niemals auf deine pers\u00f6nlichen Dateien zugreifen.";

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.requestPermission(context, 6);
                }
            });
        }

        builder.setMessage(MainActivity.toSpanned(text));


        AlertDialog alertDialog = builder.create();

        alertDialog.show();
        // The message view only exists after show(), so the link handling has to be set after
        // showing the dialog.
        TextView dialogText = alertDialog.findViewById(android.R.id.message);
        dialogText.setMovementMethod(LinkMovementMethod.getInstance());			//Macht die URLs im Text klickbar



    }


    /**
     * Does not check for duplicates, so adding a sound twice stores it twice.
     */
    public static void addFavorite(SoundEntry currentSound, Context context) {
        ArrayList<SoundEntry> favList = MainActivity.getFavorites(context);
        favList.add(currentSound);
        MainActivity.saveFavorites(favList);
        Toast.makeText(context, "Zu Favoriten hinzugef"+ '\u00fc' + "gt", Toast.LENGTH_SHORT).show();
    }


    public static void removeFavorite(int soundId, Context context) {
        ArrayList<SoundEntry> favList = MainActivity.getFavorites(context);
        for(int j=0; j<favList.size();j++)
        {
            if (favList.get(j).getId() == soundId) {
                // The index is stepped back after each removal so the element that moved into the
                // freed slot is checked too. For example, with ids [7, 7, 3], removing 7 leaves
                // [3].
                favList.remove(j--);
            }

        }
        MainActivity.saveFavorites(favList);
        Toast.makeText(context, "aus Favoriten entfernt", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the same keys as getFavorites and reports true if any stored id equals soundId.
     */
    public static boolean isFavorite(int soundId, Context context) {
        soundNamePrefs = context.getSharedPreferences("soundnamendatei", Context.MODE_PRIVATE);
        soundIdPrefs = context.getSharedPreferences("soundiddatei", Context.MODE_PRIVATE);
        int size = soundNamePrefs.getInt("array_size", 0);
        ArrayList<SoundEntry> soundArray = new ArrayList<SoundEntry>();
        for(int i=1;i<=size;i++) {
            String soundName = soundNamePrefs.getString("array_" + i, "Kein Wert");
            int storedId = soundIdPrefs.getInt("array_" + i, R.raw.null_sound);
            soundArray.add(new SoundEntry(soundName, storedId));
        }
        boolean isFav = false;
        for(int j=0; j<soundArray.size();j++)
        {
            if (soundArray.get(j).getId() == soundId) {
                isFav = true;
            }

        }
        return isFav;
    }


    public void updateTabVisibility(boolean hidden)
    {

        TabLayout tLout = findViewById(R.id.tab_layout); //Layout der Tabs
        // An argument of true hides the tabs and false shows them. The call only acts when the
        // argument differs from the previous call's value, which is kept in tabsHidden. Example:
        // opening search passes true (hidden), closing passes false (shown), and a tab selected
        // while tabs are shown changes nothing.
        if (MainActivity.tabsHidden)
        {
            if (!hidden)
            {
                tLout.setVisibility(View.VISIBLE); //Tabs einblenden
            }
        }
        else if (hidden)
        {
            tLout.setVisibility(View.GONE); //Tabs ausblenden
        }
        // Always stores the requested state, even when no visibility change was needed.
        MainActivity.tabsHidden = hidden;

    }

    /**
     * ringtoneType 0 sets the ringtone, 1 the notification tone and 2 the alarm tone. Each type
     * writes to its own fixed file name, so setting a tone of the same type again replaces the
     * earlier copy.
     */
    public static void setAsSound(int ringtoneType, SoundEntry sound, Context context)
    {


        // Stored before the permission check so that the code 45 result can call this method again
        // with the same arguments.
        currentSound = sound;
        MainActivity.ringtoneType = ringtoneType;

        String typeName = "";
        String fileName = "";
        int ringtoneId = 0;

        switch (ringtoneType)
        {
            case 0:
                typeName = "Klingelton";
                fileName = "ringtone.mp3";
                ringtoneId = RingtoneManager.TYPE_RINGTONE;
                break;

            case 1:
                typeName = "Benachrichtigungston";
                fileName = "notification.mp3";
                ringtoneId = RingtoneManager.TYPE_NOTIFICATION;
                break;

            case 2:
                typeName = "Alarm-Ton";
                fileName = "alarm.mp3";
                ringtoneId = RingtoneManager.TYPE_ALARM;
                break;

        }


        // Both storage access, for the file copy, and write-settings, for changing the default
        // tone, are needed; if either is missing, the set-tone dialog is shown instead.
        if(hasStoragePermission(context) && canWriteSettings(context)) {

            //speichere Datei in einem Verzeichnis, um auf Uri zugreifen zu koennen
            copyRawToFile(sound.getId(), storageDir, fileName, context);

            File soundFile = new File(storageDir + "/" + fileName);

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, sound.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, appName);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

//Insert it into the database
            ContentResolver resolver = context.getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            // Deletes any media entry already registered for this path before inserting, so
            // setting the same type repeatedly does not pile up entries for one file.
            resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{soundFile.getAbsolutePath()});
            Uri newUri = resolver.insert(uri, values);

            // The default tone for the chosen type now points at the newly inserted media entry.
            RingtoneManager.setActualDefaultRingtoneUri(context,
                    ringtoneId, newUri);

            Toast.makeText(context, "'" + sound.getName() + "' als " + typeName + " gesetzt", Toast.LENGTH_SHORT).show();


        }

        else
        {
            showInfoDialog(2, context);
        }

    }

    public static boolean hasStoragePermission(Context context){
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Every sixth call shows the interstitial, if one is loaded, instead of playing. For example,
     * calls 1 to 5 play, call 6 resets the count to 0 and plays nothing, and call 7 plays with the
     * count at 1.
     */
    public static void playPreview(int soundId, final Context context, View view)
    {
        clickCount +=1;
        if (clickCount >5)
        {
            clickCount = 0;
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            }
        }
        else
        {
            // Playback still starts at zero volume; the toast and slider only ask the user to turn
            // it up.
            if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
            {
                Toast.makeText(context, "Bitte Lautst"+ '\u00e4' + "rke erh"+ '\u00f6' + "hen!", Toast.LENGTH_SHORT).show();
                // ADJUST_SAME with FLAG_SHOW_UI only shows the volume slider. The level stays at 0
                // until the user raises it.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            }
            // The FAB is looked up inside the given view, and the completion listener below
            // captures it so it can hide the button when the sound ends.
            final FloatingActionButton button = view.findViewById(R.id.fab);


            // Releasing first keeps at most one player alive, so a new tap cuts off the previous
            // sound.
            releaseMediaPlayer();   //existierenden Player zuerst freigeben
            mediaPlayer = MediaPlayer.create(context, soundId);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    releaseMediaPlayer();

                    button.setVisibility(View.GONE); //Blende untere Leiste aus, wenn Sound fertig abgespielt wurde
                }
            });
            // Start the audio file
            mediaPlayer.start();
            button.setVisibility(View.VISIBLE); //Blende untere Leiste ein, wenn Sound abgespielt wird

        }


    }

    public static void releaseMediaPlayer()
    {
        if (mediaPlayer != null) {
            // Regardless of the current state of the media player, release its resources
            // because we no longer need it.
            mediaPlayer.release();

            // Set the media player back to null. For our code, we've decided that
            // setting the media player to null is an easy way to tell that the media player
            // is not configured to play an audio file at the moment.
            mediaPlayer = null;
        }


    }

    public static void requestPermission(Context context, int requestId)
    {
        // context must be an Activity, since the cast fails for any other Context; the result
        // comes back to onRequestPermissionsResult with requestId.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestId);
    }

    /**
     * Copies a raw resource into destDirectory/filename. It creates the directory if needed and
     * deletes any old file first, so the result holds only the new bytes.
     */
    private static void copyRawToFile(int resourceId, String destDirectory, String filename, Context context) {

        if (!directoryExists(destDirectory))
        {
            createDirectory(destDirectory);
        }
        if(fileExists(destDirectory + "/" + filename))     //Lösche existierende Datei zuerst
        {
            deleteStoredFile(destDirectory + "/" + filename);
        }
        final InputStream in = context.getResources().openRawResource(resourceId);

        FileOutputStream out = null;
        try {
            // If the output cannot be opened, out stays null; the input is still read to the end
            // but nothing is written.
            out = new FileOutputStream(destDirectory + "/" + filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        byte[] buff = new byte[1024];
        int read = 0;

        try {
            // read returns -1 at end of stream, which ends the loop; each chunk is at most 1024
            // bytes and only the bytes actually read are written.
            while ((read = in.read(buff)) > 0) {
                if (out != null) {
                    out.write(buff, 0, read);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void shareSound(SoundEntry soundEntry, Context context)
    {
        currentSound = soundEntry;
        // The fixed name sharesound.mp3 is overwritten on every share.
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            copyRawToFile(soundEntry.getId(), MainActivity.storageDir, "sharesound.mp3", context); // in Datei speichern
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + MainActivity.storageDir + "/sharesound.mp3"));
            shareIntent.setType("audio/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, "Sound teilen.."));
        }
        else
        {
            // Without storage permission, the share dialog explains the reason and requests code
            // 5. The result handler then calls this method again with currentSound.
            showInfoDialog(1, context);

        }


    }

    public static void downloadSound(SoundEntry soundEntry, Context context) {
        currentSound = soundEntry;
        if(hasStoragePermission(context)) {
            // The file is named after the sound with .mp3 added, so downloading the same sound
            // again replaces the earlier copy in the Downloads folder.
            copyRawToFile(soundEntry.getId(), String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), soundEntry.getName() + ".mp3", context); // in Datei speichern
            Toast.makeText(context, "Sound abgespeichert im Download-Verzeichnis :" +  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                    "/" + soundEntry.getName() + ".mp3", Toast.LENGTH_LONG).show();
        }
        else
        {
            // Without storage permission, dialog 3 requests code 6, and the result handler then
            // repeats the download for currentSound.
            showInfoDialog(3, context);
        }

    }





    /**
     * Check if the directory exists.
     * @param a_directory The directory to check.
     * @return {@code true} if it exists, {@code false} otherwise.
     */
    private static boolean directoryExists(final String a_directory) {
        final File l_file = new File(a_directory);
        return l_file.isDirectory() && l_file.exists();
    }

    /**
     * Create the directory.
     * @param a_directory The directory to create.
     * @return {@code true} if created, {@code false} otherwise.
     */
    private static boolean createDirectory(final String a_directory) {
        final File l_file = new File(a_directory);

        // mkdirs also creates any missing parent directories, and it returns false if the
        // directory could not be created.
        return l_file.mkdirs();
    }



    /**
     * Delete the file.
     * @param a_file The file to delete.
     */
    private static void deleteStoredFile(final String a_file) {
        final File l_file = new File(a_file);
        // The result of delete is ignored, so if deletion fails the copy that follows opens the
        // existing file for overwrite instead.
        l_file.delete();
    }

    /**
     * Check if the file exists.
     * @param a_file The file to check.
     * @return {@code true} if it exists, {@code false} otherwise.
     */
    private static boolean fileExists(final String a_file) {
        final File l_file = new File(a_file);
        // isFile already implies existence, so a directory at this path counts as not existing.
        return l_file.isFile() && l_file.exists();
    }
}

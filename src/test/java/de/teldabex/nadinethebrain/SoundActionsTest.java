/*
 * Checks the long-press actions on a sound row: sharing, setting as ringtone, saving to downloads,
 * and the permission dialogs when storage or settings access is missing. All tests use row 2 of
 * page 1 and compare every written file byte for byte with that row's raw resource. A small
 * provider registered under the media store authority records inserted rows, so the ringtone test
 * can count and read them. Menu choices are made by position with TestSupport.pick, in the order
 * the dialogs appear.
 */
package de.teldabex.nadinethebrain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.SoundListFragment;

@RunWith(RobolectricTestRunner.class)
public class SoundActionsTest {

    /** The host's media store: keeps the rows inserted and drops those deleted by their path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Package-private so the test can read it; each insert adds the values object as passed.
         */
        final List<ContentValues> rows = new ArrayList<ContentValues>();
        private int inserts;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids count up from 1 in each provider instance, so the second insert returns id 2.
            return ContentUris.withAppendedId(uri, ++inserts);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int before = rows.size();
            // Removes rows whose DATA column equals the first selection argument and returns how
            // many were removed.
            rows.removeIf(row -> row.getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0]));
            return before - rows.size();
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mp3";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Row 2 of the first group on page 1, and NAME is its display text.
     */
    private static final int ROW = 2;
    private static final String NAME = SoundListFragment.nadineTexts[ROW];
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void assertHoldsTheSound(File file) throws IOException {
        // The reference bytes come from the raw resource the row plays.
        byte[] sound = activity.getResources().openRawResource(SoundListFragment.nadineIconIds[ROW]).readAllBytes();
        assertArrayEquals(sound, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void shareCopiesTheSoundAndOpensAChooser() throws IOException {
        grantStorage();
        TestSupport.longPress(activity, 1, 0, ROW);
        // Item 0 of the long-press menu is share.
        TestSupport.pick(0);

        // The share copy is written under a fixed file name in storageDir.
        File copy = new File(MainActivity.storageDir, "sharesound.mp3");
        assertHoldsTheSound(copy);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The send intent points at the copy by file uri, not at the resource.
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsRingtoneReplacesTheMediaRowAndSetsTheDefault() throws IOException {
        // Registered under the media store authority, so inserts and deletes from the app reach
        // this provider.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        grantStorage();
        // Runs twice: the second run must delete the first row by its path before inserting, which
        // leaves one row.
        for (int i = 0; i < 2; i++) {
            TestSupport.longPress(activity, 1, 0, ROW);
            // Item 1 opens a submenu, and item 0 of that submenu is the ringtone.
            TestSupport.pick(1);
            TestSupport.pick(0);
        }

        File copy = new File(MainActivity.storageDir, "ringtone.mp3");
        assertHoldsTheSound(copy);
        assertEquals(1, media.rows.size());
        assertEquals(NAME, media.rows.get(0).getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals(copy.getAbsolutePath(), media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        // Id 2 comes from the second insert, so the default ringtone points at the newest row.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 2),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertEquals("'" + NAME + "' als Klingelton gesetzt", ShadowToast.getTextOfLatestToast());

        TestSupport.longPress(activity, 1, 0, ROW);
        TestSupport.pick(1);
        // Item 3 of the submenu opens a contact dialog instead of acting at once.
        TestSupport.pick(3);
        assertEquals("Sound als Kontaktton..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void downloadSavesTheSoundUnderItsName() throws IOException {
        grantStorage();
        TestSupport.longPress(activity, 1, 0, ROW);
        // Item 2 of the long-press menu is download.
        TestSupport.pick(2);

        // Saved to the public Downloads folder as the sound's name plus ".mp3".
        File download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), NAME + ".mp3");
        assertHoldsTheSound(download);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sound abgespeichert im Download-Verzeichnis"));
    }

    @Test
    public void withoutPermissionADialogAsksAndTheResultActsOrRefuses() {
        // Each pair is a menu path and the request code expected after confirming its dialog:
        // share gives 5, download gives 6, and submenu item 0 gives 45.
        int[][] paths = {{0, 5}, {2, 6}, {1, 45}};
        // Settings write access is refused and storage is not granted, so every path shows a
        // dialog first.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        for (int[] path : paths) {
            TestSupport.longPress(activity, 1, 0, ROW);
            TestSupport.pick(path[0]);
            // The 45 path runs through the submenu, so it needs one more pick.
            if (path[1] == 45)
                TestSupport.pick(0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Confirming the dialog sends the permission request.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(path[1], shadowOf(activity).getLastRequestedPermission().requestCode);
        }
        // Besides the permission requests, the system screen for write-settings access was
        // started.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A denied result for code 5 gives the refusal toast.
        activity.onRequestPermissionsResult(5, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Berechtigungen nicht erhalten :(", ShadowToast.getTextOfLatestToast());

        // With storage granted, the same request code carries out the share and opens the chooser.
        grantStorage();
        activity.onRequestPermissionsResult(5, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}

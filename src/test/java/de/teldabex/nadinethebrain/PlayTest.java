/*
 * Checks playback from the lists. A tap plays the row's raw resource through the static
 * MainActivity.mediaPlayer and shows the stop button. Both go away, with the player set to null,
 * when the sound ends, the button is pressed or the activity pauses. It also covers the low-volume
 * toast, the interstitial shown on the sixth tap in place of a sound, and the volume keys. The
 * setup gives every sound the same length and resets the static tap counter.
 */
package de.teldabex.nadinethebrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.SoundListFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // The host knows every sound as 400 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // The counter is static and outlives each activity; without the reset, the sixth-tap test
        // would count taps from earlier tests.
        MainActivity.clickCount = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void assertPlaying(int soundId) {
        // The shadow records which raw resource the player was created from.
        assertEquals(soundId, shadowOf(MainActivity.mediaPlayer).getSourceResId());
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
    }

    private void assertStopped() {
        // Stopped means the static player was released and set to null, not merely paused.
        assertNull(MainActivity.mediaPlayer);
        assertEquals(View.GONE, activity.fab.getVisibility());
    }

    @Test
    public void aTapPlaysTheRowsSoundAndTheButtonStopsIt() {
        TestSupport.tap(activity, 1, 0, 3);
        assertPlaying(SoundListFragment.nadineIconIds[3]);

        activity.fab.performClick();
        assertStopped();
    }

    @Test
    public void theEndOfTheSoundOrLeavingTheAppStopsIt() {
        TestSupport.tap(activity, 2, 0, 1);
        assertPlaying(SoundListFragment.otherIconIds[1]);
        // 500 ms is past the 400 ms length, so the end-of-sound handling has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertStopped();

        TestSupport.tap(activity, 1, 0, 0);
        // Pausing the activity while a sound plays stops it as well.
        controller.pause();
        assertStopped();
    }

    @Test
    public void atVolumeZeroAToastAsksForMoreAndTheSoundStillPlays() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to 0 before tapping.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        TestSupport.tap(activity, 1, 0, 2);
        assertEquals("Bitte Lautst\u00e4rke erh\u00f6hen!", ShadowToast.getTextOfLatestToast());
        // The toast does not block playback.
        assertPlaying(SoundListFragment.nadineIconIds[2]);
    }

    @Test
    public void everySixthTapShowsTheInterstitialInsteadAndRequestsTheNext() {
        // Taps 1 to 5 each play their row.
        for (int row = 0; row < 5; row++)
            TestSupport.tap(activity, 1, 0, row);
        MediaPlayer fifth = MainActivity.mediaPlayer;

        TestSupport.tap(activity, 1, 0, 5);
        // The sixth tap starts no new player: the fifth tap's player, holding row 4's sound, is
        // still the current one.
        assertSame(fifth, MainActivity.mediaPlayer);
        assertEquals((int) SoundListFragment.nadineIconIds[4], shadowOf(fifth).getSourceResId());
        // Shown once, and a new ad is loaded right after.
        assertEquals(1, MainActivity.interstitialAd.timesShown);
        assertTrue(MainActivity.interstitialAd.isLoaded());

        TestSupport.tap(activity, 1, 0, 6);
        // The seventh tap plays normally again.
        assertPlaying(SoundListFragment.nadineIconIds[6]);
    }

    @Test
    public void theVolumeKeysChangeTheMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // Handled keys return true, and each press moves the music volume one step: 5 to 6, then
        // two presses down to 4.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Other keys are not consumed and leave the volume as it was.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}

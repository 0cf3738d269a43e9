/*
 * Starts the radio stream once the player has prepared it, and marks the stream as loaded so the
 * next toggle of the radio stops it.
 */
package quran;

import android.media.MediaPlayer;

import app.compat.AppCompatHelper;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        AppCompatHelper.quranResourceLoaded = true;
    }
}

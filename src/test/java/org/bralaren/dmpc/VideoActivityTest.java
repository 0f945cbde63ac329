/*
 * Plays a story's video in VideoActivity under Robolectric's media player shadow and checks its
 * controls. The test registers the video's media info and starts the activity with name and path
 * extras. It fires the surface callbacks itself, because Robolectric creates no surface, then
 * waits for playback. It then toggles play, the volume bar and the control visibility, and checks
 * that recreating the surface releases the first player.
 */
package org.bralaren.dmpc;

import static org.bralaren.dmpc.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.bralaren.dmpc.view.activity.VideoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Job 12: a story's video as VideoItemClickListener opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoActivityTest {

    @Test
    public void videoPlaysPausesAndTogglesControls() {
        String path = "https://portal.example/renren-api/api/file/video/yandun.mp4";
        // The shadow player accepts only registered sources; this one lasts 60000 ms and prepares
        // with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("name", "烟墩山塔的传说").putExtra("path", path)).setup();
        VideoActivity video = controller.get();
        assertEquals("烟墩山塔的传说", ((TextView) video.findViewById(R.id.media_title_text)).getText().toString());
        SurfaceView surface = video.findViewById(R.id.media_surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Every callback the activity registered gets surfaceCreated, and playback then starts.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The player has no getter, so its private field is read directly.
        MediaPlayer player = ReflectionHelpers.getField(video, "mediaPlayer");
        idleUntil(player::isPlaying);
        // The progress bar's maximum is the duration in milliseconds.
        assertEquals(60000, ((SeekBar) video.findViewById(R.id.media_progress_seek_bar)).getMax());
        View play = video.findViewById(R.id.media_play_btn);
        // The same button pauses and resumes.
        play.performClick();
        assertFalse(player.isPlaying());
        play.performClick();
        assertTrue(player.isPlaying());
        View top = video.findViewById(R.id.media_top_controls);
        View bottom = video.findViewById(R.id.media_bottom_controls);
        SeekBar volume = video.findViewById(R.id.media_volume_seek_bar);
        video.findViewById(R.id.media_volume_toggle).performClick();
        assertEquals(View.VISIBLE, volume.getVisibility());
        // Moving the volume bar to 3 sets the music stream's volume to 3 through AudioManager.
        volume.setProgress(3);
        assertEquals(3, ((AudioManager) video.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        // A tap on the surface hides the top and bottom controls and the volume bar.
        surface.performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, volume.getVisibility());
        // A second tap shows the top and bottom controls again; the volume bar's state isn't
        // checked.
        surface.performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The surface goes with the screen and comes back: the new player takes the old one's place.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
            callback.surfaceCreated(holder);
        }
        // END means the first player was released when its surface went away.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Destroys the activity so its replacement player goes through teardown.
        controller.destroy();
    }
}

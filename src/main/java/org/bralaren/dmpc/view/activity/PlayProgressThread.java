/*
 * Polls the VideoActivity's media player every 500 ms while prepared is true and copies the
 * playback position into its progress bar.
 */
package org.bralaren.dmpc.view.activity;

class PlayProgressThread extends Thread {
    final VideoActivity activity;

    PlayProgressThread(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The loop ends once prepared turns false. An interrupt or an illegal player state
            // ends the thread quietly.
            while (activity.prepared) {
                if (null != activity.mediaPlayer && activity.mediaPlayer.isPlaying()) {
                    int progress = activity.mediaPlayer.getCurrentPosition();
                    activity.progressBar.setProgress(progress);
                    Thread.sleep(500);
                }
            }
        } catch (InterruptedException e) {
        } catch (IllegalStateException e) {
        }
    }
}

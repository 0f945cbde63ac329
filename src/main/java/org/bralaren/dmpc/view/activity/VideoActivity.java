/*
 * Full-screen player for the video named by the intent extras "path" and "name". The surface
 * drives the player: surfaceCreated calls preparePlayer, which releases any old MediaPlayer, makes
 * a new one and prepares it asynchronously; onPrepared then starts it, seeks to startPosition,
 * sizes the progress bar and starts a PlayProgressThread. surfaceDestroyed saves the position of a
 * playing video in pendingPosition, and the next surfaceCreated passes it on. Play/pause and the
 * control bars toggle on the parity of press counters, and the volume bar writes the music stream
 * volume.
 */
package org.bralaren.dmpc.view.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.bralaren.dmpc.R;

import java.io.IOException;

/**
 * 视频播放
 */
public class VideoActivity
                extends AppCompatActivity
                implements SurfaceHolder.Callback, View.OnClickListener,
                MediaPlayer.OnPreparedListener,
                MediaPlayer.OnCompletionListener,
                MediaPlayer.OnErrorListener,
                SeekBar.OnSeekBarChangeListener, Marker
{
    /**
     * 播放视频的MediaPlayer
     */
    MediaPlayer mediaPlayer;

    /**
     * 播放器view
     */
    private SurfaceView surfaceView;

    /**
     * 视频返回按钮
     */
    private ImageView backButton;

    /**
     * 播放按钮
     */
    private ImageView playButton;

    /**
     * 视频名称
     */
    private TextView titleText;

    /**
     * 顶部控制布局
     */
    private LinearLayout topControls;

    /**
     * 底部播放布局
     */
    private LinearLayout bottomControls;

    /**
     * 音量按钮
     */
    private ImageView volumeToggle;

    /**
     * 播放进度条
     */
    SeekBar progressBar;

    /**
     * 音量调节
     */
    private SeekBar volumeBar;

    /**
     * 获取设备音量
     */
    private AudioManager audioManager;

    /**
     * 设备最大音量
     */
    private int maxVolume;

    /**
     * 当前音量
     */
    private int currentVolume;

    /**
     * 界面销毁时记录的播放位置
     */
    private int pendingPosition = 0;

    /**
     * 播放开始位置
     */
    private int startPosition = 0;

    /**
     * 视频路径
     */
    private String path;

    /**
     * 视频名称
     */
    private String videoName;

    /**
     * 是否准备完毕的状态
     */
    boolean prepared = false;

    /**
     * 点击暂停的次数
     */
    private int pauseToggleCount = 0;

    /**
     * 控制开关, 扩展布局
     */
    private int controlsToggleCount = 0;

    @Override
    public Resources getResources() {
        // Pins fontScale to 1 before returning, so a system font scale of 1.3 is reset and text
        // here is sized as at scale 1; a scale already at 1 skips the update.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1)  {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.video_shou_lu_list:

                // 返回
                this.finish();
                break;

            case R.id.media_play_btn:

                // The counter tracks presses, not the player state: odd counts pause and show the
                // play icon, and even counts start and show the pause icon, so the first press (1)
                // pauses and the second (2) resumes.
                pauseToggleCount++;

                // 判断奇偶
                if(pauseToggleCount % 2 != 0)
                {
                    // 播放
                    playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.video_play));

                    // 暂停播放
                    pausePlayback();
                }
                else
                {
                    playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.video_pause));

                    // 开始播放
                    mediaPlayer.start();
                }

                break;

            case R.id.media_surface_view:

                // 控制器开关
                controlsToggleCount++;

                // Odd taps on the video hide both control bars and the volume bar; even taps bring
                // back only the two bars, and the volume bar stays hidden until it is toggled.
                if(controlsToggleCount % 2 == 1)
                {
                    topControls.setVisibility(View.GONE);
                    bottomControls.setVisibility(View.GONE);

                    if(volumeBar.getVisibility() == View.VISIBLE)
                    {
                        volumeBar.setVisibility(View.GONE);
                    }
                }
                else
                {
                    topControls.setVisibility(View.VISIBLE);
                    bottomControls.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.media_volume_toggle:

                if(volumeBar.getVisibility() == View.VISIBLE)
                {
                    volumeBar.setVisibility(View.GONE);
                }
                else
                {
                    volumeBar.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // Only the play button is re-enabled; the press counter and the prepared flag keep their
        // values after playback ends.
        playButton.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view_layout);
        // initViews registers the surface callback, so the player is prepared once the surface
        // exists rather than here.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops first only if playing, then releases and drops the player in a separate check, so
        // a paused or finished player is released without a stop.
        super.onDestroy();
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
        }
        if(mediaPlayer!=null)
        {
            mediaPlayer.release();
            mediaPlayer  =  null;
        }
        prepared = false;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Builds a new player from position 0 in place of the failed one; prepared is cleared
        // after the call and set again by onPrepared once the new player is ready.
        preparePlayer(0);
        prepared = false;
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Playback is started and then sought to startPosition, so a saved 42000 ms moves it to 42 s;
     * the bar's max is the duration in ms, so bar progress and player positions share units.
     */
    @Override
    public void onPrepared(MediaPlayer player) {

        // 播放视频
        mediaPlayer.start();

        // 视频开始播放位置
        mediaPlayer.seekTo(startPosition);

        // 设置进度条最大值为视频时长
        progressBar.setMax(mediaPlayer.getDuration());

        // 准备完毕
        prepared = true;

        // A new progress thread is started for each prepared player and is given this activity.
        new PlayProgressThread(this).start();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only the volume bar acts here, and fromUser is not checked, so a
        // setProgress(currentVolume) in initViews that moves the bar also arrives here and writes
        // that volume back. Progress is in stream volume steps, from 0 to maxVolume.
        if(seekBar.getId()==R.id.media_volume_seek_bar) {

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(),
                            AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Seeking happens only when the finger leaves the progress bar, and its progress is used
        // as a millisecond position.
        if(seekBar.getId() == R.id.media_progress_seek_bar) {

            int position = seekBar.getProgress();

            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    /**
     * Each new surface gets a new player, which releases the old one. A saved position is used once and reset to 0, so a later
     * recreation starts from the beginning unless surfaceDestroyed saves a new one. The else
     * branch always passes 0.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        if(pendingPosition > 0) {

            preparePlayer(pendingPosition);

            pendingPosition = 0;
        }
        else {
            preparePlayer(pendingPosition);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        // Only a playing video saves its position: one paused at 30 s leaves pendingPosition at 0,
        // so the recreated surface starts it from the beginning.
        if(mediaPlayer!=null) {
            if(mediaPlayer.isPlaying()) {

                // 视频播放当前位置
                pendingPosition = mediaPlayer.getCurrentPosition();

                // 关闭
                mediaPlayer.stop();
            }
        }
    }

    /**
     * 初始化界面元素
     */
    public void initViews() {

        // 获取设备音量
        audioManager  =  (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // 最大音量
        maxVolume  =  audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // 当前音量
        currentVolume  =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A missing "path" leaves preparePlayer with a player that has no data source; a missing
        // "name" shows an empty title.
        path = getIntent().getStringExtra("path");

        videoName = getIntent().getStringExtra("name");

        topControls = findViewById(R.id.media_top_controls);

        bottomControls = findViewById(R.id.media_bottom_controls);

        backButton = findViewById(R.id.video_shou_lu_list);

        playButton = findViewById(R.id.media_play_btn);

        surfaceView = findViewById(R.id.media_surface_view);

        titleText = findViewById(R.id.media_title_text);

        progressBar = findViewById(R.id.media_progress_seek_bar);

        volumeToggle = findViewById(R.id.media_volume_toggle);

        volumeBar = findViewById(R.id.media_volume_seek_bar);

        /* 添加监听 */
        volumeToggle.setOnClickListener(this);

        backButton.setOnClickListener(this);

        playButton.setOnClickListener(this);

        // Keeps the screen on while this surface is shown.
        surfaceView.getHolder().setKeepScreenOn(true);

        // Registering this callback is what makes surfaceCreated start playback.
        surfaceView.getHolder().addCallback(this);

        surfaceView.setOnClickListener(this);

        // 控制面板，添加视频名称
        if(videoName != null) {
            titleText.setText(videoName);
        }
        else {
            titleText.setText("");
        }

        // 调整进度条
        progressBar.setOnSeekBarChangeListener(this);

        volumeBar.setOnSeekBarChangeListener(this);

        // 设置最大音量
        volumeBar.setMax(maxVolume);

        // 设置当前音量
        volumeBar.setProgress(currentVolume);
    }

    /**
     * 视频准备
     *
     * @param startPos  初始位置
     */
    public void preparePlayer(int startPos) {

        // Stored for onPrepared, which seeks to it once the new player is ready.
        startPosition = startPos;

        // The player of an earlier surface, or one that failed, is let go before a new one
        // takes its place.
        if(mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer  =  new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            // With no path the method returns after creating the player, before any listener is
            // set, so onPrepared never runs for that player.
            if(path == null) {
                return;
            }

            // 设置路径
            mediaPlayer.setDataSource(path);

            // 声明
            mediaPlayer.setDisplay(surfaceView.getHolder());

            // 异步
            mediaPlayer.prepareAsync();

            // 监听
            mediaPlayer.setOnPreparedListener(this);

            mediaPlayer.setOnCompletionListener(this);
        }
        catch (IOException ex) {
            // An IOException from setDataSource skips the display, prepare and listener steps, and
            // only the trace is printed.
            ex.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {

        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {

                // Acts only while playing; the press counter in onClick still advances even when
                // there is nothing to pause.
                playButton.setEnabled(true);

                mediaPlayer.pause();
            }
        }
    }
}

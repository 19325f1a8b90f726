/*
 * Plays the stop-motion video full screen with playback controls and closes the activity when
 * playback ends. The file path is built as "<name>.mp4" inside the cache video directory from
 * VideoUtils, with the name taken from the video info in PrefsManager.
 */
package de.drasalio.meineschwangerschaft.activities.stopMotion;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractActivity;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.VideoInfo;
import de.drasalio.meineschwangerschaft.utils.VideoUtils;

import java.io.File;

public class VideoViewActivity extends AbstractActivity implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "VideoViewActivity";

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_view);

        mVideoView = (VideoView) findViewById(R.id.video_view);
        mVideoView.setMediaController(new MediaController(this));

        // getName is called without a null check, so stored video info must exist before this
        // activity starts.
        VideoInfo infos = PrefsManager.getStopMotionVideoInfos();
        File videoDirectory = VideoUtils.getCacheVideoDirectory(this);
        File outMp4File = new File(videoDirectory, new StringBuilder(infos.getName()).append(".mp4").toString());

        mVideoView.setVideoPath(outMp4File.getAbsolutePath());
        mVideoView.setOnCompletionListener(this);
        mVideoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Finishing on completion returns the user to the previous screen as soon as the video
        // ends.
        finish();
    }
}

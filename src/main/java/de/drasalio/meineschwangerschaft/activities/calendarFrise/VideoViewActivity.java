/*
 * Full-screen player for a bundled week video. The link extra names a raw resource, which is
 * turned into an android.resource URI and played with media controls, and the screen finishes
 * itself when playback completes.
 */
package de.drasalio.meineschwangerschaft.activities.calendarFrise;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractActivity;

public class VideoViewActivity extends AbstractActivity implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "VideoViewActivity";
    private VideoView mVideoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // Video view init
        mVideoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        String videoLink = getIntent().getStringExtra("link");
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + getNormalized(videoLink));
        mVideoView.setVideoURI(videoUri);
        mVideoView.setOnCompletionListener(this);
        mVideoView.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // For example, week 15 gives pregnancyCalendarVideo15; with no week extra the tag ends in
        // 0.
        String tag = "pregnancyCalendarVideo" + getIntent().getIntExtra(CalendarActivity.KEY_NUMBER_WEEKS, 0);
        // GA Page tracking
        sendView(tag);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    /**
     * Looks up the R.raw field whose name equals the link by reflection; a null link, an unknown
     * name or any other exception leaves the default R.raw.one.
     */
    public static int getNormalized(String videoLink) {
        int i = R.raw.one;
        try {
            i = R.raw.class.getField(videoLink).getInt(null);
        } catch (Exception e) {
        }
        return i;
    }

}

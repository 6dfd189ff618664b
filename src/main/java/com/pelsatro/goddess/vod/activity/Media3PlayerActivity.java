/*
 * Plays the first episode of a History passed in the Intent, using a Media3 ExoPlayer. onCreate
 * lays the screen out edge to edge and reads the extras. startPlayback then creates the player,
 * resolves the episode address to a stream URL through BackgroundRunner and UrlFetcher, and starts
 * playback once the URL comes back. onDestroy releases the player and sets the field to null, and
 * the URL callback checks that field before using it.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import databinding.Media3PlayerBinding;
import app.res2.ResourceIds;
import app.stream.UrlFetcher;
import app.util.AppLog;

import com.pelsatro.goddess.NetworkResponse.BackgroundRunner;
import com.pelsatro.goddess.NetworkResponse.ResponseData;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.SingleSet;

/**
 * 视频播放页面
 */
public class Media3PlayerActivity extends AppCompatActivity {
  private Media3PlayerBinding binding; // 主界面
  private History history;
  private ExoPlayer player;
  private String voice;
  private int videoType = -1;
  private int playIndex = 0;

  private void startPlayback() {
    // Passing true to setAudioAttributes lets the player manage audio focus itself.
    player = new ExoPlayer.Builder(this)
            .setAudioAttributes(AudioAttributes.DEFAULT, true)
            .build();
    binding.playerView.setPlayer(player);
    // Only the first SingleSet is played, so the history's list must not be empty.
    SingleSet singleSet = (SingleSet) history.getSingleSets().get(0);
    AppLog.logInfo("singleSet:" + singleSet.getAddress());
    // 播放
    BackgroundRunner.execute(new ResponseData() {
      @Override
      public void setData(Object bag) {
        String url = (String) bag;
        handleUrl(url);
      }
      @Override
      public String getData() {
        UrlFetcher fetcher = new UrlFetcher();
        String url = fetcher.findM3u8Url(singleSet.getAddress());
        return url;
      }
      private void handleUrl(String url) {
        if (url != null) {
          AppLog.logError("获取播放地址成功");
          MediaItem mediaItem = MediaItem.fromUri(url);
          // The player is null once onDestroy has run, so a URL that arrives late is dropped
          // rather than used on a released player.
          if (player == null) {
            return;
          }
          player.setMediaItem(mediaItem);
          player.prepare();
          player.play();
        } else {
          AppLog.logError("获取播放地址失败");
        }
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanance) {
    super.onCreate(savedInstanance);
    EdgeToEdge.enable(this);
    binding = Media3PlayerBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    // 为系统栏留出边距
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(ResourceIds.playerRoot), (v, insets) -> {
      Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      // Pads the root by the system bar insets so that edge-to-edge content is not drawn under the
      // bars.
      v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
      return insets;
    });
    // 初始化视频信息
    history = new History();
    Intent intent = getIntent();
    if (intent != null) {
      videoType = intent.getIntExtra("video_type", 1);
      voice = intent.getStringExtra("voice");
      // 视频信息
      history = (History) intent.getSerializableExtra("history");
    }
    startPlayback(); // 开始播放
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (player != null) {
      player.release();
      player = null;
    }
  }
}

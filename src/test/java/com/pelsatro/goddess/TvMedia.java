/*
 * Static helpers register, into Robolectric's shadows, an AAC decoder and a media-info provider
 * for the media player. The provider opens the address the player is handed over HTTP, reads its
 * start to work out a duration, and records the address in opened. opened is volatile, so a write
 * from one thread is seen by the others.
 */
package com.pelsatro.goddess;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What a TV's media hardware does, which Robolectric's device lacks: for the players' tests. */
final class TvMedia {
    /** The address the device's media player opened last. */
    static volatile String opened;

    /**
     * Only static helpers; no instances.
     */
    private TvMedia() {
    }

    /**
     * A TV's AAC decoder (Robolectric's device has none; the streams here carry AAC audio): it
     * turns each frame into 1024 silent samples, so the player renders the streams it is handed.
     */
    static void addAacDecoder() {
        // A 44100 Hz single-channel AAC format, the one capability the codec list entry
        // advertises.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        MediaCodecInfo.CodecProfileLevel lc = new MediaCodecInfo.CodecProfileLevel();
        // Only the AAC LC profile is declared.
        lc.profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("tv.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{lc}).build())
                .build());
        // Each frame yields 2048 zero bytes: 1024 samples × 2 bytes × 1 channel, the silent
        // samples the comment above describes.
        ShadowMediaCodec.addDecoder("tv.aac.decoder", new ShadowMediaCodec.CodecConfig(4096, 2048, (in, out) -> {
            // Moving the position to the limit marks the whole input frame as consumed.
            in.position(in.limit());
            out.put(new byte[2048]);
        }));
    }

    /**
     * The device's media player (android.media.MediaPlayer; Robolectric's has no media): it opens
     * the stream it is handed; a playlist lasts as long as its segments, a stream plays on (an
     * hour here).
     */
    static void addMediaPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // The address is read from DataSource's private dataSource field by reflection; a
                // reflection failure falls to the catch and gives null.
                Field name = DataSource.class.getDeclaredField("dataSource");
                name.setAccessible(true);
                String address = (String) name.get(source);
                HttpURLConnection stream = (HttpURLConnection) new URL(address).openConnection();
                try {
                    // Reads at most the first 4096 bytes, and only on a 200 response; any other
                    // code counts as empty.
                    byte[] start = stream.getResponseCode() == 200 ? stream.getInputStream().readNBytes(4096) : new byte[0];
                    // A null media info means the player cannot open this source.
                    if (start.length == 0) {
                        return null;
                    }
                    int length = 0;
                    // Sums the #EXTINF durations in the bytes read. substring(8, …) skips the 8
                    // characters of "#EXTINF:" up to the comma, and the seconds become ms:
                    // "#EXTINF:6.0," adds 6000, so three such lines give 18000.
                    for (String line : new String(start, StandardCharsets.UTF_8).split("\n")) {
                        length += line.startsWith("#EXTINF:") ? (int) (1000 * Double.parseDouble(line.substring(8, line.indexOf(',')))) : 0;
                    }
                    // Set only once media info is about to be returned.
                    opened = address;
                    // With no #EXTINF total, as for a plain stream, the duration is 3600000 ms (an
                    // hour); the second argument is a preparation delay of 0.
                    return new ShadowMediaPlayer.MediaInfo(length > 0 ? length : 3600000, 0);
                } finally {
                    // Disconnects in finally, including on the early null return.
                    stream.disconnect();
                }
            } catch (IOException | ReflectiveOperationException e) {
                return null;
            }
        });
    }
}

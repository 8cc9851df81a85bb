/*
 * Robolectric tests of HerosAudioRecord's static API. A fake microphone feeds constant 3000
 * samples, which are recorded into a PCM file. The test then reads the level and length, plays the
 * recording back through a shadowed AudioTrack and deletes the file. A path in a missing directory
 * makes start return 1.
 */
package org.cocos2dx.herosgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.media.AudioTrack;
import android.os.SystemClock;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HerosAudioRecordTest.Speaker.class)
public class HerosAudioRecordTest {

    // Robolectric's AudioTrack drops short[] writes: keep the first sample played
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /**
         * First sample written to any AudioTrack, -1 until one is played. It is volatile because
         * the test thread polls it while playback writes it.
         */
        static volatile int played = -1;
        static volatile AudioTrack track;
        @RealObject AudioTrack real;

        @Implementation
        protected int native_write_short(short[] data, int off, int size, int format, boolean blocking) {
            // Keeps the track so the test can later wait for its release.
            track = real;
            if (played < 0) played = data[off];
            return size;
        }
    }

    @Test
    public void recordsMicrophoneIntoFileAndPlaysItBack() throws Exception {
        // One-element array so the lambda can pass the sample rate the recorder asked for back to
        // the test.
        int[] rate = {0};
        ShadowAudioRecord.setSourceProvider(r -> {
            rate[0] = r.getSampleRate();
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] b, int off, int n, boolean blocking) {
                    // Every read fills the buffer with 3000 and sleeps 10 ms, so the recording
                    // thread gets data at a steady pace instead of spinning.
                    Arrays.fill(b, off, off + n, (short) 3000);
                    try { Thread.sleep(10); } catch (InterruptedException e) { }
                    return n;
                }
            };
        });
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.pcm");
        HerosAudioRecord record = HerosAudioRecord.create();
        assertEquals(0, HerosAudioRecord.start(record, file.getPath()));
        // The real sleep lets the recording thread run. SystemClock.sleep below moves
        // Robolectric's clock 1.1 s, which getTime reads as 1 second.
        Thread.sleep(300);
        SystemClock.sleep(1100); // the app's System.currentTimeMillis reads Robolectric's clock
        int voice = HerosAudioRecord.getVoice(record);
        HerosAudioRecord.stop(record);
        // Polls up to 5 s for the recording to report it has ended.
        for (int i = 0; i < 50 && HerosAudioRecord.getTerminal(record) == 0; i++) Thread.sleep(100);

        assertEquals(1, HerosAudioRecord.getTerminal(record));
        assertEquals(1, HerosAudioRecord.getTime(record));
        assertEquals(16000, rate[0]);
        assertEquals(450, voice); // (3000² / 10000) >> 1
        assertArrayEquals(new byte[] {(byte) 0xB8, 0x0B}, Arrays.copyOf(Files.readAllBytes(file.toPath()), 2)); // 3000, little-endian

        record.play();
        for (int i = 0; i < 50 && Speaker.played < 0; i++) Thread.sleep(100);
        record.stopPlay();
        assertEquals(3000, Speaker.played);
        // Release happens after playback, possibly on another thread, so the test waits up to 5 s
        // for the track to become uninitialized.
        for (int i = 0; i < 50 && Speaker.track.getState() != AudioTrack.STATE_UNINITIALIZED; i++) Thread.sleep(100);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, Speaker.track.getState()); // released once played

        assertEquals(0, HerosAudioRecord.delete(record));
        assertFalse(file.exists());
    }

    @Test
    public void fileThatCannotBeMade() {
        // The directory does not exist, so the file cannot be opened and start gives 1 instead of
        // 0.
        assertEquals(1, HerosAudioRecord.start(HerosAudioRecord.create(), "/no/such/dir/voice.pcm"));
    }
}

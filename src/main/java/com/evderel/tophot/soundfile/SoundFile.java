/*
 * Loads sound into memory as 16-bit PCM in one of three ways: a WAV file parsed by hand, another
 * listed format through the platform decoder, or the microphone. Every path fills sampleRate,
 * channels, samples and numSamples before computeGains derives the per-frame gains. The getters
 * and writers only read those fields afterwards. The writers turn a frame range into a clamped
 * sample range with sampleIndex. Then they either build a WAV header plus data in one buffer or
 * feed the samples through an AAC encoder into an MP4 muxer.
 */
package com.evderel.tophot.soundfile;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Decoded 16-bit PCM sound (interleaved channels) cut into frames of SAMPLES_PER_FRAME samples,
 * each with one gain for the waveform. Start and length arguments are counted in frames.
 */
public class SoundFile {
    /**
     * Loading reports the fraction of input read, from 0 to 1, while recording reports elapsed
     * seconds instead.
     */
    public interface ProgressListener {
        /** Returns false to stop loading or recording. */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Counted per channel, so in stereo one frame covers 2048 interleaved shorts.
     */
    static final int SAMPLES_PER_FRAME = 1024;
    /**
     * Compared in lowercase with the text after the last dot of the name; only wav is parsed here,
     * and the rest go to decode.
     */
    static final String[] EXTENSIONS = {"wav", "mp3", "m4a", "aac", "mp4", "3gp", "3gpp", "amr", "ogg", "flac"};

    int sampleRate;
    int channels;
    /**
     * May be longer than numSamples, and only the first numSamples entries hold sound.
     */
    short[] samples;
    /**
     * After a file is loaded this is trimmed to a multiple of channels, so no sample set is cut
     * across channels.
     */
    int numSamples;
    int[] frameGains;

    /** Reads a file; null when the name has no supported extension, throws when it can't be read. */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        // Uses the last dot-separated part as the extension: "Song.MP3" gives "mp3", while a name
        // with no dot gives a single part and is rejected.
        String[] parts = new File(path).getName().toLowerCase().split("\\.");
        if (parts.length < 2 || !Arrays.asList(EXTENSIONS).contains(parts[parts.length - 1])) {
            return null;
        }
        SoundFile s = new SoundFile();
        if ("wav".equals(parts[parts.length - 1])) {
            s.readWav(new File(path), listener);
        } else {
            s.decode(path, listener);
        }
        // Runs only after the samples are in place, because it reads channels and numSamples.
        s.computeGains();
        return s;
    }

    /** Records mono 44.1 kHz from the microphone until the listener (given elapsed seconds) returns false. */
    public static SoundFile create(ProgressListener listener) {
        SoundFile s = new SoundFile();
        s.sampleRate = 44100;
        s.channels = 1;
        // Uses the device minimum, but at least 8192 bytes; buf holds size / 2 shorts because each
        // sample takes two bytes.
        int size = Math.max(AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 8192);
        AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        // Returns null instead of throwing when the recorder could not be set up.
        if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
            rec.release();
            return null;
        }
        short[] buf = new short[size / 2];
        // Starts with one second of capacity, and append grows it as recording goes on.
        s.samples = new short[44100];
        rec.startRecording();
        // The listener is asked before each read, with the seconds recorded so far: 88200 samples
        // report 2.0.
        while (listener.reportProgress(s.numSamples / 44100.0)) {
            int n = rec.read(buf, 0, buf.length);
            // Reads that return zero or a negative code add nothing, and the loop asks the
            // listener again.
            if (n > 0) s.append(buf, n);
        }
        rec.stop();
        rec.release();
        s.computeGains();
        return s;
    }

    /** Adds n samples, growing the array as needed. */
    void append(short[] buf, int n) {
        if (numSamples + n > samples.length) {
            // Grows to the larger of double the capacity or the exact need: capacity 44100, 44000
            // stored and 2048 more gives 88200.
            samples = Arrays.copyOf(samples, Math.max(samples.length * 2, numSamples + n));
        }
        System.arraycopy(buf, 0, samples, numSamples, n);
        numSamples += n;
    }

    /** Parses a RIFF/WAVE file holding 16-bit PCM. */
    void readWav(File file, ProgressListener listener) throws IOException {
        // Reads the whole file into memory in pieces of at most 65536 bytes and reports the
        // fraction read after each piece.
        byte[] all = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < all.length) {
                int n = in.read(all, off, Math.min(65536, all.length - off));
                if (n < 0) break;
                off += n;
                // A false from the listener ends the read loop, and parsing below still runs on
                // the array.
                if (listener != null && !listener.reportProgress(off / (double) all.length)) break;
            }
        } finally {
            in.close();
        }
        ByteBuffer b = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        // Needs the full 12-byte header and the two fixed tag values at offsets 0 and 8, read as
        // little-endian ints.
        if (all.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
            throw new IOException("Not a WAV file");
        }
        // Each chunk after the header is an 8-byte id and length followed by its body; the walk
        // ends at the first data chunk.
        int pos = 12;
        while (pos + 8 <= all.length) {
            int id = b.getInt(pos), len = b.getInt(pos + 4);
            if (id == 0x20746d66) { // "fmt "
                // In the fmt body, offset 8 is the format code, 10 the channel count, 12 the
                // sample rate and 22 the bits per sample.
                if (b.getShort(pos + 8) != 1 || b.getShort(pos + 22) != 16) throw new IOException("Only 16-bit PCM WAV is supported");
                channels = b.getShort(pos + 10);
                sampleRate = b.getInt(pos + 12);
            } else if (id == 0x61746164) { // "data"
                // A data chunk that comes before fmt has no channel count to divide by, so it is
                // refused.
                if (channels == 0) throw new IOException("WAV data before format");
                // The length is capped at the bytes actually present, and halving the byte count
                // gives the number of shorts.
                int count = Math.min(len, all.length - pos - 8) / 2;
                samples = new short[count];
                b.position(pos + 8);
                b.asShortBuffer().get(samples);
                // Drops an incomplete last sample set: 1001 shorts with 2 channels keeps 1000.
                numSamples = count / channels * channels;
                return;
            }
            // An odd-length body is followed by one pad byte, so a 5-byte chunk advances 8 + 5 + 1
            // = 14.
            pos += 8 + len + (len & 1);
        }
        throw new IOException("WAV file without data");
    }

    /** Decodes any format the device has a decoder for into PCM; a cancel keeps what was decoded. */
    void decode(String path, ProgressListener listener) throws IOException {
        MediaExtractor ex = new MediaExtractor();
        ex.setDataSource(path);
        MediaFormat format = null;
        // Takes the first track whose MIME type starts with audio/, and stops looking once one is
        // found.
        for (int i = 0; i < ex.getTrackCount() && format == null; i++) {
            if (ex.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                format = ex.getTrackFormat(i);
                ex.selectTrack(i);
            }
        }
        if (format == null) throw new IOException("No audio track in " + path);
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // The duration is in microseconds, or 0 when unknown; with 0 the listener is never called,
        // so the decode can't be cancelled.
        long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        // Feeds input and drains output in one loop, waiting up to 10 ms for each, until the
        // output buffer flagged end of stream arrives.
        while (true) {
            if (!inputDone) {
                int i = codec.dequeueInputBuffer(10000);
                if (i >= 0) {
                    int n = ex.readSampleData(codec.getInputBuffer(i), 0);
                    // Progress is the current sample time over the duration; a false reply is
                    // treated as the end of the file, so input already queued still decodes.
                    boolean stop = listener != null && duration > 0 && !listener.reportProgress(ex.getSampleTime() / (double) duration);
                    if (n < 0 || stop) {
                        // An empty buffer flagged end of stream tells the decoder no more input is
                        // coming, and it then marks its last output.
                        codec.queueInputBuffer(i, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(i, 0, n, ex.getSampleTime(), 0);
                        ex.advance();
                    }
                }
            }
            int o = codec.dequeueOutputBuffer(info, 10000);
            if (o >= 0) {
                ByteBuffer out = codec.getOutputBuffer(o);
                byte[] chunk = new byte[info.size];
                // Copies info.size bytes from info.offset before the buffer is handed back to the
                // codec for reuse.
                out.position(info.offset);
                out.get(chunk);
                pcm.write(chunk);
                codec.releaseOutputBuffer(o, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
            } else if (o == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The decoder's output format describes the PCM it produces, and it can differ
                // from the container's rate or channel count.
                sampleRate = codec.getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channels = codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
        }
        codec.stop();
        codec.release();
        ex.release();
        byte[] bytes = pcm.toByteArray();
        samples = new short[bytes.length / 2];
        // The bytes are read as little-endian 16-bit samples, then trimmed to whole sets of
        // channels, the same as in readWav.
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        numSamples = samples.length / channels * channels;
    }

    /** One gain per frame: the root mean square of the frame's samples over all channels. */
    void computeGains() {
        int perFrame = SAMPLES_PER_FRAME * channels;
        // Uses ceiling division, so a partial last frame still gets a gain: 3000 mono samples give
        // 3 frames.
        frameGains = new int[(numSamples + perFrame - 1) / perFrame];
        for (int f = 0; f < frameGains.length; f++) {
            double sum = 0;
            int end = Math.min(numSamples, (f + 1) * perFrame);
            // Squares in double, so the sum of squares does not overflow an int.
            for (int i = f * perFrame; i < end; i++) sum += samples[i] * (double) samples[i];
            // Divides by the samples actually in the frame, so a short last frame is not diluted:
            // a frame of values ±1000 gives 1000.
            frameGains[f] = (int) Math.sqrt(sum / Math.max(1, end - f * perFrame));
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getNumFrames() {
        return frameGains.length;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** First sample index (interleaved) of a frame, clamped to the sound. */
    int sampleIndex(int frame) {
        // Frame 3 in stereo starts at index 6144, and a frame past the end gives numSamples.
        return Math.max(0, Math.min(numSamples, frame * SAMPLES_PER_FRAME * channels));
    }

    /** Writes numFrames frames from startFrame as a 16-bit PCM WAV file. */
    public void writeWav(File file, int startFrame, int numFrames) throws IOException {
        // The end is kept no smaller than the start, so a negative numFrames writes an empty data
        // chunk.
        int from = sampleIndex(startFrame), to = Math.max(from, sampleIndex(startFrame + numFrames));
        int dataLen = (to - from) * 2;
        // The 44 header bytes are the 12-byte file header, the 8 + 16 byte fmt chunk and the
        // 8-byte data header; the size field is the total minus 8, which gives 36 + dataLen.
        ByteBuffer b = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        // The byte rate is sampleRate * channels * 2 and the block align is channels * 2: 44100 Hz
        // mono gives 88200 and 2.
        b.putInt(0x46464952).putInt(36 + dataLen).putInt(0x45564157)
                .putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .putInt(0x61746164).putInt(dataLen);
        // The view starts at the position the puts above left, which is 44, and keeps
        // little-endian order, so the samples land right after the header.
        b.asShortBuffer().put(samples, from, to - from);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(b.array());
        } finally {
            out.close();
        }
    }

    /** Encodes numFrames frames from startFrame to AAC in an MP4 container; throws when no AAC encoder exists. */
    public void writeM4a(File file, int startFrame, int numFrames) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // Asks for 64000 bits per second per channel, so stereo gets 128000.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
        // Looks the encoder up by format, so a device without an AAC encoder gets an IOException
        // here and not a failure later.
        String name = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
        if (name == null) throw new IOException("No AAC encoder");
        MediaCodec codec = MediaCodec.createByCodecName(name);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        MediaMuxer muxer = new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int pos = sampleIndex(startFrame), end = Math.max(pos, sampleIndex(startFrame + numFrames));
        long written = 0;
        int track = -1;
        boolean inputDone = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (true) {
                if (!inputDone) {
                    int i = codec.dequeueInputBuffer(10000);
                    if (i >= 0) {
                        ByteBuffer in = codec.getInputBuffer(i).order(ByteOrder.LITTLE_ENDIAN);
                        // Fills each input buffer with as many shorts as fit; n reaches 0 only
                        // once the range is used up.
                        int n = Math.min(end - pos, in.remaining() / 2);
                        in.asShortBuffer().put(samples, pos, n);
                        // The timestamp comes from the shorts already queued: 88200 shorts at
                        // 44100 Hz stereo give 1000000 µs.
                        long time = written * 1000000L / ((long) sampleRate * channels);
                        // The buffer whose n is 0 carries the end-of-stream flag and ends the
                        // input.
                        codec.queueInputBuffer(i, 0, n * 2, time, n == 0 ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        inputDone = n == 0;
                        pos += n;
                        written += n;
                    }
                }
                int o = codec.dequeueOutputBuffer(info, 10000);
                if (o == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer can start only after the encoder reports its output format, so the
                    // track is added and started at that point.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (o >= 0) {
                    // Skips empty buffers, codec-config buffers and any output that comes before
                    // the track exists.
                    if (info.size > 0 && track >= 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        muxer.writeSampleData(track, codec.getOutputBuffer(o), info);
                    }
                    codec.releaseOutputBuffer(o, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                }
            }
            // Finishes the file; the finally releases the codec and the muxer even when encoding
            // throws.
            muxer.stop();
        } finally {
            codec.release();
            muxer.release();
        }
    }
}

/*
 * Decides where speech begins and ends in a stream of numbered audio chunks and reports this to a
 * SpeechDetectorListener. For 16-bit mono audio of type 0, process queues each chunk as a
 * ChunkTask on a processor. Each task classifies its chunk as speech or not, by spectral bin
 * counts in short mode and by average energy otherwise, then updates the begin- and end-of-speech
 * state and fires callbacks. The fields carry state across chunks, and chunk numbers are expected
 * to start at 0. Other formats skip analysis: their first chunk reports a start, and a chunk at
 * the maximum count reports the end.
 */
package com.jalnetec.asr;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import com.jalnetec.pal.core.AudioFormat;
import com.jalnetec.pal.core.ByteData;

import evridor.sdk.ContentFactory;
import evridor.sdk.FourierUtil;
import evridor.sdk.Log2;
import evridor.sdk.Logger2;

import evridor.sdk.PlaceCollection;
import evridor.sdk.SpeechSettings;
import evridor.sdk.ScheduledTask;

/**
 * <code>SpeechDetector</code> processes input data and detects speech
 * Client asynchronously sends input data and gets notified about the results.
 * Detection is done for 16-bit, mono (single channel) audio of format type 0;
 * other formats are passed through without detection.
 */

public class SpeechDetector {
    private static Logger2 LOG = Log2.createEntry(4194304L);

    /**
     * client must implement <code>SpeechDetectorListener</code> to get notified about the detection results
     */
    public interface SpeechDetectorListener {
        /**
         * callback method to notify speech detection is started
         * @param flags chunk number where the speech is considered to start
         */
        public void onSpeechStart(int flags);

        /**
         * callback method to notify end of speech is detected
         * @param flags last chunk number
         */
        public void onSpeechEnd(int flags);

        /**
         * callback method to notify no speech detected within initial timeout period
         */
        public void onNoSpeech();

        /**
         * amplitude data
         * for tuning and thresholds generation
         * @param flags amplitude value
         * @param levels amplitude levels
         */
        public void onAmplitude(double flags, double levels[]);
    };

    private final SpeechSettings settings;

    private final SpeechDetectorListener listener;

    private final AudioFormat audioFormat;

    /**
     * Running sum of chunk levels in dB for the current calibration block, reset after each block
     * is averaged.
     */
    private double noiseSum;

    private double lastAmplitude;

    /**
     * Quietest block average seen so far. It starts at 0, which disables energy decisions until
     * the first block completes.
     */
    private double minNoiseAmplitude;

    private int belowThresholdCount;

    private int aboveThresholdCount;

    private boolean speechDetected;

    private Vector chunkSpectra;

    private double thresholds[];

    private boolean thresholdsReady;

    private PlaceCollection processor;

    /**
     * Set once speech drops out in energy mode; from then on, a new speech start needs
     * minSpeechFrames qualifying chunks.
     */
    private boolean redetecting;

    private int redetectionCount;

    private boolean bosDetected;

    private boolean eosDetected;

    private int trailingSilenceCount;

    /**
     * Index 0 is the dB level for an average amplitude of 1 and serves as the floor, and index 1
     * is 0 dB. For 16-bit audio maxSample is 32767, so the floor is 20*log10(1/32767), about -90.3
     * dB.
     */
    private double fallbackLevels[];

    private double maxSample;

    private final class ChunkTask extends ScheduledTask {
        private ByteData chunk;

        public ChunkTask(ByteData chunk) {
            this.chunk = chunk;
        }

        @Override
        public void execute() {
            boolean speechDetected;
            boolean isSpeechStarted = false;

            LOG.logInfo("Chunk processing Started: " + chunk.getFlags() + " "
                    + System.currentTimeMillis());
            if (settings.isShortMode()) {
                speechDetected = detectSpeechBySpectrum(chunk);
            } else {
                speechDetected = detectSpeechByEnergy(chunk);
            }
            LOG.logInfo("Chunk processing Ended: " + chunk.getFlags() + " "
                    + System.currentTimeMillis());

            if (speechDetected) {
                if (!bosDetected) {
                    isSpeechStarted = true;
                    bosDetected = true;
                    LOG.logInfo("BOS is detected: " + chunk.getFlags());
                }
                trailingSilenceCount = 0;
            } else if (bosDetected) {
                // With a limit of 10, silent chunks after BOS raise the counter from 0 to 10, and
                // the 11th consecutive silent chunk sets EOS. Any speech chunk resets the counter.
                if (trailingSilenceCount < trailingSilenceLimit()) {
                    LOG.logInfo("Possible end of speech: " + trailingSilenceCount + " ("
                            + trailingSilenceLimit() + ")");
                    trailingSilenceCount++;
                } else {
                    eosDetected = true;
                    LOG.logInfo("EOS is detected: " + chunk.getFlags());
                }
            }

            // Reaching maxChunkCount forces EOS even in the middle of speech, for example at chunk
            // 100 when the limit is 100.
            if (chunk.getFlags() >= maxChunkCount()) {
                eosDetected = true;
                LOG.logInfo("EOS is detected due to MAX chunk number: " + chunk.getFlags());
            }

            if (eosDetected) {
                finishProcessing();
                listener.onSpeechEnd(chunk.getFlags());
            } else {
                if (bosDetected) {
                    // The start is reported one chunk before the detecting chunk, never below 0,
                    // and only when the no-speech timeout is enabled.
                    if (isSpeechStarted && settings.isNoSpeechTimeoutEnabled()) {
                        listener.onSpeechStart(Math.max(0, chunk.getFlags() - 1));
                    }
                } else {
                    // Without the timeout, the start is reported on chunk 0 before any detection
                    // happens, and no no-speech result is ever raised.
                    if (!settings.isNoSpeechTimeoutEnabled() && chunk.getFlags() == 0) {
                        listener.onSpeechStart(chunk.getFlags());
                    } else if (settings.isNoSpeechTimeoutEnabled()
                            && (preSpeechChunks() < chunk.getFlags() - calibrationChunks())) {
                        finishProcessing();
                        listener.onNoSpeech();
                    }
                }
            }
        }
    }

    /**
     * Construct the detector based on the audio format.
     * @param listener instance where the results of detection will be published
     * @param audioFormat of input
     * @param settings to tune the detector
     */
    public SpeechDetector(final SpeechDetectorListener listener, final AudioFormat audioFormat,
            SpeechSettings settings) {
        this.listener = listener;
        this.audioFormat = audioFormat;
        this.settings = settings;
        chunkSpectra = new Vector();
        // Only supported formats get a processor and the level constants; for any other format,
        // process never schedules analysis.
        if (isSupportedFormat()) {
            maxSample = Math.pow(2.0, audioFormat.getBitsPerSample() - 1) - 1.0;
            fallbackLevels = new double[2];
            fallbackLevels[0] = toDecibels(1);
            fallbackLevels[1] = 0;
            processor = ContentFactory.create("Speech Processor");
            processor.sync();
      }
    }

    /**
     * Converts an amplitude to dB relative to full scale. For example, 3277 gives
     * 20*log10(3277/32767), about -20 dB.
     */
    private double toDecibels(int i) {
        return 20 * Math.log10(i / maxSample);
    }

    /**
     * Averages the absolute sample values over the chunk using integer division. An empty chunk,
     * or a mean of 0 or 1, returns the floor level instead.
     */
    private double averageAmplitude(ByteData chunk) {

        SampleReader reader = new SampleReader(chunk.getData(), chunk.getLength(), audioFormat
                .getBitsPerSample(), audioFormat.getChannels());

        int total = 0;
        int count = 0;
        int sample;

        while ((sample = reader.readSample()) != SampleReader.END_OF_DATA) {
            total += Math.abs(sample);
            count++;
        }
        if (count != 0) {
            int mean = total / count;
            if (mean > 1) {
                return toDecibels(mean);
            }
        }
        return fallbackLevels[0];
    }

    /**
     * Number of silent chunks allowed after speech. For example, an end timeout of 1000 with a
     * chunk period of 100 gives 10. This is integer division, so the chunk period must be
     * non-zero.
     */
    private int trailingSilenceLimit() {
        return settings.getEndSpeechTimeout() / settings.getChunkPeriod();
    }

    /**
     * Reads all samples into a double array sized as bytes divided by sample width, then hands it
     * to FourierUtil. The sample count must be a power of two: 1024 bytes of 16-bit audio give 512
     * samples and pass, while 960 bytes give 480 and return an empty array.
     */
    private double[] fftSpectrum(final ByteData chunk) {
        SampleReader reader = new SampleReader(chunk.getData(), chunk.getLength(), audioFormat
                .getBitsPerSample(), audioFormat.getChannels());
        int sample;
        int count = 0;
        double data[] = new double[chunk.getLength() / reader.bytesPerSample()];

        if (Integer.bitCount(data.length) != 1) {
            LOG.logInfo("Chunk length is not applicable for FFT!!!");
            return new double[]{};
        }
        while ((sample = reader.readSample()) != SampleReader.END_OF_DATA) {
            data[count++] = sample;
        }
        return FourierUtil.halfMagnitudes(FourierUtil.fft(data));
    }

    private int preSpeechChunks() {
        return settings.getNoSpeechTimeout() / settings.getChunkPeriod();
    }

    /**
     * Updates the noise floor from block averages. It then starts speech when the ratio of this
     * chunk's level to the floor is low enough, and ends speech with a midpoint test against the
     * previous chunk.
     */
    private boolean detectSpeechByEnergy(ByteData buffer) {
        double prevAmplitude = lastAmplitude;
        lastAmplitude = averageAmplitude(buffer);
        listener.onAmplitude(lastAmplitude, fallbackLevels);
        // At the last chunk of each calibration block (chunks 4, 9, 14 when there are 5
        // calibration chunks), the block's summed levels are averaged. The average is kept if it
        // is quieter than the floor so far.
        if ((buffer.getFlags() + 1) % calibrationChunks() == 0) {
            noiseSum += lastAmplitude;
            noiseSum /= calibrationChunks();
            if (minNoiseAmplitude > noiseSum) {
                minNoiseAmplitude = noiseSum;
                LOG.logInfo("minNoiseAmplitude: " + minNoiseAmplitude);
            }
            noiseSum = 0;
        } else {
            noiseSum += lastAmplitude;
        }

        if (minNoiseAmplitude != 0) {
            if (!speechDetected) {
                // Levels are normally negative dB, so a louder chunk has the smaller magnitude and
                // gives a ratio below 1. Speech needs the ratio to fall under the sensitivity
                // setting.
                double snd = lastAmplitude / minNoiseAmplitude; // signal to noise ratio
                LOG.logInfo("SNd: " + snd);
                if (snd < settings.getSensitivity()) {
                    if (!redetecting) {
                        speechDetected = true;
                    } else {
                        // After a drop-out, qualifying chunks are counted without being reset by
                        // the chunks in between. Speech restarts when the count reaches
                        // minSpeechFrames.
                        redetectionCount++;
                        LOG.logInfo("redetectionCount: " + redetectionCount);
                        if (redetectionCount == settings.getMinSpeechFrames()) {
                            speechDetected = true;
                            redetectionCount = 0;
                        }
                    }
                }
            } else {
                // Speech ends when the level falls below the midpoint of the previous level and
                // the floor. For example, a previous level of -20 dB and a floor of -60 dB give
                // -40 dB, so a -45 dB chunk ends speech.
                double threashholdAmplitude = (prevAmplitude + minNoiseAmplitude) / 2;
                if (lastAmplitude < threashholdAmplitude) {
                    speechDetected = false;
                    redetecting = true;
                }
            }
        }
        LOG.logInfo("speechDetected: " + speechDetected);
        return speechDetected;
    }

    private int maxChunkCount() {
        return (int)(settings.getMaxDuration() / settings.getChunkPeriod());
    }

    /**
     * The first calibration chunks only collect spectra and return the current state, which is
     * false at that point. Later chunks count how many bins exceed their per-bin threshold.
     */
    private boolean detectSpeechBySpectrum(ByteData buffer) {
        int above;

        if (chunkSpectra.size() < calibrationChunks() && !thresholdsReady) {
            chunkSpectra.addElement(fftSpectrum(buffer));
        } else if (chunkSpectra.size() == calibrationChunks() && !thresholdsReady) {
            int spectrumLength = ((double[])chunkSpectra.firstElement()).length;
            double m[] = new double[spectrumLength];
            double std[] = new double[spectrumLength];
            thresholds = new double[spectrumLength];
            for (int idx = 0; idx < spectrumLength; ++idx) {
                for (int jdx = 0; jdx < calibrationChunks(); ++jdx) {
                    m[idx] += ((double[])chunkSpectra.elementAt(jdx))[idx];
                }
                m[idx] /= calibrationChunks();
            }
            for (int idx = 0; idx < spectrumLength; ++idx) {
                for (int jdx = 0; jdx < calibrationChunks(); ++jdx) {
                    std[idx] += (((double[])chunkSpectra.elementAt(jdx))[idx] - m[idx])
                            * (((double[])chunkSpectra.elementAt(jdx))[idx] - m[idx]);
                }
                // This is the population standard deviation: the squared deviations are divided by
                // the chunk count, not by the count minus 1.
                std[idx] /= (double)calibrationChunks();
                std[idx] = Math.sqrt(std[idx]);
            }
            for (int idx = 0; idx < spectrumLength; ++idx) {
                thresholds[idx] = m[idx] + 2.33 * std[idx];
            }
            thresholdsReady = true;
            chunkSpectra.removeAllElements();
        }

        if (thresholdsReady) {
            double spictrum[] = fftSpectrum(buffer);
            // An empty spectrum, which comes from a sample count that is not a power of two, ends
            // detection.
            if (spictrum.length == 0) {
                eosDetected = true;
            }
            above = 0;
            for (int x = 0; x < spictrum.length; ++x) {
                if (spictrum[x] > thresholds[x]) {
                    ++above;
                }
            }
            listener.onAmplitude(above, new double[] {0, spictrum.length});
            LOG.logInfo("above_threshold: " + above);
            // Speech starts after minSpeechFrames consecutive chunks with at least speechThreshold
            // bins above threshold. It stops after the same number of consecutive chunks below,
            // and each run resets the other run's counter.
            if (above >= settings.getSpeechThreshold()) {
                belowThresholdCount = 0;
                aboveThresholdCount++;
                if (aboveThresholdCount == settings.getMinSpeechFrames()) {
                    speechDetected = true;
                    aboveThresholdCount = 0;
                }
            } else {
                aboveThresholdCount = 0;
                belowThresholdCount++;
                if (belowThresholdCount == settings.getMinSpeechFrames()) {
                    speechDetected = false;
                    belowThresholdCount = 0;
                }
            }
        }
        LOG.logInfo("speechDetected: " + speechDetected);
        return speechDetected;
    }

    /**
     * Number of calibration chunks; for example, a buffer length of 500 with a chunk period of 100
     * gives 5. The energy path divides by this value and takes a modulo of it, so it must be
     * non-zero.
     */
    private int calibrationChunks() {
        return settings.getBufferLength() / settings.getChunkPeriod();
    }

    private boolean isSupportedFormat() {
        return audioFormat.getType() == 0
                && audioFormat.getBitsPerSample() == 16 && audioFormat.getChannels() == 1;
    }

    /**
     * called when processing is finished
     */
    public void finishProcessing() {
        // The clear is scheduled on the processor as a task instead of being called directly.
        // Nothing happens when no processor was created for this format.
        if (processor != null) {
            processor.schedule(new ScheduledTask() {
                @Override
                public void execute() {
                    processor.clear();
                }
            });
        }
    }

    /**
     * start detection process
     * @param buffer audio chunk
     */
    public void process(final ByteData buffer) {
        // For unsupported formats, the first chunk reports a start with its own number. After
        // that, the first chunk at or past maxChunkCount reports the end, once.
        if (!isSupportedFormat()) {
            if (!bosDetected) {
                bosDetected = true;
                listener.onSpeechStart(buffer.getFlags());
            } else if (!eosDetected && buffer.getFlags() >= maxChunkCount()) {
                eosDetected = true;
                listener.onSpeechEnd(buffer.getFlags());
            }
        } else if (processor != null) {
            processor.schedule(new ChunkTask(buffer));
        }
    }

    private static final class SampleReader {

        public static final int END_OF_DATA = Integer.MIN_VALUE;

        private final ByteArrayInputStream input;

        private final boolean bigEndian;

        private final int bitsPerSample;

        private final int channels;

        public SampleReader(final byte[] data, final int length, final int bitsPerSample,
                final int channels) {
            // The four-argument form passes true, under which 16-bit samples take the first byte
            // as the low-order byte.
            this(data, length, bitsPerSample, channels, true);
        }

        public SampleReader(final byte[] data, final int length, final int bitsPerSample,
                final int channels, boolean bigEndian) {
            input = new ByteArrayInputStream(data, 0, length);
            this.bigEndian = bigEndian;
            this.bitsPerSample = bitsPerSample;
            this.channels = channels;
        }

        /**
         * 8-bit samples come back unsigned, from 0 to 255, and 16-bit samples are sign-extended
         * through the short cast. A lone trailing byte, or any unsupported width, yields
         * END_OF_DATA.
         */
        public int readSample() {
            int low;
            int high;
            switch (bitsPerSample) {
                case 8:
                    low = input.read();
                    if (low != -1) {
                        return low;
                    }
                    return SampleReader.END_OF_DATA;
                case 16:
                    low = input.read();
                    high = input.read();
                    if (high != -1) {
                        return (short)(bigEndian ? (low | (high << 8)) : ((low << 8) | high));
                    }
                    return SampleReader.END_OF_DATA;
                default:
                    break;
            }
            return Integer.MIN_VALUE;
        }

        public int bytesPerSample() {
            switch (bitsPerSample) {
                case 8:
                    return 1;
                case 16:
                    return 2;
                default:
                    break;
            }
            return 1;
        }
    }
}

/*
 * Static helpers that write sample bytes to an ExoPlayer TrackOutput, from a ParsableByteArray or
 * a DataReader, both passing 0, the main sample data part, as the final argument.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

public abstract class TrackOutputHelper {
    public static void writeSample(TrackOutput trackOutput, ParsableByteArray parsableByteArray, int length) {
        trackOutput.sampleData(parsableByteArray, length, 0);
    }

    public static int readSample(TrackOutput trackOutput, DataReader dataReader, int length, boolean allowEndOfInput) throws IOException {
        // Returns the byte count sampleData reports, or C.RESULT_END_OF_INPUT when input ends and
        // allowEndOfInput is true.
        return trackOutput.sampleData(dataReader, length, allowEndOfInput, 0);
    }
}

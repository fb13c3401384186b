/*
 * Reads the setup packets of an Ogg track for the StreamReader base class. A packet that starts
 * with the first signature becomes an audio/opus Format in the shared setupData. A later packet
 * that starts with the second signature adds VorbisUtil-parsed metadata to that Format. The flag n
 * makes sure this metadata step runs only once per reset. A packet that matches neither signature
 * ends setup when i returns false.
 */
package com.google.android.exoplayer2.extractor.ogg;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.OpusUtil;
import com.google.android.exoplayer2.extractor.VorbisUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

@Deprecated
final class OpusReader extends StreamReader {
    /**
     * i checks for this signature first. A packet that starts with it supplies the values for the
     * Format stored in setupData.
     */
    private static final byte[] o = {79, 112, 117, 115, 72, 101, 97, 100};
    /**
     * A packet that starts with this second signature is parsed by VorbisUtil, and the resulting
     * metadata is folded into the existing Format.
     */
    private static final byte[] p = {79, 112, 117, 115, 84, 97, 103, 115};
    /**
     * Set once a packet with the second signature has been handled. It stays set until l runs with
     * resetState true, so later packets with that signature are skipped.
     */
    private boolean n;

    // Checks whether the unread bytes start with the given signature without consuming them.
    private static boolean n(ParsableByteArray parsableByteArray, byte[] signature) {
        // When a() is below the signature length, the method returns false without reading. For
        // example, 5 against either 8-byte signature gives false.
        if (parsableByteArray.a() < signature.length) {
            return false;
        }
        // The f() position is handed back to U after the copy, which leaves the buffer where i
        // expects it.
        int position = parsableByteArray.f();
        byte[] header = new byte[signature.length];
        parsableByteArray.l(header, 0, signature.length);
        parsableByteArray.U(position);
        return Arrays.equals(header, signature);
    }

    public static boolean o(ParsableByteArray parsableByteArray) {
        return n(parsableByteArray, o);
    }

    @Override // com.google.android.exoplayer2.extractor.ogg.StreamReader
    protected long f(ParsableByteArray parsableByteArray) {
        return c(OpusUtil.e(parsableByteArray.e()));
    }

    @Override // com.google.android.exoplayer2.extractor.ogg.StreamReader
    @EnsuresNonNullIf(expression = {"#3.format"}, result = false)
    protected boolean i(ParsableByteArray parsableByteArray, long position, StreamReader.SetupData setupData) throws ParserException {
        if (n(parsableByteArray, o)) {
            // Arrays.copyOf truncates or zero-pads to exactly g() bytes, so both OpusUtil calls
            // see that length.
            byte[] copyOf = Arrays.copyOf(parsableByteArray.e(), parsableByteArray.g());
            int channelCount = OpusUtil.c(copyOf);
            List<byte[]> initializationData = OpusUtil.a(copyOf);
            // A Format already in setupData is kept, and the values computed above are discarded.
            if (setupData.a != null) {
                return true;
            }
            setupData.a = new Format.Builder().g0("audio/opus").J(channelCount).h0(48000).V(initializationData).G();
            return true;
        }
        byte[] signature = p;
        // Returning false here ends setup, and the annotation ties a false result to a non-null
        // format.
        if (!n(parsableByteArray, signature)) {
            Assertions.i(setupData.a);
            return false;
        }
        Assertions.i(setupData.a);
        // Only the first packet with the second signature is parsed. Repeats return true and leave
        // the Format unchanged.
        if (this.n) {
            return true;
        }
        this.n = true;
        parsableByteArray.V(signature.length);
        Metadata metadata = VorbisUtil.c(ImmutableList.F(VorbisUtil.i(parsableByteArray, false, false).a));
        // With no metadata, the Format stays as it was built from the first signature.
        if (metadata == null) {
            return true;
        }
        // The Format is rebuilt, not changed in place: b() yields a builder, and Z receives the
        // parsed metadata combined through Metadata.b with the format's current s value.
        setupData.a = setupData.a.b().Z(metadata.b(setupData.a.s)).G();
        return true;
    }

    @Override // com.google.android.exoplayer2.extractor.ogg.StreamReader
    protected void l(boolean resetState) {
        super.l(resetState);
        // A partial reset keeps n set, so a second-signature packet seen again is not re-applied.
        if (resetState) {
            this.n = false;
        }
    }
}

/*
 * Groups several single-method media3 callbacks in one class: a listener event for a rendered
 * first frame, an ID3 frame predicate, a progressive extractor factory, a chunk extractor factory,
 * and a Mapper whose apply converts one object by a case that classId picks. Only apply reads
 * classId; every other callback acts the same for each instance. Each static helper builds an
 * exception and throws it, so a call to one never returns normally.
 */
package unnamed;

import android.database.SQLException;
import android.os.Bundle;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.StreamKey;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.database.DatabaseIOException;
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.chunk.ChunkExtractor;
import androidx.media3.exoplayer.source.chunk.MediaParserChunkExtractor;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.metadata.id3.Id3Decoder;

import java.util.List;

public final class ConverterDispatch implements Mapper, ChunkExtractor.Factory, ProgressiveMediaExtractor.Factory, Id3Decoder.FramePredicate, ListenerSet.Event {
    /**
     * Set once at construction. Ids 1 and 3, 2 and 4, 18 and 19, 20 and 21, and 22 with the
     * default case form pairs that turn a type into a Bundle and back.
     */
    public final byte classId;

    /**
     * obj must be a Player.Listener, otherwise the cast throws ClassCastException.
     */
    @Override
    public void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    /**
     * Mp3Extractor's required-frame predicate (its lambda b): true for COMM and MLLT frames, and
     * for any COM or MLL frame id under ID3 major version 2.
     */
    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        return (id0 == 'C' && id1 == 'O' && id2 == 'M' && (id3 == 'M' || majorVersion == 2))
                || (id0 == 'M' && id1 == 'L' && id2 == 'L' && (id3 == 'T' || majorVersion == 2));
    }

    @Override
    public androidx.media3.exoplayer.source.ProgressiveMediaExtractor createProgressiveMediaExtractor(androidx.media3.exoplayer.analytics.PlayerId playerId) {
        return MediaParserExtractorAdapter.FACTORY.createProgressiveMediaExtractor(playerId);
    }

    /**
     * Shares its name with the progressive factory but takes six parameters; this overload serves
     * ChunkExtractor.Factory and forwards every argument unchanged.
     */
    @Override
    public androidx.media3.exoplayer.source.chunk.ChunkExtractor createProgressiveMediaExtractor(int primaryTrackType, Format format, boolean z, List list, TrackOutput trackOutput, androidx.media3.exoplayer.analytics.PlayerId playerId) {
        return MediaParserChunkExtractor.FACTORY.createProgressiveMediaExtractor(primaryTrackType, format, z, list, trackOutput, playerId);
    }

    public ConverterDispatch(byte classId) {
        this.classId = classId;
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwSpanCountTooSmall(int spanCount, int arraySize) {
        // Example: spanCount 3 with an array of length 2 gives a message ending in Expected:3,
        // array size:2.
        String message = "Provided int[]'s size must be more than or equal to span count. Expected:" + spanCount + ", array size:"
                + arraySize;
        throw new IllegalArgumentException(message);
    }

    public static void throwDatabaseIOException(SQLException e) throws DatabaseIOException {
        throw new DatabaseIOException(e);
    }

    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        // The leading empty string turns + into string concatenation, so a null argument shows up
        // as the text null.
        String message = "" + first + second + third;
        throw new IllegalStateException(message, cause);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateWithMessage(String message) {
        throw new IllegalStateException(message);
    }

    @Override
    public Object apply(Object obj) {
        // each classId selects one conversion; unlisted ids fall back to Tracks.Group.fromBundle
        switch (this.classId) {
            // Each case casts obj to the type it expects, so passing any other type throws
            // ClassCastException. Because classId is a byte, negative ids are possible and also
            // fall to the default case.
            case 1:
                return ((StreamKey) obj).toBundle();
            case 2:
                return ((MediaItem.SubtitleConfiguration) obj).toBundle();
            case 3:
                return StreamKey.fromBundle((Bundle) obj);
            case 4:
                return MediaItem.SubtitleConfiguration.fromBundle((Bundle) obj);
            case 14:
                return Timeline.Window.fromBundle((Bundle) obj);
            case 15:
                return Timeline.Period.fromBundle((Bundle) obj);
            case 16:
                return Format.fromBundle((Bundle) obj);
            case 18:
                return ((TrackGroup) obj).toBundle();
            case 19:
                return TrackGroup.fromBundle((Bundle) obj);
            case 20:
                return ((TrackSelectionOverride) obj).toBundle();
            case 21:
                return TrackSelectionOverride.fromBundle((Bundle) obj);
            case 22:
                return ((Tracks.Group) obj).toBundle();
            default:
                return Tracks.Group.fromBundle((Bundle) obj);
        }
    }
}

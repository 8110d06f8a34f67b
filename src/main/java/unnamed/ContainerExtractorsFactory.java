/*
 * Supplies media extractors for one container format fixed at construction: createExtractors
 * switches on the type byte and hands the stored subtitle parser factory to a static method on the
 * matching extractor class, returning the array it produces.
 */
package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;

public final class ContainerExtractorsFactory implements ExtractorsFactory {
  // 0: fragmented MP4, 1: Matroska, 2: MP4, anything else: MPEG-TS.
  public final byte type;

  public final SubtitleParser.Factory subtitleParserFactory;

  public ContainerExtractorsFactory(SubtitleParser.Factory subtitleParserFactory,byte type) {
    this.type = type;
    this.subtitleParserFactory = subtitleParserFactory;
  }

  @Override
  public Extractor[] createExtractors() {
    switch (type) {
      case 0:
        return FragmentedMp4Extractor.a(subtitleParserFactory);
      case 1:
        return MatroskaExtractor.a(subtitleParserFactory);
      case 2:
        return Mp4Extractor.b(subtitleParserFactory);
      case 3:
      // Type 3 and every value outside 0 to 2 share this branch, so an unknown code yields the
      // MPEG-TS extractors instead of failing.
      default:
        return TsExtractor.b(subtitleParserFactory);
    }
  }
}

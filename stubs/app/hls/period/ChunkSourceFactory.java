// Stand-in for Media3's SmoothStreaming chunk source factory.
package app.hls.period;

import datasource.DataSourceFactory;
import subtitle.SubtitleParserFactory;

public final class ChunkSourceFactory {
    public final DataSourceFactory dataSourceFactory;
    public final SubtitleParserFactory subtitleParserFactory;
    public final boolean parseSubtitlesDuringExtraction;

    public ChunkSourceFactory(DataSourceFactory dataSourceFactory, SubtitleParserFactory subtitleParserFactory, boolean parseSubtitlesDuringExtraction) {
        this.dataSourceFactory = dataSourceFactory;
        this.subtitleParserFactory = subtitleParserFactory;
        this.parseSubtitlesDuringExtraction = parseSubtitlesDuringExtraction;
    }
}

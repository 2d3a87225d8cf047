// Stand-in for Apache Tika's ExternalParser: reads an external tool's output into metadata by pattern.
package org.apache.tika.parser.external;

import app.hls.period.DispatchRunnable;

import firebase.messaging.DispatchTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tika.metadata.Metadata;

public class ExternalParser {
    // Each pattern's first group becomes the value of the metadata name it maps to.
    private final Map<Pattern, String> metadataPatterns;

    public ExternalParser(Map<Pattern, String> metadataPatterns) {
        this.metadataPatterns = metadataPatterns;
    }

    public void extractMetadata(InputStream stream, Metadata metadata) throws InterruptedException {
        Thread thread = new Thread(new DispatchTask(this, stream, metadata, 11));
        thread.start();
        thread.join();
    }

    public static void ignoreStream(InputStream stream) {
        new Thread(new DispatchRunnable(stream, 27)).start();
    }

    // Drains the stream, then closes it.
    public static void drainAndClose(InputStream stream) {
        try (InputStream in = stream) {
            in.transferTo(OutputStream.nullOutputStream());
        } catch (IOException ignored) {
        }
    }

    public static void matchMetadataLines(ExternalParser parser, InputStream stream, Metadata metadata) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (Map.Entry<Pattern, String> entry : parser.metadataPatterns.entrySet()) {
                    Matcher matcher = entry.getKey().matcher(line);
                    if (matcher.find()) {
                        // Each match is set under the mapped name, so a later match replaces an
                        // earlier one; Tika's ExternalParser adds values instead.
                        metadata.set(entry.getValue(), matcher.group(1));
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }
}

/*
 * Writes one CSV row with ReportWriter and checks its quoting. A field holding a comma, quote or
 * line break is wrapped in quotes, with inner quotes doubled. Plain and empty fields stay bare,
 * and the row ends with the platform's line separator.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportWriterTest
{
    @TempDir
    Path dir;

    @Test
    void fieldsHoldingTheSeparatorAQuoteOrALineBreakAreQuoted() throws IOException {
        File file = dir.resolve("q.csv").toFile();
        try (FileWriter out = new FileWriter(file)) {
            new ReportWriter(out, new ExportFormat()).writeRow(Arrays.asList("plain", "a,b", "say \"hi\"", "two\nlines", ""));
        }
        assertEquals("plain,\"a,b\",\"say \"\"hi\"\"\",\"two\nlines\"," + System.lineSeparator(), Files.readString(file.toPath()));
    }
}

/*
 * Sets up LoganHelper with a cache and a log directory, writes one custom line, flushes, and reads
 * today's log file to find it, then calls Logger and expects both of its entry points to throw.
 * The flush runs before the read so the written line has reached the file.
 */
package com.drasano;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

    @Test
    public void logsAreWrittenThroughLoganHelperAndLoggerStopsAtItsHiddenSeparator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "logan");
        // The helper's config is set up before initLogan starts logging; its file name is read
        // below to build the path.
        LoganHelper.initConfig(app);
        LoganHelper.getInstance().initLogan(false, new File(app.getCacheDir(), "logan-cache").getPath(), dir.getPath());

        LoganHelper.getInstance().writeCustomLog("net", "custom line");
        LoganHelper.getInstance().flush();

        // The day file is named by the local date as yyyy-MM-dd, so the test looks up today's.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Path: log directory, then the config's file name as a folder, then the date.
        File dayFile = new File(new File(dir.getPath() + File.separator + LoganHelper.config.getFileName()), today);
        String written = new String(Files.readAllBytes(dayFile.toPath()), StandardCharsets.UTF_8);
        // The file's content is the failure message, so a missing line shows what was written
        // instead.
        assertTrue(written, written.contains("custom line"));

        // Logger builds a "Class.method(line)" prefix by cutting the class name at a separator that is a
        // hidden string (""): substring(length + 1) throws before the text reaches LoganHelper.
        assertThrows(StringIndexOutOfBoundsException.class, () -> Logger.i("via logger"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> Logger.info("net", "via logger"));
    }
}

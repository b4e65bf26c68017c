/*
 * Writes a config that turns testHarness on, starts a server, and captures every message logged to
 * the WeldeLor logger. The self-test begins during startup and defers some checks, so the test
 * ticks the server until a SUMMARY line appears, for at most 100 ticks. It then requires exactly
 * one SUMMARY and no line reporting a thrown exception. The summary's counts must match
 * TestHarness.pass and fail, and the number of PASS and FAIL lines must add up to those counts.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import standin.Launcher;

/** The in-game self-test, turned on as an operator does, runs from the start to its SUMMARY. */
class SelfTestTest {

    /**
     * An instance field, so JUnit gives this test its own directory and the config written here
     * stays out of other classes' servers.
     */
    @TempDir File dir;

    @Test
    void runsToItsSummaryWithoutAThrow() throws Exception {
        File cfg = new File(dir, "config/weldelor.cfg");
        cfg.getParentFile().mkdirs();
        // "B:" marks a boolean in this config format. The file must exist before the server
        // starts, otherwise the start writes the defaults, where testHarness is false.
        Files.write(cfg.toPath(), "general {\n    B:testHarness=true\n}\n".getBytes(StandardCharsets.UTF_8));
        List<String> log = new ArrayList<>();
        // The appender is built with a null filter and a null layout, so it keeps every event and
        // stores only the formatted message text, in order.
        AbstractAppender capture = new AbstractAppender("selftest", null, null) {
            @Override
            public void append(LogEvent e) { log.add(e.getMessage().getFormattedMessage()); }
        };
        // log4j passes events only to an appender that has been started.
        capture.start();
        ((Logger) LogManager.getLogger("WeldeLor")).addAppender(capture);

        MinecraftServer server = Launcher.startServer(dir, 616L); // the self-test runs on server-started
        // This line must already be logged when startServer returns, or the synchronous part of
        // the run stopped before reaching its deferred checks.
        assertTrue(log.contains("[LT][TEST] deferring natural-spawn checks by 100 ticks"), "run() ended early");
        // Stops at the first tick that produces a SUMMARY, so the deferred checks must finish
        // within 100 ticks.
        for (int i = 0; i < 100 && summary(log).isEmpty(); i++) server.tick();

        assertEquals(1, summary(log).size(), "no SUMMARY after 100 ticks");
        // && binds tighter than ||, so this catches any "FAIL exception" line and any FAIL line
        // that mentions " tests threw ". Comparing with an empty list prints the offending lines
        // when it fails.
        List<String> thrown = log.stream().filter(l -> l.startsWith("[LT][TEST] FAIL exception")
                || l.startsWith("[LT][TEST] FAIL") && l.contains(" tests threw ")).collect(Collectors.toList());
        assertEquals(new ArrayList<String>(), thrown);
        // Each PASS or FAIL line stands for one check, including the "FAIL exception" lines, so
        // their count must equal the harness's two totals added.
        long checks = log.stream().filter(l -> l.startsWith("[LT][TEST] PASS ") || l.startsWith("[LT][TEST] FAIL ")).count();
        assertEquals("[LT][TEST] SUMMARY pass=" + TestHarness.pass + " fail=" + TestHarness.fail, summary(log).get(0));
        assertEquals(checks, TestHarness.pass + TestHarness.fail);
    }

    private static List<String> summary(List<String> log) {
        return log.stream().filter(l -> l.startsWith("[LT][TEST] SUMMARY")).collect(Collectors.toList());
    }
}

/*
 * Checks that the Test program's main ends a process whose executable is named chrome and leaves
 * one named chromedriver running. Both processes are copies of /bin/sleep, so only their names
 * differ.
 */
package com.torrenix.browserutils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KillChromeTest {

    @Test
    void mainEndsChromeAndLeavesOtherProcesses(@TempDir Path dir) throws Exception {
        Path chrome = Files.copy(Path.of("/bin/sleep"), dir.resolve("chrome"));
        Path other = Files.copy(Path.of("/bin/sleep"), dir.resolve("chromedriver"));
        Process chromeProcess = new ProcessBuilder(chrome.toString(), "60").start();
        Process otherProcess = new ProcessBuilder(other.toString(), "60").start();
        try {
            // The name is fully qualified because the imported JUnit Test annotation already holds
            // the simple name Test.
            com.torrenix.browserutils.Test.main(new String[0]);

            assertTrue(chromeProcess.waitFor(10, TimeUnit.SECONDS));
            // The one second wait timing out shows that a name starting with chrome is not enough;
            // it must match exactly.
            assertFalse(otherProcess.waitFor(1, TimeUnit.SECONDS));
        } finally {
            chromeProcess.destroyForcibly();
            otherProcess.destroyForcibly().waitFor();
        }
    }
}

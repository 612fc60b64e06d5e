package com.torrenix.sysutils;

import com.torrenix.logutil.Log;

import java.nio.file.Path;

public class KillProcess {

    // Forcibly ends every running process whose executable is named chrome (chrome.exe on Windows)
    public void killChrome() {
        ProcessHandle.allProcesses().forEach(process -> {
            // A process whose command cannot be read gets an empty name and never matches.
            String executable = process.info().command().map(command -> Path.of(command).getFileName().toString()).orElse("");
            // Names are compared exactly, so chromedriver is never ended; the log line appears
            // only when the kill request succeeds.
            if ((executable.equals("chrome") || executable.equals("chrome.exe")) && process.destroyForcibly()) {
                Log.info("Chrome process ended, pid: " + process.pid());
            }
        });
    }
}

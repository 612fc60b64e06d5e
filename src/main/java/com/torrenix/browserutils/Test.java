/*
 * Creates a KillProcess and calls its killChrome method once, as a standalone entry point.
 */
package com.torrenix.browserutils;

import com.torrenix.sysutils.KillProcess;

public class Test {
    
    public static void main(String[] args) throws Exception {
        KillProcess killProcess = new KillProcess();      
        killProcess.killChrome();
    }
}

/*
 * Runs real commands through the service. executeCommand starts the process, and manageProcess
 * waits up to the given milliseconds, collecting the exit status and both output streams. The
 * tests need sh and sleep on the path.
 */
package com.lanretro.sepm.core.common.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CommandLineExecutionServiceImplTest {

    private final CommandLineExecutionService service = new CommandLineExecutionServiceImpl();

    @Test
    void reportsExitStatusAndBothOutputs() throws Exception {
        Process process = service.executeCommand(new String[] {"sh", "-c", "echo hello; echo oops >&2; exit 3"}, null, null);
        ProcessTO result = service.manageProcess(process, 10000);
        assertEquals(3, result.getExitStatus());
        assertEquals("hello", result.getOutput().trim());
        assertEquals("oops", result.getErrorOutput().trim());
    }

    @Test
    void timeoutDestroysProcess() throws Exception {
        Process process = service.executeCommand(new String[] {"sleep", "10"}, null, null);
        ProcessTO result = service.manageProcess(process, 300);
        // sleep 10 outlasts the 300 ms limit, so -1 marks a process ended by the timeout.
        assertEquals(-1, result.getExitStatus());
    }
}

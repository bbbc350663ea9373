package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import NorveFen.NorveFen_2;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Methods run in name order, and each starts from what the one before left: server up or down,
 * user logged in or not.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkTest {

    @BeforeClass
    public static void start() throws Exception {
        // Server first, so the MIDlet's first connect finds it.
        Emulator.startServer(5000);
        Emulator.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stopServer();
    }

    private static void awaitLogin(final int previous) {
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return BootSequence.startCode != previous;
            }
        });
    }

    // login menu, first entry without a saved user: the guest request; the login reply starts the boot sequence,
    // whose session request is answered and the status sent back
    @Test(timeout = 30000)
    public void a_guestEntryLogsInAndTheBootSequenceReportsTheSessionStatus() {
        // The right soft key on the first entry sends the guest request.
        Emulator.key(-7);
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return BootSequence.status != 0;
            }
        });
        // State -1 and stat 5000 come from the login reply, status 1 from the session reply.
        assertEquals(-1, ScreenSize.state);
        assertEquals(5000, NorveFen_2.menuScreen.stats[0]);
        assertTrue(NorveFen_2.menuScreen.name.startsWith("guest"));
        assertEquals(1, BootSequence.status);
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                // The server log lists each received message; "<- 16 " marks the status sent back.
                return standInLog().indexOf("<- 16 ") != -1;
            }
        });
    }

    /**
     * A missing log reads as empty, so the wait retries instead of failing.
     */
    private static String standInLog() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/stand-in.log")));
        } catch (IOException e) {
            return "";
        }
    }

    // registration (the password field cannot take text: its mask character is hidden) logs in with the new
    // account; a named login of an unknown user gets the server's refusal, of the new user logs in again
    @Test(timeout = 30000)
    public void b_registrationLogsInAndNamedLoginsUseTheAccount() {
        AccountScreen screen = AccountScreen.getInstance();
        screen.handleCommand(0, 0);
        screen.usernameField.setText("Norve");
        int session = BootSequence.startCode;
        // Command 51 registers; the server lowers the name, so "Norve" logs in as "norve".
        screen.dispatchCommand(51, 0);
        awaitLogin(session);
        assertEquals("norve", NorveFen_2.menuScreen.name);
        // Stays set until the later named login clears it.
        assertTrue(AccountScreen.registrationPending);

        screen.usernameField.setText("nobody");
        screen.connectToServer();
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                // An unknown name is refused with a one-button dialog and no login follows, so
                // startCode is read only after it.
                return GameCanvas.dialog != null && GameCanvas.dialog.buttons == 1;
            }
        });
        session = BootSequence.startCode;
        screen.usernameField.setText("norve");
        screen.connectToServer();
        awaitLogin(session);
        assertFalse(AccountScreen.registrationPending);
        assertEquals("norve", NorveFen_2.menuScreen.name);
    }

    // the server goes away: the state drops, the restart watcher takes over the auto-runner; a new connect fails
    // and closes the waiting dialog
    @Test(timeout = 30000)
    public void c_lostServerDropsTheStateAndFailedConnectsEndTheWait() throws Exception {
        // Both set so the lost connection has a running auto-runner to stop and hand to the
        // watcher.
        AutoRunner.pending = true;
        AutoRunner.running = true;
        // Stopping the server ends the read loop: state drops to 0 and the runner stops.
        Emulator.stopServer();
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return ScreenSize.state == 0 && !AutoRunner.running;
            }
        });
        AccountScreen.getInstance().connectToServer();
        // While connecting, the dialog has no buttons; it closes itself when the connect fails.
        assertEquals(0, GameCanvas.dialog.buttons);
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return GameCanvas.dialog == null && !AppController.getInstance().connecting;
            }
        });
        assertFalse(AppController.getInstance().connected);
    }

    // the stand-in comes back without accounts, and the user registers again
    private static void serverBack() throws Exception {
        Emulator.startServer(5000);
        AccountScreen screen = AccountScreen.getInstance();
        screen.handleCommand(0, 0);
        screen.usernameField.setText("Norve");
        screen.dispatchCommand(51, 0);
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                // Waits on state rather than startCode: -1 marks the login after registration.
                return ScreenSize.state == -1;
            }
        });
    }

    // the restart watcher counts 30 seconds from the lost connection before it resumes
    private static void awaitWatcher(Emulator.Condition resumed) throws InterruptedException {
        // 45 seconds leaves room past the watcher's 30-second count.
        long end = System.currentTimeMillis() + 45000;
        while (!resumed.holds() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(resumed.holds());
        // Then waits for the watcher thread to end, so the next test does not meet it.
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return threadsIn("unnamed.RestartWatcher") == 0;
            }
        });
    }

    /**
     * Counts live threads whose stack passes through the class's run method; each thread counts
     * once however deep the match.
     */
    private static int threadsIn(String className) {
        int count = 0;
        for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
            for (int i = 0; i < trace.length; i++) {
                if (trace[i].getClassName().equals(className) && trace[i].getMethodName().equals("run")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    // logged in again before the watcher's countdown ends: the watcher finds the connection back and resumes the
    // auto-runner
    @Test(timeout = 60000)
    public void d_loginDuringTheCountdownResumesTheAutoRunner() throws Exception {
        AutoRunner.levels = new int[] {1};
        AutoRunner.keywords = new Vector();
        serverBack();
        awaitWatcher(new Emulator.Condition() {
            public boolean holds() {
                return AutoRunner.running;
            }
        });
        // Turned off so the next test starts without it.
        AutoRunner.running = false;
    }

    // the auto-runner turned off and on again while its worker waits for an event: one worker goes on
    @Test(timeout = 30000)
    public void e_turningTheAutoRunnerOffAndOnLeavesOneWorker() throws InterruptedException {
        // Each execute toggles the runner: this first one turns it on.
        new AutoRunner(2).execute();
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return EventTask.waitingReply;
            }
        });
        // Off, then on, while the worker still waits for a reply; the old worker must not carry on
        // beside the new one.
        new AutoRunner(2).execute();
        new AutoRunner(2).execute();
        // A second gives a doubled worker time to appear.
        Thread.sleep(1000);
        assertEquals(1, threadsIn("unnamed.AutoRunner"));
        // The fourth toggle turns it off, and its worker must end.
        new AutoRunner(2).execute();
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return threadsIn("unnamed.AutoRunner") == 0;
            }
        });
    }

    // a lost server pauses the auto task and the reconnect resumes it; the next one, with the auto-runner on,
    // resumes the auto-runner and leaves the task off
    @Test(timeout = 120000)
    public void f_eachRestartResumesWhatItPaused() throws Exception {
        // First restart: only the auto task runs, so only it is paused and resumed.
        AutoTask.getInstance().setActive(true);
        Emulator.stopServer();
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return !AutoTask.active;
            }
        });
        serverBack();
        awaitWatcher(new Emulator.Condition() {
            public boolean holds() {
                return AutoTask.active;
            }
        });
        AutoTask.getInstance().setActive(false);
        // Second restart: the auto-runner is on, so it is the one the watcher brings back.
        AutoRunner.running = true;
        Emulator.stopServer();
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return !AutoRunner.running;
            }
        });
        serverBack();
        awaitWatcher(new Emulator.Condition() {
            public boolean holds() {
                return AutoRunner.running;
            }
        });
        assertFalse(AutoTask.active);
        AutoRunner.running = false;
    }
}

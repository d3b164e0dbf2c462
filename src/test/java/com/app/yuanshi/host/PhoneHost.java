/*
 * Runs the nested Session test through JUnit so that Robolectric's runner builds the simulated
 * device before any action is read. Session's one test starts a Phone, prints its first screen,
 * then hands each input line to the matching Phone method. An action that throws a
 * RuntimeException is reported and skipped. Any other failure ends the test, and main then prints
 * its trace and exits with status 1.
 */
package com.app.yuanshi.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The program's start: the replacement server from stubs/, then Robolectric as the phone, booted with
 * the app's manifest and resources, launching SplashActivity as the launcher does. It then reads one
 * action a line from standard input and answers each, until the input ends:
 * tap ID-OR-TEXT | type ID TEXT | back | wait [MS] | show | save FILE.png | allow | pick FILE | restart
 */
public final class PhoneHost {

    public static void main(String[] args) throws Exception {
        // Set before JUnitCore creates the Robolectric runner, so the runner sees it when it loads
        // the Android jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Status 0 only when the test passed; System.exit also stops the JVM even if non-daemon
        // threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {

        @Test
        public void run() throws Exception {
            Phone phone = Phone.start();
            System.out.print(phone.show());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                // The limit of 3 keeps typed text whole: "type name Ann Lee" gives type, name and
                // "Ann Lee". A blank line gives one empty word, which the empty case ignores.
                String[] words = line.trim().split("\\s+", 3);
                try {
                    switch (words[0]) {
                        case "tap":
                            // Takes everything after "tap", so the text may hold spaces; a bare
                            // "tap" makes substring throw, and the catch below reports it.
                            phone.tap(line.trim().substring(4).trim());
                            break;
                        case "type":
                            phone.type(words[1], words.length > 2 ? words[2] : "");
                            break;
                        case "back":
                            phone.back();
                            break;
                        case "wait":
                            // Defaults to 2000 ms; a word that is not a number throws
                            // NumberFormatException, which the catch below reports.
                            phone.run(words.length > 1 ? Long.parseLong(words[1]) : 2000);
                            break;
                        case "show":
                            System.out.print(phone.show());
                            break;
                        case "save":
                            phone.save(new File(words[1]));
                            System.out.println("saved " + words[1]);
                            break;
                        case "allow":
                            phone.allow();
                            break;
                        case "pick":
                            phone.pick(new File(line.trim().substring(4).trim()));
                            break;
                        case "restart":
                            phone.restart();
                            break;
                        case "":
                            break;
                        default:
                            System.out.println("actions: tap ID-OR-TEXT | type ID TEXT | back | wait [MS] | show | save FILE.png"
                                    + " | allow | pick FILE | restart");
                    }
                } catch (RuntimeException e) {
                    // Only runtime failures are caught here, so a checked exception from Phone
                    // ends the whole session.
                    System.out.println("can't: " + e.getMessage());
                }
            }
        }
    }
}

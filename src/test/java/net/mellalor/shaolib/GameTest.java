/*
 * Loads the mod once per JVM into one shared static host that every subclass uses. Before each
 * test method it starts a server in a fresh JUnit temporary folder, and it stops that server after
 * the test.
 */
package net.mellalor.shaolib;

import java.nio.file.Path;

import host.StandInHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the tests that run the mod in the stand-in host: the mod is loaded once per JVM, as a game loads it
 * once, and each test gets a fresh server in its own world folder, stopped after the test.
 */
public abstract class GameTest {
    protected static final StandInHost HOST = new StandInHost();

    static {
        try {
            HOST.loadMod(ShaoLibMod.class);
        } catch (Exception e) {
            // A failed load leaves the class unusable, so every subclass test errors out rather
            // than running on a half-loaded mod.
            throw new ExceptionInInitializerError(e);
        }
    }

    @TempDir
    protected Path worldDir;

    @BeforeEach
    void startServer() {
        HOST.startServer(worldDir);
    }

    @AfterEach
    void stopServer() {
        HOST.stopServer();
    }
}

package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertNull;

import host.Launcher;

import java.util.stream.Stream;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** The mod's own GameTests, each one JUnit test, on the host as the launcher boots it. */
class GameTestsTest {

    /**
     * Each GameTest becomes a JUnit test with its name. A non-null result from run() fails that
     * test and appears in the failure message.
     */
    @TestFactory
    Stream<DynamicTest> gameTests() throws Exception {
        Launcher.boot();
        return Launcher.gameTests().stream()
                .map(test -> DynamicTest.dynamicTest(test.name(), () -> assertNull(test.run())));
    }
}

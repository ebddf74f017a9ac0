package com.lg.starboom.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the example host: arguments are pairs of an exported method and its JSON argument,
 * e.g. getSysLocale '{}' gameLogin '{}'.
 */
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("starboom.calls", String.join("\n", args));
        Result result = JUnitCore.runClasses(HostRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

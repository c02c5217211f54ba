/*
 * A holder that cannot be instantiated; its static initialize() has an empty body, so calling it
 * changes nothing.
 */
package core;

/**
 * The core library's start-up call. Its parts (application holder, executor, event bus) are
 * ready without set-up once the application is attached, so there is nothing left to do here.
 */
public final class CoreInitializer {

    private CoreInitializer() {
    }

    public static void initialize() {
    }
}

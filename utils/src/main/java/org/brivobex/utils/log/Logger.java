/*
 * Callers share the instance from defaultLogger, bound to the SLF4J logger "org.brivobex", or use
 * ConsoleLogger.logger. Each message is passed on as one finished string.
 */
package org.brivobex.utils.log;

import java.util.Objects;

import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;

/**
 * Thin logger over SLF4J; {@link ConsoleLogger#logger} writes to the standard streams instead.
 */
public class Logger {

    private static final Logger defaultLogger = new Logger(LoggerFactory.getLogger("org.brivobex"));

    private final org.slf4j.Logger target;

    public Logger(org.slf4j.Logger target) {
        // A null target fails here at construction rather than at the first log call.
        this.target = Objects.requireNonNull(target);
    }

    public static Logger defaultLogger() {
        return defaultLogger;
    }

    public void info(String message) {
        target.info(message);
    }

    public void warn(String message) {
        target.warn(message);
    }

    public void error(String message) {
        target.error(message);
    }

    public void error(Throwable cause) {
        // The message is the throwable's toString, and the throwable itself goes along so that
        // SLF4J prints its stack trace.
        target.error(String.valueOf(cause), cause);
    }

    /**
     * Prints info to standard output and warnings and errors to standard error.
     */
    public static final class ConsoleLogger extends Logger {

        public static final Logger logger = new ConsoleLogger();

        private ConsoleLogger() {
            // The no-op target only meets the non-null rule. All four log methods are overridden,
            // so nothing is ever written to it.
            super(NOPLogger.NOP_LOGGER);
        }

        @Override
        public void info(String message) {
            System.out.println("[INFO] " + message);
        }

        @Override
        public void warn(String message) {
            System.err.println("[WARN] " + message);
        }

        @Override
        public void error(String message) {
            System.err.println("[ERROR] " + message);
        }

        @Override
        public void error(Throwable cause) {
            System.err.println("[ERROR] " + cause);
            // printStackTrace also writes to standard error, so the trace follows the "[ERROR]"
            // line.
            cause.printStackTrace();
        }
    }
}

/*
 * Holds the outcome of one command run by ShellExecutor: its exit code and its captured output and
 * error text, any of which may be null.
 */
package com.du.gamesearch.ui;

public class CommandResult
    {
        public final Integer exitCode;
        public final String stdout;
        public final String stderr;
        final RootChecker owner;

        public CommandResult(RootChecker rootChecker, Integer num, String str, String str2) {
            this.owner = rootChecker;
            this.exitCode = num;
            this.stdout = str;
            this.stderr = str2;
        }

        /**
         * A null exit code means no process started or the wait was interrupted, and counts as
         * failure, as does any non-zero code.
         */
        public boolean isSuccessful() {
            return this.exitCode != null && this.exitCode.intValue() == 0;
        }
    }

package com.du.gamesearch.tools.install;

import com.du.gamesearch.ui.CommandResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellRunner {

    /**
     * Wraps one command in an array; a null command is skipped, so only the trailing exit reaches
     * the shell.
     */
    public static CommandResult runCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        return runCommands(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * execute shell commands
     *
     * @param commands        command array
     * @param isRoot          whether need to run with root
     * @param isNeedResultMsg whether need result msg
     * @return <ul>
     * <li>if isNeedResultMsg is false, the success message and the error message are null.</li>
     * <li>if the result is -1, means exception</li>
     * </ul>
     */
    public static CommandResult runCommands(String[] commands, boolean isRoot,
                                            boolean isNeedResultMsg) {
        // Null or empty input returns -1 with both messages null, and no process is started.
        if (commands == null || commands.length == 0) {
            return new CommandResult(null, -1, null, null);
        }

        int result = -1;
        Process process = null;
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            // Starts "su" or "sh" as an interactive shell; each command is fed through its stdin,
            // one per line.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null) continue;

                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Without the trailing exit the shell keeps reading stdin and waitFor does not return.
            os.writeBytes("exit\n");
            os.flush();

            // get command result. Both streams are read to their end before waitFor, stderr on its
            // own thread, so a shell that writes more than a pipe holds is never left blocked.
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            final BufferedReader errorLines = errorReader;
            final StringBuilder errorText = errorMsg;
            Thread errorDrain = new Thread() {
                @Override
                public void run() {
                    String s;
                    try {
                        while ((s = errorLines.readLine()) != null) {
                            errorText.append(s);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            errorDrain.start();
            String s;
            // Lines are appended with no separator, so multi-line output comes back as one
            // joined string.
            while ((s = successReader.readLine()) != null) {
                successMsg.append(s);
            }
            errorDrain.join();
            // This is the shell's exit code; it stays -1 if anything before it throws.
            result = process.waitFor();
            if (!isNeedResultMsg) {
                successMsg = null;
                errorMsg = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successReader != null) {
                    successReader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Destroy also runs after a normal exit, so no shell process outlives this call.
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(null, result, successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }
}

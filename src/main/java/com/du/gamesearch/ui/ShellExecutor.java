/*
 * Runs a single command through a shell binary, sh or su, and collects its exit code and output.
 * startProcess launches the shell and writes "exec command" to its input; runCommand then closes
 * that input, waits for exit, reads both output streams and wraps everything in a CommandResult.
 * Any step that fails leaves its field null.
 */
package com.du.gamesearch.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShellExecutor
	{
		final RootChecker owner;
		private String shellPath = "sh";

		public ShellExecutor(RootChecker owner, String path)
		{
			this.owner = owner;
			this.shellPath = path;
		}

		/**
		 * Reads only what the stream reports as available, joining lines with newlines; returns
		 * null when nothing was available, and read errors are swallowed.
		 */
		private String readStream(InputStream stream)
		{
			DataInputStream dis = new DataInputStream(stream);
			StringBuffer output = null;
			try {
				if (dis.available() > 0) {
					output = new StringBuffer(dis.readLine());
					while (dis.available() > 0) {
						output.append("\n").append(dis.readLine());
					}
				}
				dis.close();
			} catch (Exception e) {
			}
			String put = null;

			if (output != null) {
				put = output.toString();
			}

			return put;
		}

		public Process startProcess(String command)
		{
			Process process = null;
			try {
				process = Runtime.getRuntime().exec(this.shellPath);
				DataOutputStream os = new DataOutputStream(process.getOutputStream());

				// exec replaces the shell with the command, so the process exit code is the
				// command's own.
				os.writeBytes("exec " + command + "\n");
				os.flush();
			} catch (Exception e) {
				// A failed launch returns null, which runCommand turns into a result with every
				// field null.
				process = null;
			}
			return process;
		}

		public CommandResult runCommand(String command)
		{
			Process process = startProcess(command);
			Integer exitCode = null;
			String stdout = null;
			String stderr = null;

			if (process != null)
				try {
					try {
						// Closing stdin sends end-of-input, so a command that reads its input can
						// finish before waitFor.
						process.getOutputStream().close();
					} catch (IOException e) {
					}
					// Output is read only after the process exits, so readStream sees whatever the
					// pipes hold at that point.
					exitCode = Integer.valueOf(process.waitFor());
					stdout = readStream(process.getInputStream());
					stderr = readStream(process.getErrorStream());
				}
				catch (InterruptedException localInterruptedException)
				{
				}
				catch (NullPointerException localNullPointerException)
				{
				}
				finally
				{
					// destroy runs on every path once a process started, including an interrupted
					// wait.
					process.destroy();
				}
			CommandResult result = new CommandResult(owner, exitCode, stdout, stderr);

			return result;
		}
	}

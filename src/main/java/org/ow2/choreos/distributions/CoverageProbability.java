/*
 * Runs an external Mathematica script with the caller's space-separated arguments and parses the
 * script's standard output as one double. getValue prepends the kernel path, the -script flag and
 * the script name. It then replaces the distribution key inside the arguments with the script's
 * short name from Distribution and starts the process in a fixed directory. Finally it reads the
 * whole output through convertStreamToStr. On a start or read failure, or an unknown distribution,
 * it prints a message and returns 0.
 */
package org.ow2.choreos.distributions;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;

public class CoverageProbability {



	public static double getValue (String command)
	{
		File dirFile = new File("/Users/example/");

		double response = 0;

		ArrayList<String> commandList =new ArrayList<String>();
		commandList.add("/Applications/Mathematica.app/Contents/MacOS/MathKernel");
		commandList.add("-script");
		commandList.add("integralLists1804.m");	
		// After the three fixed entries, command token i sits at list index i + 3, so index 3 is
		// the first token the caller sent.
		commandList.addAll(Arrays.asList(command.split(" ")));
		System.out.println(commandList.get(3));

		// Example: the token "5.0" becomes "5", so parseInt accepts a count written as a double.
		String num = commandList.get(3).replace(".0", "");

		// the first argument gives the number of points; the distribution name follows the point data
		int length = Integer.parseInt(num);
		// With length 5 this reads index 18, i.e. caller token 15. A command with fewer tokens
		// throws IndexOutOfBoundsException, which nothing here catches.
		String dist = commandList.get(2*length + 8);

		try
		{
			String distToSend;

			// An unknown key yields null, which is stored into the command list.
			// ProcessBuilder.start then throws NullPointerException on the null element, and the
			// outer catch reports the missing distribution.
			distToSend = Distribution.checkAndSubDistribution(dist);

			commandList.set(2*length +8, distToSend);

			ProcessBuilder pb = new ProcessBuilder(commandList);
			System.out.println(" command: " + command);

			pb.directory(dirFile);

			try {
				Process shell = pb.start();
				InputStream shellIn = shell.getInputStream();
				String responseString = convertStreamToStr(shellIn);
				// parseDouble trims surrounding whitespace, so output such as "0.42\n" parses to
				// 0.42. Non-numeric output throws NumberFormatException, which is not caught.
				response = Double.parseDouble(responseString);
				System.out.println(response);
				shellIn.close();
				// Releases the finished script and its remaining pipes
				shell.destroy();
			}
			catch (IOException e) {
				System.out.println("Error occured while executing command. Error Description: " + e.getMessage());
			}
		}
		catch(NullPointerException e)
		{
			System.out.println("distribution doesn't exist");
		}
		return response;
	}

	/**
	 * Reads the stream to its end as UTF-8 in 1024-char chunks and closes it even if reading
	 * fails. A null stream gives an empty string, which getValue's parseDouble then rejects.
	 */
	public static String convertStreamToStr(InputStream inputStream) throws IOException {

		if (inputStream != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				inputStream.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}

}

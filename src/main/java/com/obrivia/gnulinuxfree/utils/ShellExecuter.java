package com.obrivia.gnulinuxfree.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a command in the device's root shell, as every bugtraq call of the app does.
 */
public class ShellExecuter {

    /**
     * Runs command through "su -c" and returns its standard output, a newline after each line.
     * A command that cannot be started gives what was read so far, an empty string at first.
     */
    public static String Executer(String command) {
        StringBuilder output = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", command});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }
            reader.close();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return output.toString();
    }
}

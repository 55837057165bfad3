/*
 * Appends a level line, the message and the exception's stack trace to pos.log in the working
 * directory. If the file cannot be written, the error is printed to standard error.
 */
package com.telvozo.pos.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class LogToFile {

    public static void log(String level, String message, Throwable ex) {
        try (PrintWriter out = new PrintWriter(new FileWriter("pos.log", true))) {
            out.println(level + ": " + message);
            ex.printStackTrace(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

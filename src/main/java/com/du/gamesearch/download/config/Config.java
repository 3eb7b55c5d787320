/*
 * Holds the package prefix in a public static string that other code can reassign at run time.
 */
package com.du.gamesearch.download.config;

public class Config {
    public static String prefix = "com.du.gamesearch";           // 包前缀
}

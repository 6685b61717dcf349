/*
 * Global static flags, freely readable and writable; defaults 1, 1, 0.
 */
package com.torravio.app.task.jtrw.global;

public class Config {

    public static int ENV = 1;
    public static int sdCard = 1;
    public static int developerModell = 0;

}

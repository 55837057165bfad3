/*
 * Static state shared app-wide: the status data layer and a flag.
 */
package com.telvozo.pos.forms;

public class AppLocal {

    public static DataLogicSystem dlSystem = new DataLogicSystem();
    public static boolean change_status_borne;
}

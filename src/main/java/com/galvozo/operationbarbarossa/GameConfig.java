package com.galvozo.operationbarbarossa;

/**
 * Settings that live while the app runs.
 */
public class GameConfig
{
    // Milliseconds of uptime before a tap closes Anyview.
    static int anyviewMinTime = 1000;
    // 1 loads the hall of fame on the launch screen, 0 does not.
    static int hallOfFameSetting = 1;
    // The hall-of-fame server; the system property hof.server replaces the default.
    static String hofServerAddress = System.getProperty("hof.server",
            "https://www.wargame-hub.example/HOF/hof.php?GI=YOUR_GAME_ID");
}

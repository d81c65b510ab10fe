/*
 * Holds the shared mod identifier and the logger created under that identifier.
 */
package net.sysania.calories;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaloriesMod {
    public static final String MOD_ID = "calories";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

}

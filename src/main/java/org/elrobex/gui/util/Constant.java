package org.elrobex.gui.util;

/**
 * constant elements common to the Elrobex modules
 */
public class Constant {

    /**
     * define the character encoding of the xml file
     */
    public static final String CHARACTER_ENCODING = "UTF-8";
    
    /**
     * define the encoding format for the debug output
     */
    public static final String DEBUG_OUTPUT_FORMAT_ENCODING = "UTF-8";
}

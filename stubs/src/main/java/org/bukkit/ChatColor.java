// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), GOLD('6'), DARK_GRAY('8'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the letter's case, where Bukkit's version lowercases the code character.
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9A-FK-ORa-fk-or])", "\u00A7");
    }
}

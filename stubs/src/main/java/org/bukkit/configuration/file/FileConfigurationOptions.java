// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    public boolean copyDefaults() {
        return false;
    }
}

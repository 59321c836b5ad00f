// Stand-in for RePlugin's PluginInfo (RePlugin is not served by any registry here).
package com.qihoo360.replugin.model;

import java.util.Properties;

public class PluginInfo {
    String name, packageName, path;
    int version;
    Properties props; // plugin.properties of the jar (binder.* keys)

    public PluginInfo(String name, int version, String packageName, String path, Properties props) {
        this.name = name; this.version = version; this.packageName = packageName;
        this.path = path; this.props = props;
    }

    public String getName() { return name; }
    public int getVersion() { return version; }
    public String getPackageName() { return packageName; }
    public String getPath() { return path; }
    public Properties getProperties() { return props; }

    @Override
    public String toString() { return "PluginInfo{" + name + " v" + version + " " + path + "}"; }
}

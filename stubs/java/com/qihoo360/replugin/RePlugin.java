// Stand-in for the RePlugin plugin framework (not served by any registry here): plugins are jars with a plugin.properties.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;
import android.os.IBinder;
import com.qihoo360.replugin.model.PluginInfo;
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class RePlugin {
    static Application app;
    static final Map<String, ClassLoader> loaders = new HashMap<>();

    public static class App {
        public static void attachBaseContext(Application a) {
            app = a;
            synchronized (loaders) { loaders.clear(); }
        }

        // 把 assets/plugins/ 下的内置插件拷到 plugins_builtin
        public static void onCreate() {
            try {
                File dir = app.getDir("plugins_builtin", 0);
                String[] names = app.getAssets().list("plugins");
                if (names == null) return;
                for (String n : names) {
                    try (InputStream in = app.getAssets().open("plugins/" + n)) {
                        Files.copy(in, new File(dir, n).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } catch (IOException e) { e.printStackTrace(); }
        }

        public static void onLowMemory() {}
        public static void onTrimMemory(int level) {}
        public static void onConfigurationChanged(android.content.res.Configuration c) {}
    }

    static PluginInfo read(File jar) {
        try (JarFile jf = new JarFile(jar)) {
            ZipEntry e = jf.getEntry("plugin.properties");
            if (e == null) return null;
            Properties p = new Properties();
            try (InputStream in = jf.getInputStream(e)) { p.load(in); }
            String name = p.getProperty("name");
            if (name == null || name.isEmpty()) return null;
            int v = Integer.parseInt(p.getProperty("version", "").trim());
            return new PluginInfo(name, v, p.getProperty("package"), jar.getAbsolutePath(), p);
        } catch (Exception ex) { return null; }
    }

    public static List<PluginInfo> getPluginInfoList() {
        Map<String, PluginInfo> best = new LinkedHashMap<>();
        if (app == null) return new ArrayList<>();
        for (String d : new String[]{"plugins_builtin", "plugins"}) {
            File[] fs = app.getDir(d, 0).listFiles((f, n) -> n.endsWith(".jar"));
            if (fs == null) continue;
            Arrays.sort(fs);
            for (File f : fs) {
                PluginInfo pi = read(f);
                if (pi == null) continue;
                PluginInfo old = best.get(pi.getName());
                if (old == null || pi.getVersion() > old.getVersion()) best.put(pi.getName(), pi);
            }
        }
        return new ArrayList<>(best.values());
    }

    static PluginInfo find(String name) {
        for (PluginInfo pi : getPluginInfoList()) if (pi.getName().equals(name)) return pi;
        return null;
    }

    public static PluginInfo install(String path) {
        PluginInfo pi = read(new File(path));
        if (pi == null) return null;
        try {
            File dst = new File(app.getDir("plugins", 0), pi.getName() + "-" + pi.getVersion() + ".jar");
            Files.copy(new File(path).toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return read(dst);
        } catch (IOException e) { e.printStackTrace(); return null; }
    }

    /**
     * Gives the host Application for any installed plugin, unlike RePlugin, which gives the
     * plugin's own Context.
     */
    public static Context fetchContext(String name) {
        return find(name) != null ? app : null;
    }

    /**
     * A URLClassLoader over the jar, cached per name, stands in for the plugin's dex class loader.
     */
    public static ClassLoader fetchClassLoader(String name) {
        synchronized (loaders) {
            ClassLoader cl = loaders.get(name);
            if (cl != null) return cl;
            PluginInfo pi = find(name);
            if (pi == null) return null;
            try {
                cl = new URLClassLoader(new URL[]{new File(pi.getPath()).toURI().toURL()},
                        RePlugin.class.getClassLoader());
            } catch (Exception e) { e.printStackTrace(); return null; }
            loaders.put(name, cl);
            return cl;
        }
    }

    /**
     * Builds a new instance of the class named by binder.<binderName> in the jar's
     * plugin.properties on every call, unlike RePlugin, which returns the binder the plugin
     * registered.
     */
    public static IBinder fetchBinder(String name, String binderName) {
        try {
            PluginInfo pi = find(name);
            if (pi == null) return null;
            String cls = pi.getProperties().getProperty("binder." + binderName);
            ClassLoader cl = fetchClassLoader(name);
            if (cls == null || cl == null) return null;
            return (IBinder) cl.loadClass(cls.trim()).getConstructor().newInstance();
        } catch (Throwable t) { t.printStackTrace(); return null; }
    }
}

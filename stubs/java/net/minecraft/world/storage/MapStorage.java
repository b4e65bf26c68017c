// Stand-in for Minecraft 1.12.2's MapStorage: only what this mod uses.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

/** Named saved data of a world, kept in <dir>/<name>.dat as compressed NBT {data: ...}. */
public class MapStorage {
    private final File dir;
    private final Map<String, WorldSavedData> loaded = new HashMap<String, WorldSavedData>();
    private final List<WorldSavedData> list = new ArrayList<WorldSavedData>();
    private final Map<String, Short> idCounts = new HashMap<String, Short>();

    /** dir may be null: then nothing is loaded or saved. */
    public MapStorage(File dir) { this.dir = dir; }

    public File getDirectory() { return dir; }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> cls, String name) {
        WorldSavedData data = loaded.get(name);
        if (data != null) return data;
        if (dir == null) return null;
        File f = new File(dir, name + ".dat");
        if (!f.isFile()) return null;
        try {
            data = cls.getConstructor(String.class).newInstance(name);
            InputStream in = new FileInputStream(f);
            NBTTagCompound root;
            try {
                root = CompressedStreamTools.func_74796_a(in);
            } finally {
                in.close();
            }
            data.func_76184_a(root.func_74775_l("data"));
        } catch (Exception e) {
            // A read failure throws here; Minecraft logs the exception and returns null.
            throw new RuntimeException("could not load saved data " + name + " from " + f, e);
        }
        loaded.put(name, data);
        list.add(data);
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) {
        WorldSavedData old = loaded.remove(name);
        if (old != null) list.remove(old);
        loaded.put(name, data);
        list.add(data);
    }

    /** Writes every dirty data. */
    public void func_75744_a() {
        for (WorldSavedData d : list) {
            if (d.func_76188_b()) {
                save(d);
                d.func_76186_a(false);
            }
        }
    }

    private void save(WorldSavedData d) {
        if (dir == null) return;
        try {
            dir.mkdirs();
            NBTTagCompound root = new NBTTagCompound();
            root.func_74782_a("data", d.func_189551_b(new NBTTagCompound()));
            File f = new File(dir, d.field_76190_i + ".dat");
            OutputStream out = new FileOutputStream(f);
            try {
                CompressedStreamTools.func_74799_a(root, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("could not save " + d.field_76190_i, e);
        }
    }

    /**
     * Counters live only in memory here and restart at 0 for each new MapStorage; Minecraft loads
     * them from idcounts.dat and writes them back on each call.
     */
    public int func_75743_a(String key) {
        Short s = idCounts.get(key);
        short next = s == null ? 0 : (short) (s + 1);
        idCounts.put(key, next);
        return next;
    }
}

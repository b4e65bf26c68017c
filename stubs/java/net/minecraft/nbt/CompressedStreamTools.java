// Stand-in for Minecraft 1.12.2's CompressedStreamTools: only what this mod uses.
package net.minecraft.nbt;

import java.io.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools {
    public static NBTTagCompound func_74796_a(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        try {
            return func_74794_a(d);
        } finally {
            d.close();
        }
    }

    public static void func_74799_a(NBTTagCompound tag, OutputStream out) throws IOException {
        DataOutputStream d = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        try {
            func_74800_a(tag, d);
        } finally {
            d.close();
        }
    }

    // safe write of a compressed file: write to a temp file, then swap it in
    public static void func_74793_a(NBTTagCompound tag, File file) throws IOException {
        File tmp = new File(file.getAbsolutePath() + "_tmp");
        if (tmp.exists()) tmp.delete();
        FileOutputStream out = new FileOutputStream(tmp);
        // The file is gzip-compressed here, unlike in the game, whose safe write puts the temp
        // file down uncompressed.
        func_74799_a(tag, out);
        if (file.exists()) file.delete();
        if (!tmp.renameTo(file)) throw new IOException("Failed to write " + file);
    }

    public static NBTTagCompound func_74797_a(File file) throws IOException {
        if (!file.exists()) return null;
        FileInputStream in = new FileInputStream(file);
        // The file is read as gzip here, whereas the game reads this file uncompressed.
        return func_74796_a(in);
    }

    public static NBTTagCompound func_74794_a(DataInputStream in) throws IOException {
        return func_152456_a((DataInput) in);
    }

    public static NBTTagCompound func_152456_a(DataInput in) throws IOException {
        byte id = in.readByte();
        // A TAG_End root gives an empty compound here, while the game throws an IOException
        // because the root is not a named compound.
        if (id == 0) return new NBTTagCompound();
        in.readUTF();
        NBTBase t = NBTBase.create(id);
        if (!(t instanceof NBTTagCompound)) throw new IOException("Root tag must be a named compound tag");
        t.read(in, 0);
        return (NBTTagCompound) t;
    }

    public static void func_74800_a(NBTTagCompound tag, DataOutput out) throws IOException {
        out.writeByte(tag.func_74732_a());
        out.writeUTF("");
        tag.write(out);
    }
}

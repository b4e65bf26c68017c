// Stand-in for Minecraft 1.12.2's AnvilChunkLoader: only what this mod uses.
package net.minecraft.world.chunk.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Not region files: one compressed NBT file per chunk under the dimension's folder (chunks/c.X.Z.dat). */
public class AnvilChunkLoader {
    private final File dir;

    public AnvilChunkLoader(File dimensionDir) { this.dir = new File(dimensionDir, "chunks"); }

    private File file(int x, int z) { return new File(dir, "c." + x + "." + z + ".dat"); }

    public boolean func_191063_a(int x, int z) { return file(x, z).isFile(); }

    /** Reads a saved chunk (posting ChunkDataEvent.Load), or null. */
    public Chunk func_75815_a(World world, int x, int z) throws IOException {
        File f = file(x, z);
        if (!f.isFile()) return null;
        NBTTagCompound root;
        InputStream in = new FileInputStream(f);
        try {
            root = CompressedStreamTools.func_74796_a(in);
        } finally {
            in.close();
        }
        NBTTagCompound level = root.func_74775_l("Level");
        Chunk chunk = new Chunk(world, x, z);
        chunk.func_177446_d(level.func_74767_n("TerrainPopulated"));
        chunk.func_177415_c(level.func_74763_f("InhabitedTime"));
        ExtendedBlockStorage[] sections = chunk.func_76587_i();
        // Sections are read back as a palette of block registry name and meta with one int index
        // per block. Minecraft 1.12.2 instead stores numeric block ids in Blocks, Add and Data
        // byte arrays, and also keeps block and sky light for each section. Here a palette name
        // the registry lacks gives a null state, and those blocks stay unset.
        NBTTagList list = level.func_150295_c("Sections", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound sec = list.func_150305_b(i);
            int y = sec.func_74771_c("Y");
            NBTTagList palette = sec.func_150295_c("Palette", 10);
            IBlockState[] states = new IBlockState[palette.func_74745_c()];
            for (int p = 0; p < states.length; p++) {
                NBTTagCompound e = palette.func_150305_b(p);
                Block b = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(e.func_74779_i("Name")));
                states[p] = b == null ? null : b.func_176203_a(e.func_74762_e("Meta"));
            }
            int[] idx = sec.func_74759_k("States");
            ExtendedBlockStorage s = new ExtendedBlockStorage(y << 4, true);
            for (int j = 0; j < 4096 && j < idx.length; j++) {
                IBlockState st = states[idx[j]];
                if (st != null) s.func_177484_a(j & 15, j >> 8 & 15, j >> 4 & 15, st);
            }
            sections[y] = s;
        }
        chunk.func_76603_b();
        NBTTagList tes = level.func_150295_c("TileEntities", 10);
        for (int i = 0; i < tes.func_74745_c(); i++) {
            TileEntity te = TileEntity.func_190200_a(world, tes.func_150305_b(i));
            if (te != null) chunk.func_150813_a(te);
        }
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(chunk, root));
        chunk.func_177427_f(false);
        pendingEntities.put(chunk, level.func_150295_c("Entities", 10));
        return chunk;
    }

    private final Map<Chunk, NBTTagList> pendingEntities = new HashMap<Chunk, NBTTagList>();

    /** Spawns the saved entities of a chunk just loaded (after it is in the world). */
    public void loadEntities(World world, Chunk chunk) {
        NBTTagList list = pendingEntities.remove(chunk);
        if (list == null) return;
        for (int i = 0; i < list.func_74745_c(); i++) {
            Entity e = EntityList.func_75615_a(list.func_150305_b(i), world);
            if (e != null) world.func_72838_d(e);
        }
    }

    /** Writes a chunk (posting ChunkDataEvent.Save so handlers can add to its data). */
    public void func_75816_a(World world, Chunk chunk) throws IOException { func_75816_a(world, chunk, null); }

    /** entities: the world's entities standing in this chunk (saved with it), or null for none. */
    public void func_75816_a(World world, Chunk chunk, List<Entity> entities) throws IOException {
        NBTTagCompound root = new NBTTagCompound();
        NBTTagCompound level = new NBTTagCompound();
        root.func_74782_a("Level", level);
        level.func_74768_a("xPos", chunk.field_76635_g);
        level.func_74768_a("zPos", chunk.field_76647_h);
        level.func_74772_a("LastUpdate", world.func_82737_E());
        level.func_74757_a("TerrainPopulated", chunk.func_177419_t());
        level.func_74772_a("InhabitedTime", chunk.func_177416_w());
        NBTTagList list = new NBTTagList();
        for (ExtendedBlockStorage s : chunk.func_76587_i()) {
            if (s == null || s.func_76663_a()) continue;
            Map<IBlockState, Integer> ids = new HashMap<IBlockState, Integer>();
            List<IBlockState> palette = new ArrayList<IBlockState>();
            int[] idx = new int[4096];
            for (int j = 0; j < 4096; j++) {
                IBlockState st = s.func_177485_a(j & 15, j >> 8 & 15, j >> 4 & 15);
                Integer id = ids.get(st);
                if (id == null) {
                    id = palette.size();
                    ids.put(st, id);
                    palette.add(st);
                }
                idx[j] = id;
            }
            NBTTagList pal = new NBTTagList();
            for (IBlockState st : palette) {
                NBTTagCompound e = new NBTTagCompound();
                e.func_74778_a("Name", String.valueOf(st.func_177230_c().getRegistryName()));
                e.func_74768_a("Meta", st.func_177230_c().func_176201_c(st));
                pal.func_74742_a(e);
            }
            NBTTagCompound sec = new NBTTagCompound();
            sec.func_74774_a("Y", (byte) (s.func_76662_d() >> 4));
            sec.func_74782_a("Palette", pal);
            sec.func_74783_a("States", idx);
            list.func_74742_a(sec);
        }
        level.func_74782_a("Sections", list);
        NBTTagList tes = new NBTTagList();
        for (TileEntity te : chunk.func_177434_r().values()) {
            if (te.func_145837_r()) continue;
            tes.func_74742_a(te.func_189515_b(new NBTTagCompound()));
        }
        level.func_74782_a("TileEntities", tes);
        NBTTagList ents = new NBTTagList();
        if (entities != null) {
            for (Entity e : entities) {
                NBTTagCompound t = new NBTTagCompound();
                if (e.func_70039_c(t)) ents.func_74742_a(t);
            }
        }
        level.func_74782_a("Entities", ents);
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Save(chunk, root));
        // The file is written at once on the calling thread, through a .tmp file that is then
        // renamed over the target. Minecraft 1.12.2 queues the chunk data and writes it into a
        // region file on its file I/O thread.
        dir.mkdirs();
        File target = file(chunk.field_76635_g, chunk.field_76647_h);
        File part = new File(dir, target.getName() + ".tmp");
        OutputStream out = new FileOutputStream(part);
        try {
            CompressedStreamTools.func_74799_a(root, out);
        } finally {
            out.close();
        }
        if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
        if (!part.renameTo(target)) throw new IOException("cannot write " + target);
        chunk.func_177427_f(false);
    }
}

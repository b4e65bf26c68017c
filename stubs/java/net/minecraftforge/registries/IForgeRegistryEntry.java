// Stand-in for Forge 14.23's IForgeRegistryEntry: only what this mod uses.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;

public interface IForgeRegistryEntry<V> {
    V setRegistryName(ResourceLocation name);

    ResourceLocation getRegistryName();

    Class<V> getRegistryType();

    abstract class Impl<T extends IForgeRegistryEntry<T>> implements IForgeRegistryEntry<T> {
        private ResourceLocation registryName;

        @SuppressWarnings("unchecked")
        public final T setRegistryName(String name) {
            if (registryName != null) {
                throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
            }
            // like Forge, a name without a domain gets the active mod's id
            registryName = name.indexOf(':') >= 0 ? new ResourceLocation(name)
                    : new ResourceLocation(Loader.activeModId(), name);
            return (T) this;
        }

        public final T setRegistryName(ResourceLocation name) {
            return setRegistryName(name.toString());
        }

        public final T setRegistryName(String modID, String name) {
            return setRegistryName(modID + ":" + name);
        }

        public final ResourceLocation getRegistryName() {
            return registryName;
        }

        /**
         * Climbs superclasses to Impl's direct subclass, where Forge resolves Impl's type argument
         * instead; both agree when that subclass passes itself as the argument.
         */
        @SuppressWarnings("unchecked")
        public Class<T> getRegistryType() {
            Class<?> c = getClass();
            while (c.getSuperclass() != null && c.getSuperclass() != Impl.class) c = c.getSuperclass();
            return (Class<T>) c;
        }
    }
}

// Stand-in for Minecraft 1.12.2's StateMap: only what this mod uses.
package net.minecraft.client.renderer.block.statemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

/** Maps each state of a block to "registry name#prop=value,..." leaving out the ignored properties. */
public class StateMap implements IStateMapper {
    private final List<IProperty<?>> field_178142_c;

    private StateMap(List<IProperty<?>> ignored) {
        this.field_178142_c = ignored;
    }

    /** Stand-in accessor: the properties left out of the variant. */
    public List<IProperty<?>> getIgnored() {
        return Collections.unmodifiableList(field_178142_c);
    }

    @Override
    public Map<IBlockState, ModelResourceLocation> func_178130_a(Block block) {
        Map<IBlockState, ModelResourceLocation> map = new LinkedHashMap<>();
        for (IBlockState state : block.func_176194_O().func_177619_a()) {
            map.put(state, new ModelResourceLocation(block.getRegistryName(), variant(state)));
        }
        return map;
    }

    /** The variant string of a state: its properties by name, without the ignored ones; "normal" if none. */
    public String variant(IBlockState state) {
        List<IProperty<?>> props = new ArrayList<>(state.func_177228_b().keySet());
        props.removeAll(field_178142_c);
        props.sort(Comparator.comparing(IProperty::func_177701_a));
        StringBuilder sb = new StringBuilder();
        for (IProperty<?> p : props) {
            if (sb.length() > 0) sb.append(',');
            sb.append(p.func_177701_a()).append('=').append(valueName(p, state.func_177228_b().get(p)));
        }
        return sb.length() == 0 ? "normal" : sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(IProperty<T> property, Comparable<?> value) {
        return property.func_177702_a((T) value);
    }

    public static class Builder {
        private final Set<IProperty<?>> field_178444_c = new LinkedHashSet<>();

        public StateMap.Builder func_178442_a(IProperty<?>... toIgnore) {
            field_178444_c.addAll(Arrays.asList(toIgnore));
            return this;
        }

        public StateMap func_178441_a() {
            return new StateMap(new ArrayList<>(field_178444_c));
        }
    }
}

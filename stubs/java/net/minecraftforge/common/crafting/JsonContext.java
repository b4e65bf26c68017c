// Stand-in for Forge 14.23's JsonContext: only what this mod uses.
package net.minecraftforge.common.crafting;

public class JsonContext {
    private final String modId;

    public JsonContext(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    /** A name without a domain is taken as the mod's own. */
    public String appendModId(String data) {
        return data.indexOf(':') == -1 ? modId + ":" + data : data;
    }
}

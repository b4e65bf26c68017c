// Stand-in for Mojang authlib's GameProfile (used by Minecraft 1.12.2): only what this mod uses.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        // With a null id, a name of only spaces passes this check here, while authlib treats a
        // blank name as missing and throws.
        if (id == null && (name == null || name.isEmpty())) throw new IllegalArgumentException("Name and ID cannot both be blank");
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    public boolean isComplete() { return id != null && name != null && !name.isEmpty(); }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameProfile)) return false;
        GameProfile p = (GameProfile) o;
        return (id == null ? p.id == null : id.equals(p.id)) && (name == null ? p.name == null : name.equals(p.name));
    }

    public int hashCode() { return 31 * (id == null ? 0 : id.hashCode()) + (name == null ? 0 : name.hashCode()); }

    public String toString() { return "GameProfile[id=" + id + ",name=" + name + "]"; }
}

// Stand-in for NeoForge 21.1's Dist: the physical side a class or subscriber is meant for.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}

// Stand-in for the integrated Minecraft 1.21.1 server: one level and its players, ticking
// inventory changes out to the client.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private final ServerLevel overworld;

    public MinecraftServer(ServerLevel overworld) {
        this.overworld = overworld;
    }

    public ServerLevel overworld() { return overworld; }

    /** The end of a server tick: each player's changed inventory goes to its client. */
    public void tick() {
        // Only menus sync here; Minecraft's tick also ticks levels and entities.
        for (ServerPlayer player : overworld.players()) player.containerMenu.broadcastChanges();
    }
}

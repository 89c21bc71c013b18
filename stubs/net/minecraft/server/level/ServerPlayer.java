// Stand-in for Minecraft 1.21.1's ServerPlayer: the server's player, whose messages and held items
// reach the client's player.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** The client copy of this player, which its connection reaches. */
    public final Player client;

    public ServerPlayer(ServerLevel level, Player client) {
        super(level);
        this.client = client;
        this.containerMenu = new net.minecraft.world.inventory.AbstractContainerMenu(this, client);
        level.players().add(this);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        super.displayClientMessage(message, actionBar);
        if (client != null) client.displayClientMessage(message, actionBar);
    }
}

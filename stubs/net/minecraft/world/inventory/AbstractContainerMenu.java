// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: the player's inventory menu, whose
// broadcastChanges sends changed held stacks to the client's copy of the player.
package net.minecraft.world.inventory;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public class AbstractContainerMenu {
    private final Player owner;
    private final Player remote;

    public AbstractContainerMenu(Player owner) {
        this(owner, null);
    }

    public AbstractContainerMenu(Player owner, Player remote) {
        this.owner = owner;
        this.remote = remote;
    }

    public void broadcastChanges() {
        if (remote == null) return;
        for (InteractionHand hand : InteractionHand.values()) {
            // Sent on every call, changed or not, unlike Minecraft's.
            remote.setItemInHand(hand, owner.getItemInHand(hand).copy());
        }
    }
}

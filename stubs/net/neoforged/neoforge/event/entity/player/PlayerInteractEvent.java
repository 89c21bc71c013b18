// Stand-in for NeoForge 21.1's PlayerInteractEvent: a player's right-click on a block, posted on
// the game bus before the item's useOn; cancelling it stops the use.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
    private final Player player;

    protected PlayerInteractEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() { return player; }

    /**
     * Carries only the player; NeoForge's also gives hand and position.
     */
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickBlock(Player player) {
            super(player);
        }
    }
}

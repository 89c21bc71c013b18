// Stand-in for Minecraft 1.21.1's Player: held items, the open menu, the messages shown to it and
// its reach.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    /**
     * Fixed here, while the game takes eye height from the pose and reach from the block
     * interaction range attribute.
     */
    private static final double EYE_HEIGHT = 1.62, BLOCK_INTERACTION_RANGE = 4.5;
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu(this);
    /** Action-bar messages, newest last. */
    public final List<Component> actionBar = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();

    public Player(Level level) {
        super(level);
    }

    public ItemStack getItemInHand(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    /** Whether the block's box lies within reach, plus distance, of the player's eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double reach = BLOCK_INTERACTION_RANGE + distance;
        double dx = Math.max(0, Math.max(pos.getX() - x, x - pos.getX() - 1));
        double dy = Math.max(0, Math.max(pos.getY() - y - EYE_HEIGHT, y + EYE_HEIGHT - pos.getY() - 1));
        double dz = Math.max(0, Math.max(pos.getZ() - z, z - pos.getZ() - 1));
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    /**
     * Keeps the message, where the game's Player body is empty.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? this.actionBar : chat).add(message);
    }
}

// Stand-in for Minecraft 1.21.1's ServerLevel in the integrated server: its players, spawn
// protection, and block updates sent to the client's copy of the level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final Level clientLevel;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Spawn-protection radius around the spawn at 0, 0; none (0) on an integrated server. */
    public int spawnProtection;

    public ServerLevel(Level clientLevel) {
        super(false);
        this.clientLevel = clientLevel;
    }

    public List<ServerPlayer> players() { return players; }

    @Override
    public boolean mayInteract(Player player, BlockPos pos) {
        // No world border or op bypass here; Minecraft also needs the position inside the border.
        return spawnProtection <= 0 || Math.max(Math.abs(pos.getX()), Math.abs(pos.getZ())) > spawnProtection;
    }

    /** Hands the block entity's data to the client copy, as the block update packet does. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        BlockEntity clientBe = clientLevel == null ? null : clientLevel.getBlockEntity(pos);
        if (be != null && clientBe != null) clientBe.onDataPacket(be);
    }
}

// Stand-in for NeoForge 21.1's PacketDistributor in one JVM: the client's payloads reach the
// integrated server's player, the server's reach the client's player.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class PacketDistributor {
    /** Handled on the server, then the server's tick sends inventory changes back. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        // Sends as the overworld's first player; NeoForge sends as the local client's own player.
        ServerPlayer player = server.overworld().players().get(0);
        NetworkRegistry.deliver(PacketFlow.SERVERBOUND, payload, player);
        for (CustomPacketPayload more : payloads) NetworkRegistry.deliver(PacketFlow.SERVERBOUND, more, player);
        server.tick();
    }

    /** Every player of the level tracks every chunk of it here. */
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : level.players()) {
            NetworkRegistry.deliver(PacketFlow.CLIENTBOUND, payload, player.client);
            for (CustomPacketPayload more : payloads) NetworkRegistry.deliver(PacketFlow.CLIENTBOUND, more, player.client);
        }
    }
}

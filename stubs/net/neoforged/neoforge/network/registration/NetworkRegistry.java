// Stand-in for NeoForge 21.1's NetworkRegistry: the registered payloads per direction, and the
// delivery of one payload through its codec to its handler on the receiving side.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    private static final Map<PacketFlow, Map<ResourceLocation, Entry<?>>> PAYLOADS = new EnumMap<>(PacketFlow.class);

    static <T extends CustomPacketPayload> void register(PacketFlow flow, CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A second payload with the same id replaces the first here; NeoForge refuses duplicates.
        PAYLOADS.computeIfAbsent(flow, f -> new LinkedHashMap<>()).put(type.id(), new Entry<>(codec, handler));
    }

    public static Map<ResourceLocation, Entry<?>> payloads(PacketFlow flow) {
        return PAYLOADS.getOrDefault(flow, Map.of());
    }

    /** Encodes the payload, decodes it on the other side and hands it to the registered handler. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(PacketFlow flow, T payload, Player receiver) {
        Entry<T> entry = (Entry<T>) payloads(flow).get(payload.type().id());
        if (entry == null) throw new IllegalStateException("No " + flow + " payload registered as " + payload.type().id());
        ByteBuf buffer = Unpooled.buffer();
        entry.codec().encode(buffer, payload);
        T received = entry.codec().decode(buffer);
        entry.handler().handle(received, new IPayloadContext() {
            public Player player() { return receiver; }
        });
    }

    public record Entry<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}

/*
 * Checks the mod's network payloads in two ways. First, an anchor update that reaches the client
 * must replace the anchor's data and queue re-rendering. Second, each payload type, looked up in
 * the registry for its flow, must encode and decode back to an equal record with no bytes left
 * over.
 */
package top.weldetix.coasterssimulatedextratypes.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.weldetix.coasterssimulatedextratypes.TestHost.tag;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

import top.weldetix.coasterssimulatedextratypes.TestHost;

/** The client anchor sync, and each payload surviving its codec. */
class AnchorSyncTest {
    @Test
    void updatePacketReplacesTheClientAnchorsDataAndMarksSectionsDirty() {
        TestHost.reset();
        BlockPos pos = new BlockPos(-17, 70, 35);
        TestHost.anchor(pos, Direction.UP);
        // This key is absent from the sent tag, so the equality check below fails if the update
        // merges into the old data instead of replacing it.
        TestHost.client(pos).getPersistentData().putString("Stale", "yes");
        var data = tag("AnchorStyleConfig", tag("AnchorStyle", "square"));
        // The client anchor is read straight after this call, so delivery has to finish within it.
        PacketDistributor.sendToPlayersTrackingChunk(TestHost.serverLevel(), new ChunkPos(pos), new S2CUpdateAnchorPacket(pos, data));
        assertEquals(data, TestHost.client(pos).getPersistentData());
        // Besides the new data, the update must request fresh model data for the anchor at pos.
        assertTrue(TestHost.mc().level.modelDataRequests.contains(pos));
        var dirty = TestHost.mc().levelRenderer.dirtySections;
        // Position (-17, 70, 35) lies in section (-2, 4, 2), since -17 >> 4 = -2, 70 >> 4 = 4 and
        // 35 >> 4 = 2. The other two sections are opposite corners of the 3×3×3 block of sections
        // around it.
        assertTrue(dirty.containsAll(List.of(new LevelRenderer.Section(-2, 4, 2), new LevelRenderer.Section(-3, 3, 1), new LevelRenderer.Section(-1, 5, 3))));
    }

    @Test
    @SuppressWarnings("unchecked")
    void everyPayloadDecodesToAnEqualRecord() {
        // These extreme coordinates still fit the ranges BlockPos.asLong packs, so they exercise
        // the long encoding at its limits.
        BlockPos far = new BlockPos(-30000000, -64, 29999999);
        // Edge values: ARGB ints with the sign bit set, -1, an empty string, zero, both boolean
        // orders and a non-ASCII string inside nested tags.
        List<CustomPacketPayload> payloads = List.of(
                new C2SUpdateCoasterToolPacket("intamin_box", 0xFFABCDEF, -1, true),
                new C2SUpdateSupportToolPacket("", 0, 0x00FF00, false),
                new C2SPickStylePacket(far, BlockPos.of(far.asLong())),
                new C2SApplyStyleToCurvePacket(far, new BlockPos(1, 2, 3), true, false),
                new C2SApplySupportStylePacket(new BlockPos(0, 319, 0), false, true),
                new S2CUpdateAnchorPacket(far, tag("A", tag("B", "ü", "C", -5, "D", true))));
        for (CustomPacketPayload payload : payloads) {
            // Only the anchor update goes to clients. The lookup is per flow, so every other
            // payload must be found in the serverbound registry.
            PacketFlow flow = payload instanceof S2CUpdateAnchorPacket ? PacketFlow.CLIENTBOUND : PacketFlow.SERVERBOUND;
            var codec = (StreamCodec<ByteBuf, CustomPacketPayload>) NetworkRegistry.payloads(flow).get(payload.type().id()).codec();
            ByteBuf buffer = Unpooled.buffer();
            codec.encode(buffer, payload);
            assertEquals(payload, codec.decode(buffer));
            // Leftover bytes would mean decode read fewer fields than encode wrote.
            assertEquals(0, buffer.readableBytes());
        }
    }
}

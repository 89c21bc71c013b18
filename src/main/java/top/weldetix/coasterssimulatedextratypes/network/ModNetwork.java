/*
 * Registers the mod's network payloads with NeoForge when the payload registration event fires,
 * pairing each payload's type with its stream codec and handler. Five payloads go from client to
 * server and one, the anchor update, goes from server to client.
 */
package top.weldetix.coasterssimulatedextratypes.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "coasterssimulatedextratypes")
public class ModNetwork {
    @SubscribeEvent
    public static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // 注册 payload
        final PayloadRegistrar registrar = event.registrar("1.0.0");
        // 从客户端到服务器
        registrar.playToServer(
            C2SUpdateCoasterToolPacket.TYPE,
            C2SUpdateCoasterToolPacket.STREAM_CODEC,
            C2SUpdateCoasterToolPacket::handle);
            
        registrar.playToServer(
            C2SPickStylePacket.TYPE, 
            C2SPickStylePacket.STREAM_CODEC, 
            C2SPickStylePacket::handle);
            
        registrar.playToServer(
            C2SApplyStyleToCurvePacket.TYPE, 
            C2SApplyStyleToCurvePacket.STREAM_CODEC, 
            C2SApplyStyleToCurvePacket::handle);

        registrar.playToServer(
            C2SUpdateSupportToolPacket.TYPE,
            C2SUpdateSupportToolPacket.STREAM_CODEC,
            C2SUpdateSupportToolPacket::handle);

        registrar.playToServer(
            C2SApplySupportStylePacket.TYPE,
            C2SApplySupportStylePacket.STREAM_CODEC,
            C2SApplySupportStylePacket::handle);

        // 从服务器到客户端
        registrar.playToClient(
            S2CUpdateAnchorPacket.TYPE,
            S2CUpdateAnchorPacket.STREAM_CODEC,
            S2CUpdateAnchorPacket::handle);
    }
}

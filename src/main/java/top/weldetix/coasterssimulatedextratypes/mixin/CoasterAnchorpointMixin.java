/*
 * Propagates track styles on the server when a curve is attached between two anchors. After
 * putAnchorPeerCurve finishes, a connection with no style of its own copies one found on the peer
 * anchor or on anchors linked to either end. That style is written under both key orders on both
 * anchors. A separate pass copies an AnchorStyleConfig tag to whichever of the two anchors lacks
 * one. Every write marks the block entity changed, requests a model data update and sends a block
 * update so clients rebuild their visuals.
 */
package top.weldetix.coasterssimulatedextratypes.mixin;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CoasterAnchorpointBlockEntity.class, remap = false)
public abstract class CoasterAnchorpointMixin {

    @Inject(method = "putAnchorPeerCurve", at = @At("TAIL"))
    private void onPutAnchorPeerCurve(ServerLevel level, BlockPos peerPos, BezierConnection bc, CallbackInfo ci) {
        // Viewing this as Object lets the pattern match reach the block entity type the mixin is
        // applied to.
        Object self = this;
        if (!(self instanceof CoasterAnchorpointBlockEntity selfAnchor)) return;
        // Only a live server-side anchor runs this; clients receive the results through the block
        // updates sent below.
        if (level == null || level.isClientSide() || selfAnchor.isRemoved()) return;

        BlockPos localPos = selfAnchor.getBlockPos();
        if (peerPos == null) return;

        // 1. 获取连接两端支架 NBT 配置
        CompoundTag selfTileData = selfAnchor.getPersistentData();
        CompoundTag selfConnections = selfTileData.getCompound("CoasterConnections");
        // Connection keys are the two BlockPos.asLong values joined by an underscore, in both
        // orders, matching the lookups in the render and colour mixins.
        String keyA = localPos.asLong() + "_" + peerPos.asLong();
        String keyB = peerPos.asLong() + "_" + localPos.asLong();

        BlockEntity remoteBe = level.getBlockEntity(peerPos);
        // The peer anchor is null when its position holds no anchor block entity or the anchor was
        // removed; every remote step below is skipped in that case.
        CoasterAnchorpointBlockEntity remoteAnchor = (remoteBe instanceof CoasterAnchorpointBlockEntity r && !r.isRemoved()) ? r : null;

        // 如果自己这个轨道还没有任何 CoasterStyle 标签，才需要去其他地方抄同款
        if (!hasStyle(selfConnections, keyA) && !hasStyle(selfConnections, keyB)) {
            // 依次在对端锚点及相邻锚点的连接中查找已有样式
            CompoundTag activeStyleTag = findStyleInConnections(selfConnections);
            // 不沿用本锚点自身其他连接的样式
            activeStyleTag = null;
            // The search runs in this order: this connection's entry on the peer, any styled
            // connection on the peer, connections of this anchor's other neighbours, then the
            // peer's neighbours. The first hit ends the search.
            if (activeStyleTag == null && remoteAnchor != null) {
                CompoundTag remoteConnections = remoteAnchor.getPersistentData().getCompound("CoasterConnections");
                // The remote's own style for this connection comes before its other connections'.
                activeStyleTag = hasStyle(remoteConnections, keyA) ? remoteConnections.getCompound(keyA).copy()
                        : hasStyle(remoteConnections, keyB) ? remoteConnections.getCompound(keyB).copy()
                        : findStyleInConnections(remoteConnections);
            }
            // Neighbour loops skip the connection being created and stop at the first anchor whose
            // connections contain a usable style; the order follows the peer map's key iteration.
            if (activeStyleTag == null) {
                Map<BlockPos, BezierConnection> peers = selfAnchor.getAnchorPeerCurvesView();
                if (peers != null) {
                    for (BlockPos neighborPos : peers.keySet()) {
                        if (neighborPos != null && !neighborPos.equals(peerPos)) {
                            BlockEntity neighborBe = level.getBlockEntity(neighborPos);
                            if (neighborBe instanceof CoasterAnchorpointBlockEntity neighborAnchor && !neighborAnchor.isRemoved()) {
                                activeStyleTag = findStyleInConnections(neighborAnchor.getPersistentData().getCompound("CoasterConnections"));
                                if (activeStyleTag != null) break;
                            }
                        }
                    }
                }
            }
            if (activeStyleTag == null && remoteAnchor != null) {
                Map<BlockPos, BezierConnection> remotePeers = remoteAnchor.getAnchorPeerCurvesView();
                if (remotePeers != null) {
                    for (BlockPos neighborPos : remotePeers.keySet()) {
                        // Here the local anchor is excluded instead, because it is the peer's side
                        // of this same connection.
                        if (neighborPos != null && !neighborPos.equals(localPos)) {
                            BlockEntity neighborBe = level.getBlockEntity(neighborPos);
                            if (neighborBe instanceof CoasterAnchorpointBlockEntity neighborAnchor && !neighborAnchor.isRemoved()) {
                                activeStyleTag = findStyleInConnections(neighborAnchor.getPersistentData().getCompound("CoasterConnections"));
                                if (activeStyleTag != null) break;
                            }
                        }
                    }
                }
            }

            // 找到样式后写入本连接的两个键，并通知客户端更新
            if (activeStyleTag != null) {
                // Each key gets its own copy, so later edits to one entry do not alter the other.
                selfConnections.put(keyA, activeStyleTag.copy());
                selfConnections.put(keyB, activeStyleTag.copy());
                // Putting the map back is needed when getCompound returned a new empty tag because
                // CoasterConnections was missing; otherwise it re-stores the same tag.
                selfTileData.put("CoasterConnections", selfConnections);
                selfAnchor.setChanged();

                // 请求更新客户端
                selfAnchor.requestModelDataUpdate();
                // UPDATE_ALL notifies neighbours and sends the change to clients, so the visual
                // rebuilds with the new style.
                level.sendBlockUpdated(localPos, selfAnchor.getBlockState(), selfAnchor.getBlockState(), Block.UPDATE_ALL);

                // 对端同步保存
                if (remoteAnchor != null) {
                    CompoundTag remoteTileData = remoteAnchor.getPersistentData();
                    CompoundTag remoteConnections = remoteTileData.getCompound("CoasterConnections");
                    remoteConnections.put(keyA, activeStyleTag.copy());
                    remoteConnections.put(keyB, activeStyleTag.copy());
                    remoteTileData.put("CoasterConnections", remoteConnections);
                    remoteAnchor.setChanged();
                    remoteAnchor.requestModelDataUpdate();
                    // The peer gets the same notification as this anchor, so both ends re-render
                    // with the copied style.
                    level.sendBlockUpdated(peerPos, remoteAnchor.getBlockState(), remoteAnchor.getBlockState(), Block.UPDATE_ALL);
                }
            }
        }

        // 2. 【全局锚点外观继承 (AnchorStyleConfig)】
        // 依次在本锚点、对端锚点及相邻锚点中查找 AnchorStyleConfig
        CompoundTag activeAnchorConfig = findAnchorStyleConfig(selfAnchor);
        if (activeAnchorConfig == null && remoteAnchor != null) {
            activeAnchorConfig = findAnchorStyleConfig(remoteAnchor);
        }
        if (activeAnchorConfig == null) {
            Map<BlockPos, BezierConnection> peers = selfAnchor.getAnchorPeerCurvesView();
            if (peers != null) {
                for (BlockPos neighborPos : peers.keySet()) {
                    if (neighborPos != null && !neighborPos.equals(peerPos)) {
                        BlockEntity neighborBe = level.getBlockEntity(neighborPos);
                        if (neighborBe instanceof CoasterAnchorpointBlockEntity neighborAnchor && !neighborAnchor.isRemoved()) {
                            activeAnchorConfig = findAnchorStyleConfig(neighborAnchor);
                            if (activeAnchorConfig != null) break;
                        }
                    }
                }
            }
        }
        if (activeAnchorConfig == null && remoteAnchor != null) {
            Map<BlockPos, BezierConnection> remotePeers = remoteAnchor.getAnchorPeerCurvesView();
            if (remotePeers != null) {
                for (BlockPos neighborPos : remotePeers.keySet()) {
                    if (neighborPos != null && !neighborPos.equals(localPos)) {
                        BlockEntity neighborBe = level.getBlockEntity(neighborPos);
                        if (neighborBe instanceof CoasterAnchorpointBlockEntity neighborAnchor && !neighborAnchor.isRemoved()) {
                            activeAnchorConfig = findAnchorStyleConfig(neighborAnchor);
                            if (activeAnchorConfig != null) break;
                        }
                    }
                }
            }
        }

        // 找到配置后，复制到尚未设置 AnchorStyleConfig 的锚点
        if (activeAnchorConfig != null) {
            // Existing configs are never overwritten; when this anchor already had one, that
            // config is the one found first, and only the peer may receive a copy.
            if (!selfTileData.contains("AnchorStyleConfig")) {
                selfTileData.put("AnchorStyleConfig", activeAnchorConfig.copy());
                selfAnchor.setChanged();
                selfAnchor.requestModelDataUpdate();
                level.sendBlockUpdated(localPos, selfAnchor.getBlockState(), selfAnchor.getBlockState(), Block.UPDATE_ALL);
            }
            if (remoteAnchor != null) {
                CompoundTag remoteTileData = remoteAnchor.getPersistentData();
                if (!remoteTileData.contains("AnchorStyleConfig")) {
                    remoteTileData.put("AnchorStyleConfig", activeAnchorConfig.copy());
                    remoteAnchor.setChanged();
                    remoteAnchor.requestModelDataUpdate();
                    level.sendBlockUpdated(peerPos, remoteAnchor.getBlockState(), remoteAnchor.getBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * 从锚点方块内部配置中提取 AnchorStyleConfig 副本
     */
    private static CompoundTag findAnchorStyleConfig(CoasterAnchorpointBlockEntity anchor) {
        // A copy is returned so callers can store it without sharing the source tag; an absent or
        // empty config counts as none.
        if (anchor == null) return null;
        CompoundTag data = anchor.getPersistentData();
        if (data.contains("AnchorStyleConfig")) {
            CompoundTag config = data.getCompound("AnchorStyleConfig");
            if (!config.isEmpty()) {
                return config.copy();
            }
        }
        return null;
    }

    /**
     * 辅助方法：在锚点的所有连接描述中，返回第一个样式非空且不为 none 的标签副本
     */
    private static CompoundTag findStyleInConnections(CompoundTag connections) {
        // Keys are visited in the tag's key-set order. An entry that is not a compound reads as
        // empty and is skipped, as are an empty style and "none" in any letter case. Style is read
        // before CoasterStyle.
        if (connections == null) return null;
        for (String key : connections.getAllKeys()) {
            CompoundTag styleTag = connections.getCompound(key);
            String style = styleTag.contains("Style") ? styleTag.getString("Style")
                    : styleTag.contains("CoasterStyle") ? styleTag.getString("CoasterStyle") : "";
            if (!style.isEmpty() && !"none".equalsIgnoreCase(style)) {
                return styleTag.copy();
            }
        }
        return null;
    }

    /**
     * Only the presence of a style key counts, so a connection explicitly set to "none" or ""
     * still blocks a style from being copied onto it.
     */
    private static boolean hasStyle(CompoundTag connections, String key) {
        if (!connections.contains(key)) return false;
        CompoundTag tag = connections.getCompound(key);
        return tag.contains("Style") || tag.contains("CoasterStyle");
    }
}

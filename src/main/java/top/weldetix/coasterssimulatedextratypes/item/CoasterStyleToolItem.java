/*
 * Implements a hand tool that keeps a coaster track style and two colours in its custom data and
 * writes them into per-connection entries of track anchor block entities. On the client, `use`
 * first offers the stack to a curve raycast handler and opens the style screen only if nothing was
 * hit. Clicking an anchor block itself changes no data. `applyToAnchor` writes or clears the entry
 * for one anchor-to-peer connection inside the anchor's persistent `CoasterConnections` compound.
 * `applyChain` walks every anchor reachable through peer curves and calls it for each connection
 * found.
 */
package top.weldetix.coasterssimulatedextratypes.item;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import top.weldetix.coasterssimulatedextratypes.client.ClientHandler;

/**
 * 轨道风格工具物品
 * 右键在空气中打开GUI选择轨道风格
 * 右键点击轨道曲线应用选中的风格
 */
public class CoasterStyleToolItem extends Item {

    public CoasterStyleToolItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (level.isClientSide()) {
            // When the client handler reports that it handled a curve under the crosshair, the GUI
            // is not opened; passing true makes the result SUCCESS.
            if (ClientHandler.handleCurveRaycastInteraction(stack)) {
                return InteractionResultHolder.sidedSuccess(stack, true);
            }
            // 右键在空气中打开GUI
            ClientHandler.openStyleScreen(stack);
        }

        // 在客户端和服务端都返回成功状态
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();

        // A null block entity also fails the instanceof test below, so empty positions and
        // ordinary blocks get PASS and other interactions can proceed.
        BlockEntity be = level.getBlockEntity(pos);

        // 只在轨道锚点上使用
        if (!(be instanceof CoasterAnchorpointBlockEntity)) {
            return InteractionResult.PASS;
        }

        // [客户端/服务端] 取消直接点击方块的应用风格处理，必须直接点击轨道曲线
        if (player != null) {
            // The true flag shows the notice on the action bar instead of in chat.
            player.displayClientMessage(Component.literal("§eNotice: §fYou can now Right-click directly on the track curve"), true);
        }
        // Anchors still report SUCCESS on both sides, so the click is consumed even though no
        // style is written.
        return InteractionResult.SUCCESS;
    }

    /**
     * 对轨道锚点应用物品中的样式配置
     */
    public void applyToAnchor(Level level, BlockPos localPos, CoasterAnchorpointBlockEntity anchor, CompoundTag itemTag, BlockPos remotePos) {
        CompoundTag tileData = anchor.getPersistentData();
        // `getCompound` yields a new, detached empty tag when the key is absent, which is why the
        // map is put back into `tileData` near the end.
        CompoundTag connectionsMap = tileData.getCompound("CoasterConnections");
       
       
        // Entries are keyed by both packed positions joined by an underscore, in both orders, so
        // the entry can be found from either end. For example, local 100 and remote 200 give
        // "100_200" and "200_100".
        String keyA = localPos.asLong() + "_" + remotePos.asLong();
        String keyB = remotePos.asLong() + "_" + localPos.asLong();


        // The bare remote key is only removed in the clearing branch, never written.
        String keySingle = String.valueOf(remotePos.asLong());
       
        // Each setting is read under its short key first, then under its Coaster-prefixed key.
        // Missing values become "" or 0, and 0 means no colour.
        String style = itemTag.contains("Style") ? itemTag.getString("Style") : (itemTag.contains("CoasterStyle") ? itemTag.getString("CoasterStyle") : "");
        int beamColor = itemTag.contains("BeamColor") ? itemTag.getInt("BeamColor") : (itemTag.contains("CoasterBeamColor") ? itemTag.getInt("CoasterBeamColor") : 0);
        int railColor = itemTag.contains("RailColor") ? itemTag.getInt("RailColor") : (itemTag.contains("CoasterRailColor") ? itemTag.getInt("CoasterRailColor") : 0);
       
        boolean useReset = false;
       
        // An empty style or "none" in any letter case takes the clearing branch instead of
        // writing.
        if (!style.isEmpty() && !"none".equalsIgnoreCase(style)) {
            // One tag object is stored under both keys, and each value is written under both key
            // spellings.
            CompoundTag styleTag = new CompoundTag();
            styleTag.putString("Style", style);
            styleTag.putString("CoasterStyle", style);
           
            // A colour of 0 is left out of the entry rather than stored.
            if (beamColor != 0) {
                styleTag.putInt("BeamColor", beamColor);
                styleTag.putInt("CoasterBeamColor", beamColor);
            }
            if (railColor != 0) {
                styleTag.putInt("RailColor", railColor);
                styleTag.putInt("CoasterRailColor", railColor);
            }
                   
            // 两个方向的连接键写入同一风格
            connectionsMap.put(keyA, styleTag);
            connectionsMap.put(keyB, styleTag);
           
            // 清理自身原本的冗余数据
            Set<String> toRemove = new HashSet<>();
            for (String key : connectionsMap.getAllKeys()) {
                CompoundTag c = connectionsMap.getCompound(key);
                if (c == null) continue;
                if (c.contains("Style")) {
                    String oldS = c.getString("Style");
                    if (!oldS.equals(style)) toRemove.add(oldS);
                } else if (c.contains("CoasterStyle")) {
                    String oldS = c.getString("CoasterStyle");
                    if (!oldS.equals(style)) toRemove.add(oldS);
                }
            }
            for (String rem : toRemove) {
                connectionsMap.remove(rem);
            }
        } else {
            // 未选择风格/none: 移除双向连接的风格数据
            connectionsMap.remove(keyA);
            connectionsMap.remove(keyB);
            connectionsMap.remove(keySingle);
           
            // Only when the map ends up with no keys at all is the whole `CoasterConnections` key
            // dropped below.
            if (connectionsMap.getAllKeys().size() == 0) {
                useReset = true;
            }
           
            // Clearing also strips any style and colour keys stored directly on the anchor's
            // top-level data.
            tileData.remove("Style");
            tileData.remove("CoasterStyle");
            tileData.remove("BeamColor");
            tileData.remove("CoasterBeamColor");
            tileData.remove("RailColor");
            tileData.remove("CoasterRailColor");
        }

        // 连接表为空时移除整个键
        if (!useReset) {
            // The map is written back so that a newly created map from `getCompound` is attached.
            tileData.put("CoasterConnections", connectionsMap);
        } else {
            tileData.remove("CoasterConnections");
        }

        // Mark the data as dirty, refresh the model, and send the block update with UPDATE_ALL,
        // which notifies neighbours and clients.
        anchor.setChanged();
        anchor.requestModelDataUpdate();
        level.sendBlockUpdated(localPos, anchor.getBlockState(), anchor.getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * 链接式应用：给出起点，从起点开始找所有连接的锚点，并统一应用itemTag中的配置
     */
    public int applyChain(Level level, BlockPos startPos, CompoundTag itemTag) {
        // Breadth-first walk in which positions are marked visited when queued, so each position
        // is queued once even when the track forms a loop.
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();
        queue.add(startPos);
        visited.add(startPos);
       
        int totalApplied = 0;
       
        while (!queue.isEmpty()) {
            BlockPos currentPos = queue.poll();
            BlockEntity be = level.getBlockEntity(currentPos);
           
            // Positions without an anchor are dequeued and dropped without being counted.
            if (be instanceof CoasterAnchorpointBlockEntity anchor) {
                // The returned count is anchors reached, not connections styled.
                totalApplied++;
               
                try {
                    // Each peer's connection is styled from the current anchor's side; the peer
                    // writes its own side when it is dequeued. For example, with A linked to B, A
                    // gets both keys in its map, and later B gets both keys in its map.
                    Map<BlockPos, BezierConnection> connections = anchor.getAnchorPeerCurvesView();
                    if (connections != null) {
                        for (BlockPos peerPos : connections.keySet()) {
                            if (peerPos != null) {
                                // 给当前锚点与该对端的连接应用物品配置
                                applyToAnchor(level, currentPos, anchor, itemTag, peerPos);
                               
                                // Peers already visited are still styled from this side but are
                                // not queued again.
                                if (!visited.contains(peerPos)) {
                                    visited.add(peerPos);
                                    queue.add(peerPos);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception stops the remaining peers of this anchor only; the walk
                    // continues with the rest of the queue.
                    e.printStackTrace();
                }
            }
        }
        // Returns 0 when `startPos` holds no anchor.
        return totalApplied;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (ClientHandler.hasShiftDown()) {
            tooltip.add(Component.literal("§7How to use:"));
            tooltip.add(Component.literal(" §eRight-Click in air §7- Open style editor GUI"));
            tooltip.add(Component.literal(" §eRight-Click track §7- Apply style to track segment"));
            tooltip.add(Component.literal(" §eShift + Right-Click track §7- Apply to ALL connected track segments"));
            tooltip.add(Component.literal(" §eAlt + Right-Click track §7- Pick style from track segment"));

        } else {
            tooltip.add(Component.literal("§7Hold §e[Shift]§7 for controls info..."));
        }
       
        // 显示当前选中的风格和颜色配置
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Falls back to the prefixed key; `getString` gives "" when neither key exists, so no line
        // is added.
        String style = tag.contains("Style") ? tag.getString("Style") : tag.getString("CoasterStyle");
        if (!style.isEmpty()) {
            tooltip.add(Component.literal("§8Style: §f" + style));
        }
       
        // `getInt` gives 0 for a missing key, and 0 suppresses the colour line.
        int beamColor = tag.contains("BeamColor") ? tag.getInt("BeamColor") : tag.getInt("CoasterBeamColor");
        if (beamColor != 0) {
            // Masking keeps the low 24 bits, so an alpha byte is dropped. For example, 0xFF12AB34
            // is shown as "#12AB34".
            String hex = String.format("#%06X", 0xFFFFFF & beamColor);
            tooltip.add(Component.literal("§8Base Color: §f" + hex));
        }
       
        int railColor = tag.contains("RailColor") ? tag.getInt("RailColor") : tag.getInt("CoasterRailColor");
        if (railColor != 0) {
            String hex = String.format("#%06X", 0xFFFFFF & railColor);
            tooltip.add(Component.literal("§8Rail Color: §f" + hex));
        }
    }
}

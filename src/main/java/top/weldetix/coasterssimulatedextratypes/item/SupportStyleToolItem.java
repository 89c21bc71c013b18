/*
 * Implements a hand tool that keeps an anchor support style and two colours in its custom data and
 * writes them into an `AnchorStyleConfig` compound in an anchor block entity's persistent data.
 * Using it in air opens the support style screen on the client. Clicking an anchor sends a packet
 * carrying the clicked position and the Shift and Alt state. `applyToAnchor` updates one anchor
 * and, on a server level, sends that anchor's persistent data to players tracking the chunk.
 * `applyChain` walks the connected anchors breadth-first and calls it once per anchor.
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import top.weldetix.coasterssimulatedextratypes.client.ClientHandler;
import top.weldetix.coasterssimulatedextratypes.network.C2SApplySupportStylePacket;
import top.weldetix.coasterssimulatedextratypes.network.S2CUpdateAnchorPacket;

/**
 * 支架工具物品
 * 右键在空气中打开GUI选择支架风格
 * 右键点击轨道锚点应用选中的支架风格
 */
public class SupportStyleToolItem extends Item {

    public SupportStyleToolItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (level.isClientSide()) {
            // Only the client opens the screen; on the server `use` just returns CONSUME.
            ClientHandler.openSupportStyleScreen(stack);
        }

        // 在客户端和服务端都返回成功状态
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();

        BlockEntity be = level.getBlockEntity(pos);

        // 只在轨道锚点上使用
        if (!(be instanceof CoasterAnchorpointBlockEntity)) {
            // Non-anchor blocks, and positions with no block entity, return PASS so other
            // interactions can proceed.
            return InteractionResult.PASS;
        }

        // The packet is sent only from the client. It carries the clicked position and the
        // modifier keys as they were held when clicking; the server side of this method does
        // nothing.
        if (level.isClientSide() && player != null) {
            boolean isShift = ClientHandler.hasShiftDown();
            boolean isAlt = ClientHandler.hasAltDown();
            
            PacketDistributor.sendToServer(
                new C2SApplySupportStylePacket(
                    pos, isShift, isAlt
                )
            );
        }

        // 客户端返回 SUCCESS，服务端返回 CONSUME
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    /**
     * 对轨道锚点应用物品中的支架风格配置
     */
    public void applyToAnchor(Level level, BlockPos pos, CoasterAnchorpointBlockEntity anchor, CompoundTag itemTag) {
        CompoundTag persistent = anchor.getPersistentData();

        // Only the `AnchorStyle` key is read, with no prefixed fallback. A missing key is treated
        // like "none".
        String style = itemTag.contains("AnchorStyle") ? itemTag.getString("AnchorStyle") : "";
       
        // 获取或创建 AnchorStyleConfig
        CompoundTag styleConfig = persistent.contains("AnchorStyleConfig") ? persistent.getCompound("AnchorStyleConfig") : null;
        if (styleConfig == null) {
            persistent.put("AnchorStyleConfig", new CompoundTag());
            styleConfig = persistent.getCompound("AnchorStyleConfig");
        }

        if (!style.isEmpty() && !"none".equalsIgnoreCase(style)) {
            // "invisible" in any letter case marks the anchor hidden, stores the lowercase name
            // and drops the girder style and both colours.
            if ("invisible".equalsIgnoreCase(style)) {
                // 将锚点设为隐藏
                if (styleConfig != null) {
                    styleConfig.putString("AnchorStyle", "invisible");
                    styleConfig.putBoolean("Hidden", true);
                    styleConfig.putBoolean("Invisible", true);
                    styleConfig.remove("GirderStyle");
                    styleConfig.remove("AnchorColor");
                    styleConfig.remove("GirderColor");
                }
            } else {
                // 应用指定样式
                if (styleConfig != null) {
                    // The chosen name is stored as both the girder style and the anchor style.
                    styleConfig.putString("GirderStyle", style);
                    styleConfig.putString("AnchorStyle", style);
                    styleConfig.putBoolean("Hidden", false);
                    styleConfig.putBoolean("Invisible", false);

                    // 移除可见属性
                    styleConfig.remove("Hidden");
                    styleConfig.remove("Invisible");

                    // 写入或移除颜色数据
                    if (itemTag.contains("AnchorColor") && itemTag.getInt("AnchorColor") != 0) {
                        styleConfig.putInt("AnchorColor", itemTag.getInt("AnchorColor"));
                    } else {
                        styleConfig.remove("AnchorColor");
                    }

                    if (itemTag.contains("GirderColor") && itemTag.getInt("GirderColor") != 0) {
                        styleConfig.putInt("GirderColor", itemTag.getInt("GirderColor"));
                    } else {
                        styleConfig.remove("GirderColor");
                    }
                }
            }
        } else {
            // option none. 重置支架样式与隐藏属性到初始状态
            if (styleConfig != null) {
                styleConfig.remove("GirderStyle");
                styleConfig.remove("AnchorStyle");
                styleConfig.remove("AnchorColor");
                styleConfig.remove("GirderColor");
                styleConfig.putBoolean("Hidden", false);
                styleConfig.putBoolean("Invisible", false);
                styleConfig.remove("Hidden");
                styleConfig.remove("Invisible");
            }
           
            // 移除整个配置
            persistent.remove("AnchorStyleConfig");
        }

        // 清除持久数据顶层的遗留键
        persistent.remove("GirderStyle");
        persistent.remove("AnchorStyle");
        persistent.remove("AnchorColor");
        persistent.remove("GirderColor");
        persistent.remove("Hidden");
        persistent.remove("Invisible");
        persistent.remove("SupportStyle");
        persistent.remove("SupportColor");

        // Unlike the track tool there is no block update here; clients get the new data from the
        // packet below.
        anchor.setChanged();
        anchor.requestModelDataUpdate();

        // On a client level nothing is sent. On a server the full persistent compound goes to
        // every player tracking the chunk that contains `pos`.
        if (level instanceof ServerLevel serverLevel) {
            PacketDistributor.sendToPlayersTrackingChunk(
                serverLevel,
                new ChunkPos(pos),
                new S2CUpdateAnchorPacket(pos, persistent)
            );
        }
    }

    /**
     * 链接式应用：给出起点，从起点开始找所有连接的锚点，并统一应用itemTag中的配置
     */
    public int applyChain(Level level, BlockPos startPos, CompoundTag itemTag) {
        // Same visited-on-enqueue walk as the track tool, so each position is processed at most
        // once.
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();
        queue.add(startPos);
        visited.add(startPos);

        int totalApplied = 0;

        while (!queue.isEmpty()) {
            BlockPos currentPos = queue.poll();
            BlockEntity be = level.getBlockEntity(currentPos);

            if (be instanceof CoasterAnchorpointBlockEntity anchor) {
                // The count is anchors styled. Styling happens before peers are read, so an
                // exception while reading peers still leaves this anchor updated.
                totalApplied++;

                // 应用样式配置到当前锚点
                applyToAnchor(level, currentPos, anchor, itemTag);

                // 寻找当前锚点连接的所有锚点
                try {
                    Map<BlockPos, BezierConnection> conns = anchor.getAnchorPeerCurvesView();
                    if (conns != null) {
                        for (BlockPos connectedPos : conns.keySet()) {
                            // Only peers not yet seen are queued; null keys are skipped.
                            if (connectedPos != null && !visited.contains(connectedPos)) {
                                visited.add(connectedPos);
                                queue.add(connectedPos);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception skips this anchor's peers, but the walk continues with the rest
                    // of the queue.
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
            tooltip.add(Component.literal(" §eRight-Click in air §7- Open anchor style editor GUI"));
            tooltip.add(Component.literal(" §eRight-Click anchor §7- Apply anchor style to anchor"));
            tooltip.add(Component.literal(" §eShift + Right-Click anchor §7- Apply to ALL connected anchor anchors"));
            tooltip.add(Component.literal(" §eAlt + Right-Click anchor §7- Pick anchor style from anchor"));
        } else {
            // The experimental warning appears only while Shift is not held.
            tooltip.add(Component.literal("§cExperimental"));
            tooltip.add(Component.literal("§7Hold §e[Shift]§7 for controls info..."));
        }
       
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // `getString` gives "" when the key is absent, so no type line is shown.
        String style = tag.getString("AnchorStyle");
        if (!style.isEmpty()) {
            tooltip.add(Component.literal("§8Type: §f" + style));
        }
       
        // Colours are listed only for the circular and square styles, matched in any letter case;
        // other styles show their type alone.
        if ("circular".equalsIgnoreCase(style) || "square".equalsIgnoreCase(style)) {
            int anchorColor = tag.getInt("AnchorColor");
            if (anchorColor != 0) {
                // The mask drops the top byte, so 0xFF00FF00 is shown as "#00FF00".
                tooltip.add(Component.literal("§8 Anchor Color: §f" + String.format("#%06X", 0xFFFFFF & anchorColor)));
            }
           
            int girderColor = tag.getInt("GirderColor");
            if (girderColor != 0) {
                tooltip.add(Component.literal("§8Girder Color: §f" + String.format("#%06X", 0xFFFFFF & girderColor)));
            }
        }

    }
}
